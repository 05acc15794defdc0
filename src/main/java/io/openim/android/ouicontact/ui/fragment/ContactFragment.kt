/*
 * Shows the contact tab: a searchable, letter-indexed friend list plus entries for group notices,
 * new-friend requests and the user's groups. Friend data flows from ContactSocialityVM's
 * exUserInfo LiveData into allFriendsList, then through filter into the ListAdapter. The adapter's
 * current list feeds both the sticky letter headers and the side letter bar. Search input is
 * debounced through a main-thread Handler before filter runs. The view model is created and
 * initialised in onCreate and unbound in onDestroy, friends are fetched once the fragment is
 * resumed and visible, and badge counts come from an app-scoped NotificationVM.
 */
package io.openim.android.ouicontact.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import apkmanager.stringen.v1.StringLookup
import com.alibaba.android.arouter.launcher.ARouter
import com.telrotro.shybase.base.ShyBaseFragment
import io.openim.android.ouicontact.databinding.FragmentContactMainBinding
import io.openim.android.ouicontact.ui.GroupNoticeListActivity
import io.openim.android.ouicontact.ui.MyGroupActivity
import io.openim.android.ouicontact.ui.NewFriendActivity
import io.openim.android.ouicontact.vm.ContactSocialityVM
import io.openim.android.ouicontact.vm.ContactVM
import io.openim.android.ouicore.R
import io.openim.android.ouicore.adapter.ViewHol
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.base.appViewModelProvider
import io.openim.android.ouicore.entity.ExUserInfo
import io.openim.android.ouicore.utils.AvatarDisplayUtil
import io.openim.android.ouicore.utils.Common
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.utils.OfficialIdentity
import io.openim.android.ouicore.vm.NotificationVM
import io.openim.android.ouicore.widget.StickyDecoration
import io.openim.android.sdk.models.UserInfo
import java.util.Locale

class ContactFragment : ShyBaseFragment<ContactVM, FragmentContactMainBinding>() {
    /**
     * Set in onCreate before super.onCreate runs; every later use goes through a safe call.
     */
    private var socialityVM: ContactSocialityVM? = null
    /**
     * Cleared in onDestroyView, so the letter bar and the sticky-header callback do nothing once
     * the view is gone.
     */
    private var adapter: FriendsListAdapter? = null
    internal lateinit var mLayoutManager: LinearLayoutManager
    private var notificationVM: NotificationVM? = null
    /**
     * Makes requestFriendsIfVisible start the fetch at most once per fragment instance; nothing
     * resets it.
     */
    private var friendsRequested = false

    /**
     * Full, unfiltered friend list, replaced wholesale on each exUserInfo emission and used as the
     * source for every search.
     */
    private val allFriendsList = ArrayList<ExUserInfo>()

    private val filterHandler = Handler(Looper.getMainLooper())
    /**
     * Searches with whatever text the box holds when the debounce delay ends; the bindingOrNull
     * check skips the run if the view was destroyed in the meantime.
     */
    private val filterRunnable = Runnable {
        if (bindingOrNull != null && binding.etSearch != null) {
            filter(binding.etSearch.text.toString())
        }
    }

