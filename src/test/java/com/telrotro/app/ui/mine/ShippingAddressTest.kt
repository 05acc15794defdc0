package com.telrotro.app.ui.mine

import android.os.Looper
import com.telrotro.app.vm.ShippingAddressViewModel
import com.telrotro.shybase.model.ShippingAddressItem
import io.openim.android.ouicore.base.BaseApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Shipping addresses: the list that fails to load shows the empty page (2), not the error page, while it holds
 * no address; saving and deleting stop at the request's hidden media type and report an error, no success.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class ShippingAddressTest {

    @Test
    fun failedListShowsEmptyAndEditsStopAtTheRequest() {
        val vm = ShippingAddressViewModel()
        vm.loadList()
        vm.addAddress("Ann", "13800000000", "P", "C", "D", "Road 1")
        vm.deleteAddress(7)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, vm.uiState.value.pageStatus)
        assertNull(vm.saveSuccess.value)
        assertNull(vm.deleteSuccess.value)
        assertFalse(vm.errorMsg.value.isNullOrEmpty())

        val item = ShippingAddressItem(province = "P", city = "C", district = "D", detail_address = "Road 1")
        assertEquals("PCDRoad 1", item.fullAddress())
        assertEquals("Road 1", item.copy(province = "", city = "", district = "").fullAddress())
    }
}
