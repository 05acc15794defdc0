/*
 * Asks the repository to cancel the account permanently and posts the returned result on
 * cancelSuccess.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.vm.BaseViewModel
import com.telrotro.shybase.vm.SingleLiveEvent

/**
 * 永久注销账号 ViewModel
 */
class CancelAccountViewModel : BaseViewModel() {

    /** 注销成功，携带接口返回的结果 */
    val cancelSuccess = SingleLiveEvent<String>()

    /**
     * 永久注销账号
     * 成功后发出接口返回的结果
     */
    fun cancelAccount() {
        launch {
            // A null result from the repository throws here instead of being posted.
            cancelSuccess.postValue(requireNotNull(MineRepository.cancelAccount()))
        }
    }
}
