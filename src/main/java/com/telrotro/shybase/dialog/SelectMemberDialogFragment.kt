/*
 * A bottom-sheet picker for choosing a group member to mention. The group member view model loads
 * the member list, and its observer passes the list to processAllMember. That method sorts members
 * by pinyin, inserts a StickHeader in front of each letter group, and gives the result to the
 * RecyclerView. A search box swaps in plain nickname matches, and the letter index scrolls to a
 * header. Tapping a row or the mention-all entry hands a MemberInfo to onMemberSelected and closes
 * the sheet.
 */
package com.telrotro.shybase.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.drake.brv.listener.OnHoverAttachListener
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.setup
import com.github.promeg.pinyinhelper.Pinyin
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.telrotro.shybase.R
import com.telrotro.shybase.databinding.DialogSelectMemberBinding
import com.telrotro.shybase.databinding.ItemMemberAtBinding
import com.telrotro.shybase.databinding.ItemStickHeadBinding
import com.telrotro.shybase.model.MemberInfo
import com.telrotro.shybase.model.StickHeader
import com.telrotro.shybase.utils.VerifyUtils
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.loadImg
import com.telrotro.shybase.utils.visibleOrGone
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.vm.GroupMemberVM
import io.openim.android.sdk.enums.GroupRole
import io.openim.android.sdk.models.GroupMembersInfo
import java.util.Locale

class SelectMemberDialogFragment : BottomSheetDialogFragment() {

    private var _binding: DialogSelectMemberBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    /**
     * The caller sets this before showing the sheet; if it is null, a tap only dismisses.
     */
    var onMemberSelected: ((member: MemberInfo) -> Unit)? = null

    /**
     * The full sectioned list currently shown, with headers and members. An empty search query
     * restores it.
     */
    private val membersList = mutableListOf<Any>()
    /**
     * Members without headers, in the order the view model delivered them, minus the logged-in
     * user; search filters this list.
     */
    private val allMembersWithPinyin = mutableListOf<MemberInfo>()
    private val allMembersWithHead = mutableListOf<Any>()
    /**
     * Scoped to the activity, so this sheet and any other user in the same activity share one
     * GroupMemberVM and its groupId.
     */
    private val memberVM: GroupMemberVM by lazy {
        ViewModelProvider(requireActivity()).get(GroupMemberVM::class.java)
    }

