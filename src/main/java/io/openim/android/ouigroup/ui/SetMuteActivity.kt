/*
 * Lets the user mute a group member for a chosen number of days. A GroupVM handed off through
 * VmHandoff is put into the view-model cache before super.onCreate, so it is in place before the
 * base class setup runs. The member uid and the visibility of the cancel-mute option come from
 * intent extras. The finish button converts the typed days to seconds and calls setMemberMute. On
 * success it shows a toast, sets RESULT_OK and finishes.
 */
package io.openim.android.ouigroup.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import apkmanager.stringen.v1.H7f96fc5e

import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.base.putCachedViewModel
import com.telrotro.shybase.utils.visible

import io.openim.android.ouicore.R
import io.openim.android.ouicore.base.VmHandoff
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.ouicore.vm.GroupVM
import io.openim.android.ouicore.vm.observeGroupVm
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper
import io.openim.android.ouigroup.databinding.ActivitySetMuteBinding

class SetMuteActivity : ShyBaseActivity<GroupVM,ActivitySetMuteBinding>() {
    private var uid: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // This must come before super.onCreate to take effect during the base class
        // initialisation.
        VmHandoff.consume(GroupVM::class.java)?.let { putCachedViewModel(it) }
        super.onCreate(savedInstanceState)
    }

    override fun onInitView(binding: ActivitySetMuteBinding) {
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(binding.immersiveTitle.root, 50f, null)
        ImmersiveTitleBarHelper.applyActivityImmersionBar(this, binding.immersiveTitle.root)
        binding.immersiveTitle.ivTitleBarLeft.visible()
        binding.immersiveTitle.tvTitleBarTitle.setText(R.string.set_mute)
        binding.immersiveTitle.submit2.visible()
        binding.immersiveTitle.submit2.setText(R.string.finish)
        binding.immersiveTitle.ivTitleBarLeft.setOnClickListener { finish() }

        // The uid of the member to mute. It is null if the extra is absent and is passed to
        // setMemberMute as is.
        uid = intent.getStringExtra(H7f96fc5e._se_v1("").intern())
        // The cancel-mute view is shown unless the extra is present and false.
        binding.cancelMute.visibility =
            if (intent.getBooleanExtra(H7f96fc5e._se_v1("").intern(), true)) View.VISIBLE else View.GONE
        binding.groupVM = viewModel
        binding.observeGroupVm(viewModel, this)

        binding.customizeDay.addTextChangedListener(SetMuteTextWatcher(binding,this))

        binding.immersiveTitle.submit2.setOnClickListener {
            val input = binding.customizeDay.getText().toString()
            // Days are converted to seconds: for example, 3 becomes 3 × 60 × 60 × 24 = 259200.
            // Empty input sends 0.
            val num = if (!TextUtils.isEmpty(input)) {
                (input.toInt() * 60 * 60 * 24).toLong() // 将天数转换为秒数
            } else {
                0L
            }
            // The success lambda receives the activity as o. It toasts, sets RESULT_OK and
            // finishes. The last argument passed to bindLifecycle is null.
            viewModel.setMemberMute(SafeOnBase.bindLifecycle(this, null, { o: SetMuteActivity, s: String? ->
                o.toast(o.getString(R.string.set_succ))
                o.setResult(RESULT_OK)
                o.finish()
            }, null), uid, num)
        }
    }
}
