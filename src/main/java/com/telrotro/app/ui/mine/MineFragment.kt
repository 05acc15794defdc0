/*
 * Shows the current user above a list of function rows. The user comes from the UserCache flow,
 * collected while the view is started. Each emission goes through render, which fills the header
 * and rebuilds the rows from viewModel.functions for that user. onResume asks the view model to
 * refresh the user. Tapping a row goes through openFunction.
 */
package com.telrotro.app.ui.mine

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.telrotro.app.R
import com.telrotro.app.bean.MineFunction
import com.telrotro.app.databinding.FragmentMineBinding
import com.telrotro.app.databinding.ItemMineFunctionBinding
import com.telrotro.app.utils.RealNameVerificationGuard
import com.telrotro.app.vm.MineViewModel
import com.telrotro.shybase.base.ShyBaseFragment
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.model.MineUseInfo
import com.telrotro.shybase.model.avatarDisplayUrl
import com.telrotro.shybase.model.canonicalProfileName
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.loadImg
import com.telrotro.shybase.utils.startPage
import com.telrotro.shybase.utils.visibleOrGone
import kotlinx.coroutines.launch

/**
 * “我的”页：头部展示当前用户，下方为功能菜单行。
 */
class MineFragment : ShyBaseFragment<MineViewModel, FragmentMineBinding>() {

    companion object {
        fun newInstance() = MineFragment()
    }

    override fun FragmentMineBinding.initView() {
        layoutProfile.click { startPage(PersonalProfileActivity::class.java) }
        rvFunctions.linear().setup {
            // The list has one row type, and every model must be a MineFunction.
            addType<MineFunction>(R.layout.item_mine_function)
            onBind {
                val row = getBinding<ItemMineFunctionBinding>()
                val function = getModel<MineFunction>()
                // An icon of 0 means no icon: the resource is not set and the view is hidden.
                if (function.icon != 0) row.ivIcon.setImageResource(function.icon)
                row.ivIcon.visibleOrGone(function.icon != 0)
                row.tvName.text = function.name
                row.tvContent.text = function.content
                row.ivArrow.visibleOrGone(function.showArrow)
            }
            onClick { openFunction(getModel()) }
        }
    }

    override fun initObserve() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops below STARTED and restarts on the next start, tied to the view so
            // nothing is drawn after the view is gone.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                UserCache.instance.userFlow.collect { render(it) }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.refreshUser()
    }

    private fun render(user: MineUseInfo?) {
        // Skips emissions that arrive while the view binding does not exist.
        val b = bindingOrNull ?: return
        b.ivAvatar.loadImg(user?.avatarDisplayUrl(), phResId = R.drawable.ic_default_avatar, isCircle = true)
        // A null user leaves the name and uid empty and shows the placeholder avatar.
        b.tvName.text = user?.let { it.canonicalProfileName().ifEmpty { it.username } }.orEmpty()
        // The short number is shown when present, otherwise the full uid.
        b.tvUid.text = user?.let { getString(R.string.mine_uid_fmt, it.short_no.ifEmpty { it.uid }) }.orEmpty()
        // The rows are rebuilt on every user emission, so their content follows the user.
        b.rvFunctions.bindingAdapter.models = viewModel.functions(requireContext(), user)
    }

    /** 实名认证行经 [RealNameVerificationGuard] 分流；其余行直接打开目标页 */
    private fun openFunction(function: MineFunction) {
        // Rows without a target page do nothing when tapped.
        val target = function.targetActivity ?: return
        val host = activity as? AppCompatActivity
        // Without an AppCompatActivity host the verification page opens directly, skipping the
        // guard.
        if (target == VerificationStatusActivity::class.java && host != null) {
            RealNameVerificationGuard.ensureVerified(
                host,
                onVerified = { host.startPage(VerificationStatusActivity::class.java) },
                force = true
            )
            return
        }
        startPage(target)
    }
}
