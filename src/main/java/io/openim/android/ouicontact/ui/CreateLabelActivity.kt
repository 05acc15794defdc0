/*
 * Creates a label from a typed name and a chosen member list. The add-member button opens a
 * selection screen with request code 10003. onActivityResult parses the returned JSON into
 * friendInfos and shows it in a flow layout of at most four items per line. Tapping an item
 * removes it from the adapter's own list. Submit requires a non-empty name and a non-empty
 * friendInfos, then calls viewModel.createTag and, in its callback, finishes with RESULT_OK.
 */
package io.openim.android.ouicontact.ui

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import apkmanager.stringen.v1.StringLookup
import com.alibaba.android.arouter.launcher.ARouter
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.visible
import com.xiaofeng.flowlayoutmanager.Alignment
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager
import io.openim.android.ouicontact.databinding.ActivityCreateLabelBinding
import io.openim.android.ouicontact.vm.LabelVM
import io.openim.android.ouicore.R
import io.openim.android.ouicore.adapter.RecyclerViewAdapter
import io.openim.android.ouicore.adapter.ViewHol
import io.openim.android.ouicore.net.bage.GsonHel
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper
import io.openim.android.sdk.models.FriendInfo

/**
 * 创建标签
 */
class CreateLabelActivity : ShyBaseActivity<LabelVM, ActivityCreateLabelBinding>() {

    /**
     * requestCode is not checked, so any RESULT_OK result is parsed; this screen only starts
     * 10003.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // The parameterized type tells Gson the elements are FriendInfo. If gson is null, or
            // the extra is missing, friendInfos becomes null and submit rejects it.
            friendInfos = GsonHel.gson?.fromJson(
                data?.getStringExtra(StringLookup._se_v1("").intern()), GsonHel.ParameterizedTypeImpl(
                    MutableList::class.java, arrayOf(FriendInfo::class.java)
                )
            )
            // This replaces the adapter's items with the newly parsed list.
            adapter?.setItems(friendInfos)
        }
    }

    private var adapter: RecyclerViewAdapter<FriendInfo, ViewHol.LabelMemberItem>? = null
    private var friendInfos: List<FriendInfo>? = null
    override fun onInitView(binding: ActivityCreateLabelBinding) {
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(binding.immersiveTitle.root, 50f, null)
        ImmersiveTitleBarHelper.applyActivityImmersionBar(this, binding.immersiveTitle.root)
        binding.immersiveTitle.ivTitleBarLeft.visible()
        binding.immersiveTitle.tvTitleBarTitle.text = getString(R.string.cretate_label)
        binding.immersiveTitle.submit2.visible()
        binding.immersiveTitle.submit2.text = getString(R.string.finish)
        binding.immersiveTitle.ivTitleBarLeft.setOnClickListener { finish() }

        //流式布局
        val manager = FlowLayoutManager()
        // With at most four per line, five members wrap as four plus one.
        manager.maxItemsPerLine(4)
        manager.setAutoMeasureEnabled(true);
        manager.setAlignment(Alignment.LEFT)

        binding.recyclerView.layoutManager = manager
        adapter = object :
            RecyclerViewAdapter<FriendInfo, ViewHol.LabelMemberItem>(
                ViewHol.LabelMemberItem::class.java
            ) {
            override fun onBindView(
                holder: ViewHol.LabelMemberItem, data: FriendInfo?, position: Int
            ) {
                data ?: return
                holder.view.name.text = data.nickname
                holder.view.layout_2.setOnClickListener {
                    // Removal only happens when the adapter's items are a MutableList; otherwise
                    // the tap is ignored.
                    val list = getItems() as? MutableList<FriendInfo> ?: return@setOnClickListener
                    // The index is looked up at tap time rather than taken from position, because
                    // earlier removals shift items. For example, in [A,B,C], after removing A, a
                    // tap on C finds index 1.
                    val i = list.indexOf(data)
                    if (i >= 0) {
                        list.removeAt(i)
                        runOnUiThread {
                            this@CreateLabelActivity.adapter?.notifyItemRemoved(i)
                        }
                    }
                }
            }
        }
        binding.recyclerView.adapter = adapter

        // Because of request code 10003, the chosen members come back through onActivityResult.
        // The extras carry a title string and a true flag.
        binding.addMember.setOnClickListener {
            ARouter.getInstance().build(StringLookup._se_v1("").intern())
                .withString(
                    StringLookup._se_v1("").intern(), getString(R.string.selete_member)
                ).withBoolean(StringLookup._se_v1("").intern(), true)
                .navigation(this, 10003)
        }

        // The name is checked before the members, so an empty name shows its tip first.
        binding.immersiveTitle.submit2.setOnClickListener {
            val name = binding.name.text.toString()
            if (TextUtils.isEmpty(name)) {
                toast(getString(R.string.create_label_tips2))
                return@setOnClickListener
            }
            // This covers both a failed parse (null) and an empty selection.
            if (friendInfos.isNullOrEmpty()) {
                toast(getString(R.string.create_label_tips3))
                return@setOnClickListener
            }
            // A null element or a null userID adds null to ids.
            val ids = mutableListOf<String?>()
            friendInfos!!.forEach {
                ids.add(it?.userID)
            }
            // The activity only sets RESULT_OK and finishes when createTag invokes this callback.
            viewModel.createTag(name, ids) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }
}
