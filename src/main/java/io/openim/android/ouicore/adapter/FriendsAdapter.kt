/*
 * Shows a list of users, each with an avatar, a nickname and a check mark, and tracks which of
 * them the user has picked in choice. Item clicks change choice and then ask for a redraw.
 * initView reads choice again on each bind to choose the check icon, so every change to choice
 * must be followed by a notify call for the rows it affects.
 */
package io.openim.android.ouicore.adapter

import apkmanager.stringen.v1.StringLookup
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import io.openim.android.ouicore.R
import io.openim.android.ouicore.databinding.ItemSelectFriendBinding
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.utils.GlideAvatarUtils
import io.openim.android.ouicore.widget.MyBaseQuickAdapter
import io.openim.android.ouicore.widget.ViewBindingHolder
import io.openim.android.sdk.models.UserInfo

class FriendsAdapter : MyBaseQuickAdapter<UserInfo, ItemSelectFriendBinding>() {
    // selected friends
    val choice = mutableListOf<UserInfo>()

    //最多选择的个数
    var maxSelectCount = Int.MAX_VALUE

    init {
        setOnDebouncedItemClick { adapter, view, position ->
            val data = items[position]
            // Tapping a picked user always removes it, whatever maxSelectCount is.
            if (choice.contains(data)) {
                choice.remove(data)
                notifyItemChanged(position)
            } else if (maxSelectCount == 1) {
                choice.clear()
                choice.add(data)
                notifyDataSetChanged()
            } else {
                // When the limit is reached, the click is ignored without feedback. For example,
                // with maxSelectCount 3 and three users already picked, a fourth tap adds nothing.
                if (choice.size < maxSelectCount) {
                    choice.add(data)
                    notifyItemChanged(position)
                }
            }
        }
    }

    override fun ItemSelectFriendBinding.initView(
        holder: ViewBindingHolder<ItemSelectFriendBinding>,
        position: Int,
        item: UserInfo?
    ) {
        val binding = this
        // A null item passes a null ID to the official-user check.
        val defaultResId = if (Constants.isGfUser(item?.userID)) {
            R.drawable.ic_avatar_official
        } else {
            R.drawable.ic_avatar_placeholder_user
        }
        val iconUrl = item?.faceURL

        GlideAvatarUtils.loadImg(
            binding.ivAvatar,
            iconUrl,
            defaultResId,
            imageLoadExtra = mapOf(StringLookup._se_v1("").intern() to (item?.userID ?: ""))
        )

        binding.tvUsername.text = item?.nickname
        // Uses UserInfo equality to decide whether this row was picked.
        if (choice.contains(item)) {
            binding.ivCheck.setImageResource(R.drawable.im_sel_fri_yes)
        } else {
            binding.ivCheck.setImageResource(R.drawable.im_sel_fri_no)
        }
    }
}
