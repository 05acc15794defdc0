/*
 * Screen for creating or editing one shipping address. A positive ID in the launch extras switches
 * it to edit mode, and the other extras built by editBundle then fill the form. The province, city
 * and district live in three fields, set either from those extras or from the region picker.
 * Saving checks the name, phone, region and detail in order, then asks the view model to update or
 * add. A saveSuccess emission shows a toast and closes the screen, while isDefaultChecked drives
 * the checkbox image.
 */
package com.telrotro.app.ui.mine

import android.os.Bundle
import androidx.core.os.bundleOf
import com.github.gzuliyujiang.wheelpicker.AddressPicker
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityAddShippingAddressBinding
import com.telrotro.app.vm.ShippingAddressViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.checkBlack
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.showToast
import io.openim.android.ouicore.utils.RegexValid

/**
 * 新增或编辑收货地址页。
 */
class AddShippingAddressActivity :
    ShyBaseActivity<ShippingAddressViewModel, ActivityAddShippingAddressBinding>() {

    private var selectedProvince = ""
    private var selectedCity = ""
    private var selectedDistrict = ""
    private var isDefaultChecked = true

    /**
     * Missing extra yields 0, which isEditMode treats as add mode; first read in initView, so the
     * value is fixed from then on.
     */
    private val editingId: Int by lazy {
        intent.getIntExtra(
            EXTRA_ID,
            0
        )
    }

    companion object {

        /** 编辑模式下传入的地址ID */
        const val EXTRA_ID = ""
        const val EXTRA_NAME = ""
        const val EXTRA_PHONE = ""
        const val EXTRA_PROVINCE = ""
        const val EXTRA_CITY = ""
        const val EXTRA_DISTRICT = ""
        const val EXTRA_DETAIL_ADDRESS = ""
        const val EXTRA_IS_DEFAULT = ""

        /**
         * Produces the extras that bindEditData and editingId read back; isDefault is an Int where
         * 1 means checked, matching submitAddress.
         */
        fun editBundle(
            id: Int,
            name: String,
            phone: String,
            province: String,
            city: String,
            district: String,
            detailAddress: String,
            isDefault: Int
        ): Bundle {
            return bundleOf(
                EXTRA_ID to id,
                EXTRA_NAME to name,
                EXTRA_PHONE to phone,
                EXTRA_PROVINCE to province,
                EXTRA_CITY to city,
                EXTRA_DISTRICT to district,
                EXTRA_DETAIL_ADDRESS to detailAddress,
                EXTRA_IS_DEFAULT to isDefault
            )
        }
    }

    /**
     * Absent string extras become empty strings; the region text joins only non-blank parts, so
     * province "A", city "B" and a blank district show "AB".
     */
    private fun bindEditData(binding: ActivityAddShippingAddressBinding) {

        binding.etName.setText(intent.getStringExtra(EXTRA_NAME).orEmpty())
        binding.etPhone.setText(intent.getStringExtra(EXTRA_PHONE).orEmpty())
        binding.etDetail.setText(intent.getStringExtra(EXTRA_DETAIL_ADDRESS).orEmpty())
        selectedProvince = intent.getStringExtra(EXTRA_PROVINCE).orEmpty()
        selectedCity = intent.getStringExtra(EXTRA_CITY).orEmpty()
        selectedDistrict = intent.getStringExtra(EXTRA_DISTRICT).orEmpty()

        binding.etRegion.setText(
            listOf(selectedProvince, selectedCity, selectedDistrict)
                .filter { it.isNotBlank() }
                .joinToString("")
        )

        // Only 1 marks the address as default; 0, a missing extra or any other number leaves it
        // unchecked.
        isDefaultChecked = intent.getIntExtra(EXTRA_IS_DEFAULT, 0) == 1
        updateDefaultCheckUi()
    }

    /**
     * An ID of 0 or below means a new address.
     */
    private fun isEditMode(): Boolean = editingId > 0

    /**
     * The picker is preset only when all three region parts are non-blank; a partly filled region
     * from the extras opens at the picker's own default.
     */
    private fun showRegionPicker() {

        val picker = AddressPicker(this)
        picker.setAddressMode(0)
        // 如果之前已选过地区，设置为默认值
        if (selectedProvince.isNotBlank()
            && selectedCity.isNotBlank()
            && selectedDistrict.isNotBlank()
        ) {
            picker.setDefaultValue(
                selectedProvince,
                selectedCity,
                selectedDistrict
            )
        }
        // A pick replaces all three parts together and rewrites the region text, so the fields and
        // the text stay in step.
        picker.setOnAddressPickedListener { province, city, county ->
            selectedProvince = province.name
            selectedCity = city.name
            selectedDistrict = county.name
            val separator = ""
            binding.etRegion.setText("$selectedProvince$separator$selectedCity$separator$selectedDistrict")
        }

        picker.show()
    }

    /**
     * Stops at the first failing check: name, phone presence, phone format, region, then detail;
     * nothing reaches the view model unless all pass.
     */
    private fun submitAddress() {

        val name = binding.etName.checkBlack() ?: return
        val phone = binding.etPhone.checkBlack() ?: return

        if (!RegexValid.isValidPhoneNumber(phone)) {
            showToast(getString(R.string.hint_enter_valid_phone))
            return
        }

        // Checks the stored parts rather than the region text, so an address is saved only when
        // the region was filled from the extras or picked.
        if (selectedProvince.isBlank() || selectedCity.isBlank() || selectedDistrict.isBlank()) {
            showToast(getString(R.string.shipping_address_select_region_toast))
            return
        }

        val detail = binding.etDetail.checkBlack() ?: return
        // Converted to the same 1/0 Int convention that editBundle accepts.
        val isDefault = if (isDefaultChecked) 1 else 0

        if (isEditMode()) {
            viewModel.updateAddress(
                editingId, name, phone,
                selectedProvince, selectedCity, selectedDistrict,
                detail, isDefault
            )
        } else {
            viewModel.addAddress(
                name, phone,
                selectedProvince, selectedCity, selectedDistrict,
                detail, isDefault
            )
        }
    }

    /**
     * Flips the flag and refreshes the image at once, so the icon always matches what
     * submitAddress will send.
     */
    private fun toggleDefaultCheck() {
        isDefaultChecked = !isDefaultChecked
        updateDefaultCheckUi()
    }

    private fun updateDefaultCheckUi() {
        binding.ivDefaultCheck.setImageResource(
            if (isDefaultChecked) R.drawable.ic_gxt_address_default_checkbox_checked
            else R.drawable.ic_gxt_address_default_checkbox_normal
        )
    }

    /**
     * Both the add and update paths end here, since success is reported only through saveSuccess.
     */
    override fun initObserve() {

        viewModel.saveSuccess.observe(this) {
            showToast(getString(R.string.shipping_address_save_success))
            finish()
        }
    }

    override fun ActivityAddShippingAddressBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(
            if (isEditMode()) R.string.shipping_address_edit_title else R.string.shipping_address_add_btn
        )

        // Add mode always starts with the default box checked; edit mode takes the flag from the
        // extras.
        if (isEditMode()) {
            bindEditData(this)
        } else {
            isDefaultChecked = true
            updateDefaultCheckUi()
        }

        // 设为默认
        layoutDefault.click { toggleDefaultCheck() }

        // Tapping the region field opens the picker; its text is otherwise set only by
        // bindEditData.
        etRegion.click { showRegionPicker() }

        btnSave.click { submitAddress() }
    }
}
