/*
 * Hosts the exchange mall fragment inside a single container view.
 */
package com.telrotro.app.ui.mall

import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityGxtExchangeMallBinding
import com.telrotro.app.ui.GxtExchangeMallFragment
import com.telrotro.shybase.base.ShyBaseBindingActivity

class GxtExchangeMallActivity : ShyBaseBindingActivity<ActivityGxtExchangeMallBinding>() {

    override fun onInitView(binding: ActivityGxtExchangeMallBinding) {
        // A fragment restored by the framework after recreation is kept, so a second copy is not
        // stacked on top of it.
        if (supportFragmentManager.findFragmentById(R.id.gxtExchangeMallContainer) == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.gxtExchangeMallContainer, GxtExchangeMallFragment.newInstance())
                .commit()
        }
    }
}
