/*
 * Keeps the shipper address list in a StateFlow of ShippingAddressUiState and sends one-shot
 * events when a save, delete or default change finishes. Every operation calls MineRepository
 * inside the base class's launch. loadList writes the fetched list and a pageStatus into the
 * state. Delete and set-default reload the list after the call returns, while add and update only
 * signal saveSuccess and do not reload.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.vm.BaseViewModel
import com.telrotro.shybase.vm.SingleLiveEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * 发货人地址管理 ViewModel
 */
class ShippingAddressViewModel : BaseViewModel() {

    private val _uiState = MutableStateFlow(ShippingAddressUiState())
    val uiState: StateFlow<ShippingAddressUiState> = _uiState.asStateFlow()

    /**
     * Each SingleLiveEvent is set only after its repository call returns without throwing.
     */
    val deleteSuccess = SingleLiveEvent<Unit>()
    val updateSuccess = SingleLiveEvent<Unit>()
    val saveSuccess = SingleLiveEvent<Unit>()

    fun loadList() {
        launch(false) {
            if (_uiState.value.pageStatus == 0) _uiState.update { it.copy(pageStatus = 0) }
            try {
                val list = MineRepository.getShippingAddressList()
                // An empty result gives pageStatus 2 and a non-empty one gives 1, so a list of
                // three addresses ends at 1.
                _uiState.update { it.copy(addresses = list, pageStatus = if (list.isEmpty()) 2 else 1) }
            } catch (e: Exception) {
                // The previously loaded addresses are kept on failure, so the state shows 2 if
                // nothing was loaded before and 3 if an earlier list is still shown.
                _uiState.update { it.copy(pageStatus = if (it.addresses.isEmpty()) 2 else 3) }
            }
        }
    }

    fun addAddress(
        name: String,
        phone: String,
        province: String,
        city: String,
        district: String,
        detailAddress: String,
        isDefault: Int = 1,
    ) {
        launch {
            MineRepository.addShippingAddress(
                name = name,
                phone = phone,
                province = province,
                city = city,
                district = district,
                detailAddress = detailAddress,
                isDefault = isDefault
            )
            // No reload follows here, unlike deleteAddress and updateDefaultAddress.
            saveSuccess.setValue(Unit)
        }
    }

    fun updateAddress(
        id: Int,
        name: String,
        phone: String,
        province: String,
        city: String,
        district: String,
        detailAddress: String,
        isDefault: Int = 1,
    ) {
        launch {
            MineRepository.updateShippingAddress(
                id = id,
                name = name,
                phone = phone,
                province = province,
                city = city,
                district = district,
                detailAddress = detailAddress,
                isDefault = isDefault
            )
            saveSuccess.setValue(Unit)
        }
    }

    /** 设置默认地址 */
    fun updateDefaultAddress(
        id: Int,
        name: String,
        phone: String,
        province: String,
        city: String,
        district: String,
        detailAddress: String,
    ) {
        launch {
            // Sends the full address with isDefault fixed at 1, so callers must pass the address's
            // current fields or they are overwritten.
            MineRepository.updateShippingAddress(
                id = id,
                name = name,
                phone = phone,
                province = province,
                city = city,
                district = district,
                detailAddress = detailAddress,
                isDefault = 1
            )
            updateSuccess.setValue(Unit)
            // loadList starts its own coroutine, so the refreshed list arrives after updateSuccess
            // has fired.
            loadList()
        }
    }

    fun deleteAddress(id: Int) {
        launch {
            MineRepository.deleteShippingAddress(id)
            deleteSuccess.setValue(Unit)
            loadList()
        }
    }
}
