/*
 * Shows the user's contact labels in a swipeable list, each row giving the label name and the
 * names of the users it holds. On start it asks LabelVM for the tags, and every userLabels
 * emission is pushed into the adapter. The add button opens CreateLabelActivity through a result
 * launcher, and an OK result reloads the tags. Swiping a row reveals a remove button that hands
 * that row's label to the view model.
 */
package io.openim.android.ouicontact.ui

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import apkmanager.stringen.v1.StringLookup
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.visible
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import io.openim.android.ouicontact.databinding.ActivityLabelBinding
import io.openim.android.ouicontact.vm.LabelVM
import io.openim.android.ouicore.R
import io.openim.android.ouicore.adapter.RecyclerViewAdapter
import io.openim.android.ouicore.adapter.ViewHol
import io.openim.android.ouicore.entity.UserLabel
import io.openim.android.ouicore.utils.Common
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper

class LabelActivity : ShyBaseActivity<LabelVM,ActivityLabelBinding>(){

    /**
     * Registered as a field initializer because AndroidX requires result launchers to be
     * registered before the activity reaches STARTED.
     */
    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){
        // Only an OK result triggers a new fetch of the tags; a cancelled or empty result leaves
        // the list as it is.
        if (null!=it&&it.resultCode == Activity.RESULT_OK){ // 新建好了新标签
            viewModel.getUserTags()
        }
    }

    override fun initData() {
        viewModel.getUserTags()
    }

    override fun initObserve() {
        viewModel.userLabels.observe(this) { adapter?.setItems(it) } // 如果观察到标签组有变都通过适配器刷新
        binding.add.setOnClickListener {
            launcher.launch(Intent(this@LabelActivity,CreateLabelActivity::class.java))
        }
    }

    override fun onInitView(binding: ActivityLabelBinding) {
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(
            binding.immersiveTitle.root, 50f, null
        )
        ImmersiveTitleBarHelper.applyActivityImmersionBar(
            this,
            binding.immersiveTitle.root
        )
        binding.immersiveTitle.ivTitleBarLeft.visible()
        binding.immersiveTitle.tvTitleBarTitle.text=getString(R.string.label)

        binding.immersiveTitle.ivTitleBarLeft.setOnClickListener { finish() }  // 返回

        binding.recyclerView.layoutManager = LinearLayoutManager(this@LabelActivity)

        // Every row gets the same single right-side item, as tall as the row and 73dp wide.
        val creator = SwipeMenuCreator { _, rightMenu, _ ->  // 创建删除按钮
            val removeItem = SwipeMenuItem(this@LabelActivity).apply {
                setText(R.string.remove)
                setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                setWidth(Common.dp2px(73f))
                setTextSize(16)
                setTextColor(ContextCompat.getColor(this@LabelActivity, R.color.color_FFFFFF))
                setBackgroundColor(ContextCompat.getColor(this@LabelActivity, R.color.color_FF9C00))
            }
            rightMenu?.addMenuItem(removeItem)
        }

        binding.recyclerView.setSwipeMenuCreator(creator)

        // The position from the swipe library indexes straight into the adapter's item list. The
        // menu is closed first so the row does not stay open while its label is being removed.
        binding.recyclerView.setOnItemMenuClickListener { menuBridge, adapterPosition ->
            menuBridge?.closeMenu()
            adapter?.getItems()?.get(adapterPosition)?.let { viewModel.removeTag(it, true) }
        }

        adapter = object : RecyclerViewAdapter<UserLabel, ViewHol.LabelItem>(
            ViewHol.LabelItem::class.java,
        ) {
            override fun onBindView(
                holder: ViewHol.LabelItem,
                data: UserLabel?,
                position: Int
            ) {
                data?.let {
                    holder.view.name.text = data.tagName
                    val sb = StringBuilder()
                    // Each member name is appended followed by a separator looked up at run time.
                    data.userList?.let {list ->
                        list.forEach {
                            sb.append(it?.userName).append(StringLookup._se_v1("").intern())
                        }
                    }

                    // Cut the last character so the line does not end on the trailing separator.
                    // With no members, the content text is not set at all.
                    if (sb.isNotEmpty())
                        holder.view.content.text = sb.substring(0, sb.length - 1)
                }
            }

        }
        binding.recyclerView.adapter = adapter
    }

    /**
     * Null until onInitView builds it. The observer and the menu listener reach it through safe
     * calls, so they do nothing while it is unset.
     */
    private var adapter: RecyclerViewAdapter<UserLabel, ViewHol.LabelItem>? = null
}
