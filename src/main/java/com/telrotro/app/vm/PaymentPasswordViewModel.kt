package com.telrotro.app.vm

import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.vm.BaseViewModel
import com.telrotro.shybase.vm.SingleLiveEvent

/** Sets the payment password, or changes it when the old one is given. */
class PaymentPasswordViewModel : BaseViewModel() {

    /** The server's message on success. */
    val setPayPasswordSuccess = SingleLiveEvent<String>()

    fun setPayPassword(oldPassword: String, payPassword: String) {
        launch {
            setPayPasswordSuccess.postValue(MineRepository.setPayPassword(oldPassword, payPassword))
        }
    }
}