    companion object {
        private const val KEY_CHANNEL_ID = ""
        private const val KEY_ADMIN = ""

        /**
         * isAdmin controls whether the mention-all row is shown.
         */
        fun newInstance(channelId: String, isAdmin: Boolean): SelectMemberDialogFragment {
            return SelectMemberDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_CHANNEL_ID, channelId)
                    putBoolean(KEY_ADMIN, isAdmin)
                }
            }
        }
    }

    /**
     * The query is trimmed and lowercased, then matched as a substring of each lowercased
     * nickname, so "an" matches "Zhang". Matches come without headers and in arrival order. A
     * blank query shows the sectioned list again.
     */
    private fun filterList(query: String) {
        val queryStr = query.trim().lowercase()

        val resultList = if (queryStr.isEmpty()) {
            membersList
        } else {
            allMembersWithPinyin.filter {
                it.nickname.lowercase().contains(queryStr)
            }
        }

        binding.rvGroup.bindingAdapter.setModels(resultList)
    }

    /**
     * Returns -1 when no header matches, and the index listener then does nothing. The letter is
     * compared case-insensitively, so "z" finds header "Z".
     */
    private fun findPositionForLetter(letter: String): Int {
        return allMembersWithHead.indexOfFirst {
            it is StickHeader && it.header.equals(letter, ignoreCase = true)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogSelectMemberBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * The sheet is forced open at 85% of the screen height; with skipCollapsed it skips the peek
     * state, for example 1700 px on a 2000 px screen.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog as? com.google.android.material.bottomsheet.BottomSheetDialog
        val bottomSheet = dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) as? FrameLayout

        bottomSheet?.let {
            val behavior = BottomSheetBehavior.from(it)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.skipCollapsed = true // 直接展开，跳过中间状态
            val screenHeight = resources.displayMetrics.heightPixels
            val desiredHeight = (screenHeight * 0.85).toInt() // 占屏幕 85%
            val layoutParams = it.layoutParams
            layoutParams.height = desiredHeight
        }
    }

    /**
     * initView must run first: it sets memberVM.groupId and the adapter before the list is
     * requested and observed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
        initObserve()
    }

    private fun initData() {
        memberVM.getSuperGroupMemberList()
    }

    private fun initObserve() {
        // Because the observer is bound to viewLifecycleOwner, processAllMember only runs while
        // binding is valid. A null list becomes empty, and null entries are dropped.
        memberVM.superGroupMembers.observe(viewLifecycleOwner, Observer { members ->
            processAllMember(members?.filterNotNull() ?: emptyList())
        })
    }

    private fun initView() {
        val channelId = arguments?.getString(KEY_CHANNEL_ID) ?: ""
        // This is null when no arguments were passed, and the mention-all row then stays hidden.
        val isAdmin = arguments?.getBoolean(KEY_ADMIN, false)
        memberVM.groupId = channelId
        binding.ivBack.click {
            dismiss()
        }
        binding.etSearch.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: android.text.Editable?) {
                filterList(s.toString())
            }
        })
        binding.clAll.visibleOrGone(isAdmin ?: false)
        binding.clAll.click {
            onMemberSelected?.invoke(
                MemberInfo(
                    "",
                    getString(R.string.mention_all_people)
                )
            )
            dismiss()
        }

        // Two view types share one adapter, so models can mix MemberInfo and StickHeader items;
        // each layout is bound by its own branch below.
        binding.rvGroup.setup {
            addType<MemberInfo>(R.layout.item_member_at)
            addType<StickHeader>(R.layout.item_stick_head)

            setOnHoverAttachListener(object : OnHoverAttachListener {

                override fun attachHover(hover: View) {
                    ViewCompat.setElevation(hover, 10f)
                }

                override fun detachHover(hover: View) {
                    ViewCompat.setElevation(hover, 0f)
                }

            })

            onBind {
                when (itemViewType) {
                    R.layout.item_member_at -> {
                        val model = getModel<MemberInfo>()
                        // Official accounts fall back to a different placeholder when the avatar
                        // URL fails to load.
                        val errorIcon =
                            if (Constants.isGfUser(model.userID))
                                io.openim.android.ouicore.R.drawable.ic_avatar_official
                            else
                                io.openim.android.ouicore.R.drawable.ic_avatar_placeholder_user

                        getBinding<ItemMemberAtBinding>().ivAvatar.loadImg(
                            model.faceURL,
                            errorIcon,
                            isCircle = true,
                            imageLoadScene = "",
                            imageLoadExtra = mapOf("" to model.userID)
                        )
                        getBinding<ItemMemberAtBinding>().tvName.text = model.nickname
                        // role level 100: group owner, 60: admin
                        getBinding<ItemMemberAtBinding>().tvOwer.visibleOrGone(model.roleLevel == GroupRole.OWNER)
                        getBinding<ItemMemberAtBinding>().tvAdmin.visibleOrGone(model.roleLevel == GroupRole.ADMIN)
                    }

                    R.layout.item_stick_head -> {
                        val model = getModel<StickHeader>()

                        getBinding<ItemStickHeadBinding>().tvName.text = model.header
                    }
                }
            }

            // getModel is inferred as MemberInfo from onMemberSelected's parameter type.
            onClick(com.telrotro.shybase.R.id.clRoot) {

                onMemberSelected?.invoke(getModel())
                dismiss()
            }
        }

        binding.indexView.onLetterSelectedListener = { letter ->
            val position = findPositionForLetter(letter)
            if (position != -1) {
                val layoutManager = binding.rvGroup.layoutManager as LinearLayoutManager
                layoutManager.scrollToPositionWithOffset(position, 0)
            }
        }
    }

    /**
     * Rebuilds every list from scratch on each emission, so repeated updates never duplicate rows.
     */
    private fun processAllMember(members: List<GroupMembersInfo>) {
        allMembersWithPinyin.clear()

        members.forEach { member ->
            if (!BaseApp.inst().isLoginUser(member.userID)) {
                allMembersWithPinyin.add(
                    MemberInfo().apply {
                        // The nickname is converted to pinyin with no separator and uppercased,
                        // for example a name giving "LISI". It is kept only if
                        // VerifyUtils.checkName accepts it; otherwise a fallback value is stored.
                        pinyin =
                            Pinyin.toPinyin(member.nickname, "").uppercase(Locale.ROOT).let {
                                it.takeIf {
                                    VerifyUtils.checkName(it)
                                } ?: ""
                            }
                        userID = member.userID
                        nickname = member.nickname
                        faceURL = member.faceURL
                        roleLevel = member.roleLevel
                    })
            }
        }
        // Equal pinyin compare as 0. A pinyin equal to hash sorts after every other value, and the
        // rest compare alphabetically ignoring case. For example, "ZHANG", "LISI" and a hash value
        // sort to LISI, ZHANG, then the hash entry.
        val sortedList = allMembersWithPinyin.sortedWith { a, b ->
            val hash = ""
            when {
                a.pinyin ==
                        b.pinyin                                               -> 0

                a.pinyin == hash  -> 1

                b.pinyin == hash  -> -1

                else                                                                      -> a.pinyin.compareTo(
                    b.pinyin,
                    ignoreCase = true
                )
            }
        }
        allMembersWithHead.clear()
        if (sortedList.isNotEmpty()) {
            // Groups are keyed by the uppercased first pinyin character, and each group keeps its
            // sorted order.
            val groupedList = sortedList.groupBy {
                it.pinyin.first().toString().uppercase(Locale.ROOT)
            }

            // Keys use the same rule, so a key equal to hash comes last.
            val headerSortedKeys = groupedList.keys.sortedWith { a, b ->
                val hash = ""
                when {
                    a == b   -> 0
                    a == hash        -> 1
                    b == hash        -> -1
                    else                 -> a.compareTo(b)
                }
            }
            val result = mutableListOf<Any>()
            // Each section is its header followed by its members, for example [L, LISI member, Z,
            // ZHANG member]. These indices are what findPositionForLetter searches.
            headerSortedKeys.forEach { header ->
                result.addAll(listOf(StickHeader(header)) + (groupedList[header] ?: emptyList()))
            }
            allMembersWithHead.addAll(result)
        }

        // A copy is kept in membersList so that an empty search query can restore this list.
        membersList.clear()
        membersList.addAll(allMembersWithHead)
        binding.rvGroup.bindingAdapter.setModels(membersList)
    }
}
