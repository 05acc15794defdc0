/*
 * Shows the user's friend list, lets them pick friends up to a limit, and returns the picks to the
 * caller as an activity result. The caller builds the launch Intent with start(), passing the
 * limit and the title, and initView reads both back. The friend list is fetched once into allData,
 * and the search box filters that cached copy into the adapter. The send button checks the
 * adapter's selection, then opens a confirm dialog. Confirming returns the chosen users as JSON
 * plus the typed message and finishes.
 */
package io.openim.android.ouicore.activity

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import apkmanager.stringen.v1.StringLookup
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.showToast
import io.openim.android.ouicore.R
import io.openim.android.ouicore.adapter.FriendsAdapter
import io.openim.android.ouicore.base.BaseViewModel
import io.openim.android.ouicore.databinding.ActivitySelectFriendsBinding
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.ouicore.utils.XLog
import io.openim.android.ouicore.widget.GroupCardConfirmDialog
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.UserInfo
import io.openim.android.sdk.utils.JsonUtil
import kotlin.ranges.coerceAtLeast

class SelectFriendActivity : ShyBaseActivity<BaseViewModel, ActivitySelectFriendsBinding>() {

    // 选择的数量
    private var selectCount = 1
    /**
     * Holds the current selection in choice and receives the limit through maxSelectCount; the
     * send button reads choice.
     */
    private val adapter: FriendsAdapter = FriendsAdapter()
    /**
     * Full friend list, set by the getFriendList success callback below through the owner
     * parameter. It stays null until that callback runs. Search always filters this list, not
     * whatever the adapter is showing.
     */
    private var allData: List<UserInfo>? = null

    override fun ActivitySelectFriendsBinding.initView() {
        // A missing extra gives 999, and coerceAtLeast clamps zero or negative values to 1. For
        // example, -3 becomes 1 and 5 stays 5.
        selectCount = intent.getIntExtra(StringLookup._se_v1("").intern(), 999)
            .coerceAtLeast(1)
        adapter.maxSelectCount = selectCount
        immersiveTitle.tvTitleBarTitle.setText(
            intent.getStringExtra(StringLookup._se_v1("").intern())
        )
        val text = immersiveTitle.tvTitleBarTitle.text
        XLog.d(
            StringLookup._se_v1("").intern(),
            "${StringLookup._se_v1("").intern()}$selectCount${StringLookup._se_v1("").intern()}$text"
        )

        rvContacts.layoutManager = LinearLayoutManager(this@SelectFriendActivity)
        rvContacts.adapter = adapter
        // No item animator, so resubmitted filtered lists redraw without change animations.
        rvContacts.itemAnimator = null


        // 发送卡片


        immersiveTitle.submit2.visibility = View.VISIBLE
        immersiveTitle.submit2.text = getString(R.string.send)
        immersiveTitle.submit2.setCompoundDrawablesRelativeWithIntrinsicBounds(
            R.drawable.im_sel_fri_confirm, 0, 0, 0
        )

        // 点击事件处理
        immersiveTitle.submit2.setOnClickListener { _ ->
            val empty = adapter.choice.isEmpty()
            val tag = StringLookup._se_v1("").intern()
            // With nothing chosen, a toast is shown and no dialog opens.
            if (empty) {
                XLog.d(tag, StringLookup._se_v1("").intern())
                showToast(getString(io.openim.android.ouicore.R.string.select_friend_need_one))
                return@setOnClickListener
            }else{
                val size = adapter.choice.size
                // Reading index 0 is only reached after the non-empty check above.
                val userID = adapter.choice[0].userID
                XLog.d(
                    tag,
                    "${StringLookup._se_v1("").intern()}$size${StringLookup._se_v1("").intern()}$userID${StringLookup._se_v1("").intern()}"
                )
                val dialog = GroupCardConfirmDialog(this@SelectFriendActivity)
                dialog.show()

                // The listeners and labels are only set when mainView is non-null.
                dialog.mainView?.run {
                    ivQrCode.setImageBitmap(GroupCardConfirmDialog.bitmap)
                    // Each chosen user is labelled by nickname, or by userID when the nickname is
                    // blank. For example, a user with a blank nickname and userID "u1" shows as
                    // "u1".
                    tvUsername.text = adapter.choice.joinToString(StringLookup._se_v1("").intern()) {
                        if (it.nickname.isBlank()) it.userID else it.nickname
                    }

                    cancel.setOnClickListener {
                        XLog.d(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern())
                        dialog.dismiss()
                    }
                    // Confirming dismisses the dialog, reads the message typed in etContent, and
                    // hands both selection and message back to the caller.
                    confirm.setOnClickListener {
                        dialog.dismiss()
                        val tips = etContent.text.toString()
                        val size = adapter.choice.size
                        val length = tips.length
                        XLog.d(
                            StringLookup._se_v1("").intern(),
                            "${StringLookup._se_v1("").intern()}$size${StringLookup._se_v1("").intern()}$length"
                        )

                        val returnIntent = Intent()
                        // The whole selection list is serialized to one JSON string, so the caller
                        // must parse it back into users.
                        val s = JsonUtil.toString(adapter.choice)
                        returnIntent.putExtra(StringLookup._se_v1("").intern(), s)
                        returnIntent.putExtra(StringLookup._se_v1("").intern(), tips)
                        // RESULT_OK together with the intent reaches the caller only if it
                        // launched this screen for a result.
                        setResult(RESULT_OK, returnIntent)
                        finish()

                    }

                }
            }
        }


        // 获取数据
        OpenIMClient.getInstance().friendshipManager.getFriendList(
            SafeOnBase.bindLifecycle(this@SelectFriendActivity, onSuccess = { owner, simpleData ->
                owner.allData = simpleData
                owner.adapter.submitList(simpleData)
            }), true
        )

        // 搜索
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Typing before the friend list has loaded does nothing, because allData is still
            // null.
            override fun afterTextChanged(s: Editable?) {
                // 搜索框内容改变时的回调
                // s: 输入框当前的文本
                if (allData == null) return
                // The keyword is trimmed, so input made only of spaces counts as empty and
                // restores the full list.
                val keyword = s.toString().trim()
                if (keyword.isEmpty()) {
                    // 输入为空时，显示全部数据
                    adapter.submitList(allData)
                } else {
                    // 过滤数据，按昵称匹配
                    val filtered = allData?.filter { item ->
                        item.nickname.contains(keyword)
                    }
                    // The match is a case-sensitive substring test on nickname only. For example,
                    // "Al" matches "Alice" but not "alice", and a friend with a blank nickname
                    // never matches any keyword.
                    adapter.submitList(filtered)
                }
            }
        })

    }


    companion object {
        private const val LOG = ""


        /**
         * @param selectCount 可选数量
         */
        fun start(context: Context, selectCount: Int, title: String): Intent {
            // Only builds the Intent, which carries the selection limit and the title under the
            // keys initView reads; the caller still has to launch it.
            val intent = Intent(context, SelectFriendActivity::class.java)
            intent.putExtra(StringLookup._se_v1("").intern(), selectCount)
            intent.putExtra(StringLookup._se_v1("").intern(), title)

            return intent
        }

    }
 }
