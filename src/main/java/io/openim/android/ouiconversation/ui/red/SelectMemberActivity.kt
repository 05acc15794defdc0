/*
 * Shows a group's members as an alphabetized list with letter headers, lets the user search by
 * nickname or jump to a letter, and hands the tapped member back through an event. initView stores
 * the group ID on the member view model and wires up the search box, the RecyclerView types and
 * binding, and the index bar. initData asks for the member list. When the observed list arrives,
 * processAllContacts turns each member into a MemberInfo with a pinyin key, sorts and groups them,
 * and builds a list with a header before each group. Search reads allMembersWithPinyin, letter
 * jumps read allMembersWithHead, and an empty query brings back membersList.
 */
package io.openim.android.ouiconversation.ui.red

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import apkmanager.stringen.v1.StringLookup
import com.drake.brv.listener.OnHoverAttachListener
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.setup
import com.github.promeg.pinyinhelper.Pinyin
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.databinding.ItemStickHeadBinding
import com.telrotro.shybase.event.FlowBean
import com.telrotro.shybase.event.FlowType
import com.telrotro.shybase.model.MemberInfo
import com.telrotro.shybase.model.StickHeader
import com.telrotro.shybase.utils.VerifyUtils
import com.telrotro.shybase.utils.loadImg
import io.openim.android.ouiconversation.R
import io.openim.android.ouiconversation.databinding.ActivitySelectMemberBinding
import io.openim.android.ouiconversation.databinding.ItemMemberBinding
import io.openim.android.ouiconversation.vm.RedViewModel
import io.openim.android.ouicore.event.FlowEvent
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.vm.obtainGroupMemberVm
import io.openim.android.sdk.models.GroupMembersInfo
import kotlinx.coroutines.launch

class SelectMemberActivity : ShyBaseActivity<RedViewModel, ActivitySelectMemberBinding>() {

    // 当前用于显示的列表 (可能是全部，也可能是搜索结果)
    private val membersList: MutableList<Any> = mutableListOf()

    // 存储所有联系人（包含拼音信息），作为原始数据源，避免重复计算
    private val allMembersWithPinyin = mutableListOf<MemberInfo>()

    // 存储全部联系人列表(包含头部)
    private val allMembersWithHead = mutableListOf<Any>()

    /**
     * Lazy, so initView, initData and initObserve all reach the same view model instance on first
     * use.
     */
    private val memberVM by lazy { obtainGroupMemberVm(this, StringLookup._se_v1("")) }

    override fun initData() {
        // Only starts the fetch; the result comes back through superGroupMembers, which
        // initObserve observes.
        memberVM.getSuperGroupMemberList()
    }

    /**
     * 根据搜索关键字过滤列表，并直接更新 UI
     * @param query 搜索关键字
     */
    private fun filterList(query: String) {
        // For example, "  Ab " becomes "ab", which matches the nickname "Abby" through lowercase
        // contains.
        val lowerCaseQuery = query.trim().lowercase()

        // 如果查询为空，则显示完整的初始列表
        val filteredList = if (lowerCaseQuery.isEmpty()) {
            // The full list, header rows included.
            membersList // 直接返回原始列表，不进行过滤
        } else {
            // 从原始数据源中过滤
            allMembersWithPinyin.filter { member ->
                member.nickname.lowercase().contains(lowerCaseQuery)
            }
        }
        // Search results come from allMembersWithPinyin, so they hold only MemberInfo rows and no
        // StickHeader rows.
        binding.rvContacts.bindingAdapter.models = filteredList
    }

    override fun initObserve() {

        memberVM.superGroupMembers.observe(this) {
            // A null list becomes empty and null entries are dropped, so processAllContacts never
            // sees a null member.
            processAllContacts(it?.filterNotNull() ?: emptyList())
        }
    }

