/*
 * Shows the account and security menu. Each of its three rows opens its own page: change password,
 * permission management or account cancellation. No view model state is used.
 */
package com.telrotro.app.ui.mine

import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityAccountSecurityBinding
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.startPage
import com.telrotro.shybase.vm.BaseViewModel

/**
 * 账号与安全：修改登录密码、权限管理、注销账号。
 */
class AccountSecurityActivity : ShyBaseActivity<BaseViewModel, ActivityAccountSecurityBinding>() {
    /**
     * Each row only opens its page; any checks happen in the opened activity.
     */
    override fun ActivityAccountSecurityBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(R.string.account_security_title)
        stChangePassword.click { startPage(ChangePasswordActivity::class.java) }
        stPermissionManage.click { startPage(AppPermissionManageActivity::class.java) }
        stCancelAccount.click { startPage(CancelAccountActivity::class.java) }
    }
}