    private class FriendsListAdapter(
        private val onItemClick: (UserInfo, Boolean) -> Unit,
    ) : ListAdapter<ExUserInfo, RecyclerView.ViewHolder>(FRIEND_DIFF) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val holder = ViewHol.ItemViewHo(parent)
            holder.itemView.setBackgroundResource(R.color.im_list_item_bg)
            return holder
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Rows with a null item or null userInfo return here without being bound.
            val item = getItem(position) ?: return
            val info = item.userInfo ?: return
            val itemHo = holder as ViewHol.ItemViewHo
            // True only when the item's sortLetter equals a fixed looked-up string; the same flag
            // picks the avatar and is passed to the click callback.
            val useDefaultFriendAvatar = StringLookup._se_v1("").intern() == item.sortLetter
            AvatarDisplayUtil.loadContactAvatar(itemHo.view.avatar, info, useDefaultFriendAvatar)
            OfficialIdentity.applyCertifiedTag(itemHo.view.tvTag, info.userID)
            itemHo.view.nickName.text = info.nickname
            OfficialIdentity.applyNicknameColor(itemHo.view.nickName, info.userID, R.color.color_333333)
            // Reassigned on every bind, so a recycled row always reports the user currently bound
            // to it.
            itemHo.view.root.setOnClickListener {
                onItemClick(info, useDefaultFriendAvatar)
            }
        }
    }

    /**
     * Empty text restores the full list and shows the letter bar. Otherwise it keeps friends whose
     * nickname, lowercased with the default locale, contains the lowercased text, and hides the
     * letter bar. For example, "AN" matches "Jane" but never a friend with a null nickname. A new
     * ArrayList is submitted each time because ListAdapter skips a submit of the list instance it
     * already holds, and later changes to allFriendsList then cannot reach the submitted list.
     */
    private fun filter(text: String) {
        if (TextUtils.isEmpty(text)) {
            adapter?.submitList(ArrayList(allFriendsList))
            binding.sortView.visibility = View.VISIBLE
        } else {
            val keyword = text.lowercase(Locale.getDefault())
            val filteredList = allFriendsList.filter {
                it.userInfo?.nickname?.lowercase(Locale.getDefault())?.contains(keyword) == true
            }
            adapter?.submitList(ArrayList(filteredList))
            binding.sortView.visibility = View.GONE
        }
    }

    override fun onInitView(binding: FragmentContactMainBinding) {
        // 设置下拉刷新
        binding.refreshLayout.setColorSchemeResources(R.color.brand_primary)
        // The spinner is stopped only when contactRefreshFinished emits true.
        binding.refreshLayout.setOnRefreshListener {
            socialityVM?.refreshOfficialServiceFromContact()
        }

        // 观察刷新完成状态
        socialityVM?.contactRefreshFinished?.observe(viewLifecycleOwner) { finished ->
            if (finished == true) {
                binding.let { it1 -> if (bindingOrNull != null) it1.refreshLayout.isRefreshing = false }
            }
        }

        // The count of pending group notices is shown as a number up to 100, for example 3 gives
        // "3", and 150 gives a fixed looked-up label. A null or empty list hides the badge.
        getNotificationVM()?.groupDot?.observe(viewLifecycleOwner) { list ->
            binding.badge.badge.visibility = if (list != null && list.isNotEmpty()) View.VISIBLE else View.GONE
            binding.badge.badge.text =
                if ((list?.size ?: 0) > 100) StringLookup._se_v1("").intern() else (list?.size ?: 0).toString()
        }
        getNotificationVM()?.friendDot?.observe(viewLifecycleOwner) { list ->
            binding.newFriendNoticeBadge.badge.visibility = if (list != null && list.isNotEmpty()) View.VISIBLE else View.GONE
            binding.newFriendNoticeBadge.badge.text =
                if ((list?.size ?: 0) > 100) StringLookup._se_v1("").intern() else (list?.size ?: 0).toString()
        }

        binding.groupNotice.setOnClickListener {
            // The notificationVM field is already filled by the getNotificationVM calls above, so
            // the dot is cleared before the notice screen opens.
            notificationVM?.groupDot?.let { getNotificationVM()?.clearDot(it) }
            startActivity(Intent(activity, GroupNoticeListActivity::class.java))
        }
        binding.newFriendNotice.setOnClickListener {
            notificationVM?.friendDot?.let { getNotificationVM()?.clearDot(it) }
            startActivity(Intent(activity, NewFriendActivity::class.java))
        }
        binding.myGroup.setOnClickListener {
            startActivity(Intent(requireActivity(), MyGroupActivity::class.java))
        }

        // Any smooth scroll through smoothScrollToPosition snaps the target row to the top of the
        // list rather than stopping once it becomes visible.
        mLayoutManager = object : LinearLayoutManager(requireContext()) {
            override fun smoothScrollToPosition(
                recyclerView: RecyclerView,
                state: RecyclerView.State,
                position: Int
            ) {
                val smoothScroller = object : LinearSmoothScroller(recyclerView.context) {
                    override fun getVerticalSnapPreference(): Int = SNAP_TO_START
                }
                smoothScroller.targetPosition = position
                startSmoothScroll(smoothScroller)
            }
        }
        binding.recyclerView.layoutManager = mLayoutManager
        // Official users (Constants.isGfUser) open one route with id and nickname. Everyone else
        // opens another route with only the id, started from the activity with request code 1001.
        val adapter = FriendsListAdapter { info, useDefaultFriendAvatar ->
            if (Constants.isGfUser(info.userID)) {
                ARouter.getInstance()
                    .build(StringLookup._se_v1("").intern())
                    .withString(StringLookup._se_v1("").intern(), info.userID)
                    .withString(StringLookup._se_v1("").intern(), info.nickname)
                    .navigation()
            } else {
                ARouter.getInstance().build(StringLookup._se_v1("").intern())
                    .withString(StringLookup._se_v1("").intern(), info.userID)
                    .navigation(requireActivity(), 1001)
            }
        }
        this.adapter = adapter
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(
            StickyDecoration(requireActivity(), object : StickyDecoration.DecorationCallback {
                // Reads the sortLetter at the position in the adapter's current list, so headers
                // follow the filtered rows; a missing adapter, position or item gives an empty
                // key.
                override fun getData(position: Int): String {
                    val item = this@ContactFragment.adapter?.currentList?.getOrNull(position)
                    return item?.sortLetter.orEmpty()
                }

            })
        )
    }

    /**
     * Lazily fetches the NotificationVM from BaseApp's app-wide provider and caches it, so every
     * call here returns the same instance.
     */
    private fun getNotificationVM(): NotificationVM? {
        if (notificationVM == null) {
            notificationVM =
                BaseApp.inst().appViewModelProvider().get(NotificationVM::class.java)
        }
        return notificationVM
    }

    /**
     * Load contacts once, when the fragment is resumed and visible.
     */
    private fun requestFriendsIfVisible() {
        // Only proceeds if the fetch has not run yet and the fragment is resumed, visible and not
        // hidden. For example, a hidden tab leaves friendsRequested false, so a later onResume can
        // still start the fetch.
        if (friendsRequested || !isResumed || !isVisible || isHidden) return
        friendsRequested = true
        socialityVM?.enableFriendFetchForVisibleTab()
        socialityVM?.getAllFriend()
    }

    override fun initData() {
        getNotificationVM()
    }

    override fun onResume() {
        getNotificationVM()
        requestFriendsIfVisible()
        super.onResume()
    }

    override fun initObserve() {
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Each edit cancels the pending run and schedules a new one, so typing "abc"
                // quickly runs filter once, with "abc".
                filterHandler.removeCallbacks(filterRunnable)
                filterHandler.postDelayed(filterRunnable, FILTER_DEBOUNCE_MS)
            }
        })

        // Update quick-scroll letters from ViewModel
        socialityVM?.letters?.observe(viewLifecycleOwner) { letters ->
            if (letters.isNullOrEmpty()) return@observe
            // Null or empty emissions return above and keep the letters already shown.
            val lettersStr = letters.joinToString("")
            binding.sortView.setLetters(lettersStr)
        }

        socialityVM?.exUserInfo?.observe(viewLifecycleOwner) { raw ->
            if (raw == null) return@observe
            // Null entries are dropped. The current search text is then reapplied, so a reload
            // keeps the active search instead of showing everything.
            val safe = raw.filterNotNull()
            allFriendsList.clear()
            allFriendsList.addAll(safe)
            filter(binding.etSearch.text.toString())
        }

        socialityVM?.friendListLoading?.observe(viewLifecycleOwner) { loading ->
            binding.listLoading.visibility = if (loading == true) View.VISIBLE else View.GONE
        }

        binding.sortView.setOnLetterChangedListener { s, _ ->
            adapter?.currentList?.let { list ->
                for (i in list.indices) {
                    val item = list[i]
                    // Jumps to the first row of the current list whose sortLetter matches the
                    // touched letter, ignoring case. If no row matches, nothing moves.
                    if (item != null && item.sortLetter.equals(s, ignoreCase = true)) {
                        Common.smoothMoveToPosition(binding.recyclerView, i)
                        return@setOnLetterChangedListener
                    }
                }
            }
        }
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Once scrolling settles with Common.mShouldScroll set, the flag is cleared and a
                // second move to Common.mToPosition is issued. Clearing it first means only a new
                // request can trigger another follow-up.
                if (Common.mShouldScroll && RecyclerView.SCROLL_STATE_IDLE == newState) {
                    Common.mShouldScroll = false
                    Common.smoothMoveToPosition(binding.recyclerView, Common.mToPosition)
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Scoped to this fragment and initialised for it, so it already exists when super.onCreate
        // runs.
        socialityVM = ViewModelProvider(this).get(ContactSocialityVM::class.java)
        socialityVM?.initForContactFragment()
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // Drops any pending search run so it cannot fire after the fragment is destroyed.
        filterHandler.removeCallbacks(filterRunnable)
        socialityVM?.unbindForContactFragment()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // The adapter is released with the view, while the view model stays bound until onDestroy.
        adapter = null
        bindingOrNull?.recyclerView?.adapter = null
        super.onDestroyView()
    }

    companion object {
        /**
         * Delay in milliseconds between the last edit and the search.
         */
        private const val FILTER_DEBOUNCE_MS = 200L

        private val FRIEND_DIFF = object : DiffUtil.ItemCallback<ExUserInfo>() {
            override fun areItemsTheSame(oldItem: ExUserInfo, newItem: ExUserInfo): Boolean {
                val o = oldItem.userInfo?.userID
                // Items match only on an equal, non-empty userID. Two entries with null or empty
                // ids never count as the same item, so they are handled as a removal plus an
                // insert.
                return !o.isNullOrEmpty() && o == newItem.userInfo?.userID
            }

            override fun areContentsTheSame(oldItem: ExUserInfo, newItem: ExUserInfo): Boolean {
                // A missing userInfo on either side counts as changed. Otherwise the row is
                // rebound only when the sort letter, nickname, avatar URL or userID differ.
                val oldUser = oldItem.userInfo ?: return false
                val newUser = newItem.userInfo ?: return false
                return oldItem.sortLetter == newItem.sortLetter &&
                    oldUser.nickname == newUser.nickname &&
                    oldUser.faceURL == newUser.faceURL &&
                    oldUser.userID == newUser.userID
            }
        }
    }

}