    override fun ActivitySelectMemberBinding.initView() {
        // When the extra is missing, the empty string is used; the value is stored on the view
        // model that loads the members.
        val groupID = intent.getStringExtra(StringLookup._se_v1("")) ?: ""
        memberVM.groupId = groupID

        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Runs after every edit, so clearing the box goes through the empty-query branch
                // and restores the full list.
                filterList(s.toString())
            }
        })

        rvContacts.setup {
            // Each model class maps to its own layout; onBind switches on that layout ID as
            // itemViewType.
            addType<MemberInfo>(R.layout.item_member)
            addType<StickHeader>(com.telrotro.shybase.R.layout.item_stick_head)

            // Raises the elevation of the hovering header while it is attached and drops it back
            // to 0 when it detaches.
            setOnHoverAttachListener(object : OnHoverAttachListener {
                override fun attachHover(v: View) {
                    ViewCompat.setElevation(v, 10f)
                }

                override fun detachHover(v: View) {
                    ViewCompat.setElevation(v, 0f)
                }
            })

            onBind {
                when (itemViewType) {
                    R.layout.item_member -> {
                        val m: MemberInfo = getModel()
                        //获取头像资源
                        val defaultAvRes = if (Constants.isGfUser(m.userID)) {
                            io.openim.android.ouicore.R.drawable.ic_avatar_official
                        } else {
                            io.openim.android.ouicore.R.drawable.ic_avatar_placeholder_user
                        }
                        //加载头像
                        getBinding<ItemMemberBinding>().ivAvatar.loadImg(
                            m.faceURL,
                            defaultAvRes,
                            isCircle = true,
                            imageLoadScene = StringLookup._se_v1(""),
                            imageLoadExtra = mapOf(StringLookup._se_v1("") to m.userID)
                        )
                        getBinding<ItemMemberBinding>().tvName.text = getModel<MemberInfo>().nickname
                    }

                    com.telrotro.shybase.R.layout.item_stick_head -> {
                        val m: StickHeader = getModel()
                        getBinding<ItemStickHeadBinding>().tvName.text = m.header
                    }
                }
            }
            onClick(R.id.clRoot) {
                val member = getModel<MemberInfo>()
                // Posts the chosen member as a GroupMember FlowBean from a coroutine, then closes
                // the screen.
                lifecycleScope.launch {
                    FlowEvent.post(FlowBean(FlowType.GroupMember, member))
                }
                finish()
            }
        }

        // 设置索引条的点击事件
        binding.indexView.onLetterSelectedListener = { letter ->
            // 根据字母查找对应的列表位置
            val position = findPositionForLetter(letter)
            if (position != -1) {
                // 滚动 RecyclerView 到该位置
                (rvContacts.layoutManager as LinearLayoutManager)
                    .scrollToPositionWithOffset(position, 0)
            }
        }
    }

    /**
     * 根据字母找到对应联系人组的起始位置
     */
    private fun findPositionForLetter(letter: String): Int {
        // 遍历 allMembersWithHead，查找索引首字母与字母匹配(忽略大小写)
        return allMembersWithHead.indexOfFirst { item ->
            item is StickHeader && item.header.equals(letter, ignoreCase = true)
        }
    }

    /**
     * 将从SDK获取的群成员列表进行预处理：添加拼音、按拼音排序并分组
     * @param contacts 从 SDK 获取的原始群成员列表
     */
    private fun processAllContacts(contacts: List<GroupMembersInfo>) {
        // 1. 清空旧的源数据
        allMembersWithPinyin.clear()

        // 2. 将 GroupMembersInfo 映射为 MemberInfo 数据类
        val membersWithPinyin = contacts.map { friendInfo ->
            val pinyinWithNum = Pinyin.toPinyin(friendInfo.nickname, "")
            //校验不通过时使用默认分组
            val pinyin = pinyinWithNum.uppercase().takeIf { VerifyUtils.checkName(it) }
                ?: StringLookup._se_v1("")
            // 创建一个新的 MemberInfo 对象
            MemberInfo().apply {
                this.pinyin = pinyin
                this.userID = friendInfo.userID
                this.nickname = friendInfo.nickname
                this.faceURL = friendInfo.faceURL
            }
        }

        // 3. 将映射好的数据存入成员变量，再按拼音排序用于分组
        allMembersWithPinyin.addAll(membersWithPinyin)
        // Equal keys compare as 0, and the fallback key always sorts after every other key; all
        // other keys compare case-insensitively. For example, LI, WANG and the fallback key sort
        // in that order.
        val sortedMembers = allMembersWithPinyin.sortedWith { u1, u2 ->
            val anyStr = StringLookup._se_v1("")
            when {
                u1.pinyin == u2.pinyin -> 0
                u1.pinyin == anyStr -> 1
                u2.pinyin == anyStr -> -1
                else -> u1.pinyin.compareTo(u2.pinyin, ignoreCase = true)
            }
        }
        // Cleared even when the input is empty, so an empty group leaves no rows at all.
        allMembersWithHead.clear()
        // 构建 allMembersWithHead
        if (sortedMembers.isNotEmpty()) {
            // Groups by the first character in uppercase, so LISI and LIU both land under "L".
            val grouped = sortedMembers
                .groupBy { it.pinyin.first().uppercase() }
            // 构建最终的 displayList
            allMembersWithHead.addAll(
                grouped.keys
                    .sortedWith { u1, u2 ->
                        val anyStr = StringLookup._se_v1("")
                        // Same ordering rule as for members: a key equal to the looked-up string
                        // goes last, and the rest use plain compareTo.
                        when {
                            u1 == u2 -> 0
                            u1 == anyStr -> 1
                            u2 == anyStr -> -1
                            else -> u1.compareTo(u2)
                        }
                    }
                    .flatMap { key ->
                        listOf(StickHeader(key)) + grouped[key].orEmpty()
                    })

        }

        // 4. 使用排序好的完整列表填充当前显示列表 membersList
        membersList.clear()
        // Copies rather than shares the list, so membersList keeps the full grouped list for when
        // the search is cleared; the adapter is then pointed at it.
        membersList.addAll(allMembersWithHead)

        // 5. 刷新 UI
        binding.rvContacts.bindingAdapter.models = membersList
    }
}
