/*
 * Lets a screen show and hide its loading dialog on request.
 */
package com.telrotro.shybase.base

/** 能显示加载框的宿主（[ShyBaseActivity]、[ShyBaseFragment]）。 */
interface LoadingHost {
    fun showLoading()

    /** 加载框，且不能被用户关闭。 */
    fun showLoadingFore()

    fun hideLoading()
}
