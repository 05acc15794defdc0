/*
 * Screen that lists every friend from ContactVM and returns a choice to the caller. initData asks
 * the view model for the friends, and the observer set in onInitView pushes each list into the
 * adapter. In single mode, tapping a row finishes with that friend. In multiple mode, taps toggle
 * entries in selected and the finish button returns its values. In both modes the result goes
 * through selectedResult under SELECTED_FRIENDS.
 */
package io.openim.android.ouicontact.ui

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.gone
import com.telrotro.shybase.utils.visible
import io.openim.android.ouicontact.R
import io.openim.android.ouicontact.databinding.ActivityAllFriendBinding
import io.openim.android.ouicontact.vm.ContactVM
import io.openim.android.ouicore.adapter.RecyclerViewAdapter
import io.openim.android.ouicore.adapter.ViewHol
import io.openim.android.ouicore.net.bage.GsonHel
import io.openim.android.ouicore.utils.Constants
import io.openim.android.sdk.models.FriendInfo

/**
 * 全部好友：选择好友。多选时（[IS_MULTIPLE]）点选后按完成返回，单选时点一位即返回；结果为所选好友的 JSON（[SELECTED_FRIENDS]）。
 */
class AllFriendActivity : ShyBaseActivity<ContactVM, ActivityAllFriendBinding>() {
    /**
     * Keyed by userID in first-tap order, which LinkedHashMap keeps for the result. Friends
     * sharing a userID, including two null ids, occupy one entry.
     */
    private val selected = LinkedHashMap<String?, FriendInfo>()
    private var adapter: RecyclerViewAdapter<FriendInfo, ViewHol.ImageTxtRightViewHolder>? = null

    override fun initData() {
        viewModel.getAllFriends()
    }

    override fun onInitView(binding: ActivityAllFriendBinding) {
        // Read once, and the adapter and the button listener capture it, so the mode stays fixed
        // while the screen is open.
        val isMultiple = intent.getBooleanExtra(IS_MULTIPLE, false)
        binding.immersiveTitle.tvTitleBarTitle.text = getString(R.string.all_friend)
        if (isMultiple) {
            binding.immersiveTitle.submit2.visible()
            binding.immersiveTitle.submit2.setText(io.openim.android.ouicore.R.string.finish)
            // Finishes with RESULT_OK even when nothing is selected, returning an empty list.
            binding.immersiveTitle.submit2.setOnClickListener { finishWith(selected.values) }
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = object : RecyclerViewAdapter<FriendInfo, ViewHol.ImageTxtRightViewHolder>(
            ViewHol.ImageTxtRightViewHolder::class.java,
        ) {
            override fun onBindView(holder: ViewHol.ImageTxtRightViewHolder, data: FriendInfo?, position: Int) {
                // Returns early when the holder has no view or the item is null. Such a row is not
                // rebound, so a recycled row keeps what it showed before.
                val view = holder.view ?: return
                data ?: return
                view.img.load(data.faceURL, false, data.nickname, Constants.isGfUser(data.userID))
                view.txt.text = data.nickname
                // Single mode hides the right-hand check image and returns before the selection
                // code, so selected stays empty.
                if (!isMultiple) {
                    view.right.gone()
                    view.root.setOnClickListener { finishWith(listOf(data)) }
                    return
                }
                // The icon follows selected, so when a row is rebound after scrolling it shows its
                // current state.
                view.right.setImageResource(
                    if (selected.containsKey(data.userID)) io.openim.android.ouicore.R.drawable.im_sel_fri_yes
                    else io.openim.android.ouicore.R.drawable.im_sel_fri_no,
                )
                view.root.setOnClickListener {
                    // remove returns the old value, so null means the friend was not selected and
                    // is added. For example, tapping friend A twice adds A and then removes it.
                    if (selected.remove(data.userID) == null) selected[data.userID] = data
                    // Rebinds only this row so its check icon swaps.
                    notifyItemChanged(position)
                }
            }
        }
        binding.recyclerView.adapter = adapter
        // Each emission replaces the whole list. Selections persist because they live in selected,
        // keyed by userID.
        viewModel.friends.observe(this) { adapter?.setItems(it) }
    }

    private fun finishWith(friends: Collection<FriendInfo>) {
        setResult(Activity.RESULT_OK, selectedResult(friends))
        finish()
    }

    companion object {
        /** Extra keys shared with the callers, whose own keys are hidden strings (all `""` here). */
        const val IS_MULTIPLE = ""
        const val SELECTED_FRIENDS = ""

        /**
         * Copies the collection into an ArrayList in iteration order and stores GsonHel's JSON of
         * it under SELECTED_FRIENDS.
         */
        fun selectedResult(friends: Collection<FriendInfo>): Intent =
            Intent().putExtra(SELECTED_FRIENDS, GsonHel.toJson(ArrayList(friends)))
    }
}
