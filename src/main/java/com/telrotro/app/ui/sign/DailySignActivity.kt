/*
 * Puts the daily sign fragment into its container only when the container is still empty, so a
 * recreated activity keeps the fragment already restored there instead of adding a second one.
 */
package com.telrotro.app.ui.sign

import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityDailySignHostBinding
import com.telrotro.shybase.base.ShyBaseBindingActivity

/** 每日签到页宿主（聊天页入口）：承载 [DailySignFragment]，非主 Tab，标题栏显示返回。 */
class DailySignActivity : ShyBaseBindingActivity<ActivityDailySignHostBinding>() {

    override fun onInitView(binding: ActivityDailySignHostBinding) {
        if (supportFragmentManager.findFragmentById(R.id.dailySignContainer) == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.dailySignContainer, DailySignFragment.newInstance(false))
                .commit()
        }
    }
}
