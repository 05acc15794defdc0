/*
 * Holds one process-wide LoginVM. clear tears it down before dropping the reference.
 */
package com.telrotro.app.session

import com.telrotro.app.vm.LoginVM

object LoginSessionRegistry {

    @Volatile
    var loginVm: LoginVM? = null

    /**
     * 对持有的 **[LoginVM]** 执行 **teardown** 并置空。
     */
    fun clear() {
        loginVm?.teardown()
        loginVm = null
    }
}
