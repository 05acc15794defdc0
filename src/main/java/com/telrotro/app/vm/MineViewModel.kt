/*
 * Refreshes the current user in the background and builds the Mine page's menu rows from string
 * resources and a user. The rows come in a fixed order: wallet, real-name verification when
 * RealNameVerificationGuard.isEnabled, shipping address, then settings. The verification row reads
 * as verified only when is_verify is 1, so a null user shows unverified.
 */
package com.telrotro.app.vm

import android.content.Context
import com.telrotro.app.R
import com.telrotro.app.bean.MineFunction
import com.telrotro.app.ui.mine.GxtWalletActivity
import com.telrotro.app.ui.mine.SettingsActivity
import com.telrotro.app.ui.mine.ShippingAddressActivity
import com.telrotro.app.ui.mine.VerificationStatusActivity
import com.telrotro.app.utils.RealNameVerificationGuard
import com.telrotro.shybase.model.MineUseInfo
import com.telrotro.shybase.user.UserCurrentFetcher
import com.telrotro.shybase.vm.BaseViewModel

/**
 * “我的”页 ViewModel：刷新当前用户，并按用户生成菜单行。
 */
class MineViewModel : BaseViewModel() {

    /** 拉取当前用户，结果写入用户缓存 */
    fun refreshUser() {
        // Nothing is stored in this ViewModel; the refreshed user is reached through the user
        // cache.
        launch(false) { UserCurrentFetcher.refreshSync() }
    }

    /** 菜单行：钱包、实名认证（开启时）、收货地址、设置 */
    fun functions(context: Context, user: MineUseInfo?): List<MineFunction> = buildList {
        add(MineFunction(name = context.getString(R.string.xgfc_wallet_title), targetActivity = GxtWalletActivity::class.java))
        if (RealNameVerificationGuard.isEnabled(context)) {
            add(
                MineFunction(
                    name = context.getString(R.string.real_name_verification_title),
                    targetActivity = VerificationStatusActivity::class.java,
                    content = context.getString(
                        if (user?.is_verify == 1) R.string.mine_verified else R.string.mine_unverified
                    )
                )
            )
        }
        add(
            MineFunction(
                name = context.getString(R.string.mine_row_shipping_address),
                targetActivity = ShippingAddressActivity::class.java
            )
        )
        add(MineFunction(name = context.getString(R.string.mine_row_settings), targetActivity = SettingsActivity::class.java))
    }
}
