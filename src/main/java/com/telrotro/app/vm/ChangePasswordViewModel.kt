/*
 * Sends the old and new password to the repository and posts the returned result on modifySuccess.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.vm.BaseViewModel
import com.telrotro.shybase.vm.SingleLiveEvent

/**
 * 修改密码 ViewModel
 */
class ChangePasswordViewModel : BaseViewModel() {

    /** 修改成功，携带接口返回的结果 */
    val modifySuccess = SingleLiveEvent<String>()

    /**
     * 修改密码
     * 成功后发出接口返回的结果
    */
    fun modifyPassword(oldPassword: String, newPassword: String) {
        launch {
            // A null result from the repository throws here, so modifySuccess only receives
            // non-null values.
            modifySuccess.postValue(requireNotNull(MineRepository.modifyPassword(oldPassword, newPassword)))
        }
    }
}
