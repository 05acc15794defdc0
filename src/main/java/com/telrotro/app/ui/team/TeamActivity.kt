/*
 * Puts the team fragment into its container only when the container is still empty, so a recreated
 * activity keeps the fragment already restored there instead of adding another.
 */
package com.telrotro.app.ui.team

import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityTeamBinding
import com.telrotro.shybase.base.ShyBaseBindingActivity

/** 团队页宿主（邀请好友的「查看全部」）：承载 [TeamFragment]，其标题栏显示返回。 */
class TeamActivity : ShyBaseBindingActivity<ActivityTeamBinding>() {

    override fun onInitView(binding: ActivityTeamBinding) {
        if (supportFragmentManager.findFragmentById(R.id.teamContainer) == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.teamContainer, TeamFragment.newInstance())
                .commit()
        }
    }
}
