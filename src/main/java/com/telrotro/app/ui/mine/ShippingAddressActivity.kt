/*
 * Shows the user's shipping addresses in a list and lets them add, edit, delete or set a default
 * address. When opened with the boolean select extra, it instead returns the chosen address id to
 * the caller with RESULT_OK. The list is reloaded from the view model on every resume. Rendering
 * follows the view model's uiState, which picks the loading, content or empty view. In select
 * mode, choosing a non-default row's default toggle stores its id in pendingSelectAddressId; the
 * updateSuccess observer returns that id once the server update succeeds.
 */
package com.telrotro.app.ui.mine

import android.content.Intent
import apkmanager.stringen.v1.H7f96fc5e
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityShippingAddressBinding
import com.telrotro.app.databinding.ItemShippingAddressBinding
import com.telrotro.app.vm.ShippingAddressUiState
import com.telrotro.app.vm.ShippingAddressViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.model.ShippingAddressItem
import com.telrotro.shybase.uistate.PageStatusViews
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.utils.startPage
import com.telrotro.shybase.view.CommonDialogShowUtils

class ShippingAddressActivity :
    ShyBaseActivity<ShippingAddressViewModel, ActivityShippingAddressBinding>() {

    /**
     * Read lazily so the intent is only touched after the activity exists; a missing extra yields
     * false, which means plain management mode.
     */
    private val selectMode by lazy {
        intent.getBooleanExtra(H7f96fc5e._se_v1("").intern(), false)
    }

    /**
     * Id waiting for a default-address update to succeed before it is returned; 0 means nothing is
     * pending, which is why the observer checks > 0.
     */
    private var pendingSelectAddressId = 0

    private fun ItemShippingAddressBinding.bindDefaultCheck(isDefault: Boolean) {
        ivDefaultCheck.setImageResource(
            if (isDefault) {
                R.drawable.ic_gxt_address_default_checkbox_checked
            } else {
                R.drawable.ic_gxt_address_default_checkbox_normal
            }
        )
    }

    /**
     * The caller receives the id in a new result Intent, and the screen closes immediately after.
     */
    private fun finishWithSelectedAddress(addressId: Int) {
        setResult(RESULT_OK, Intent().putExtra(H7f96fc5e._se_v1("").intern(), addressId))
        finish()
    }

    // 0: loading, 1: content, 2: empty
    private fun resolvePageStatus(state: ShippingAddressUiState): Int = when {
        state.pageStatus == 0 -> 0
        state.addresses.isEmpty() -> 2
        else -> 1
    }

    override fun ActivityShippingAddressBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(
            if (selectMode) R.string.gxt_mall_select_address_title else R.string.shipping_address_title
        )
        setupAddressList(this)
        btnAdd.click {
            startPage(AddShippingAddressActivity::class.java)
        }
    }

    /**
     * Reloading here means changes made in AddShippingAddressActivity appear as soon as the user
     * comes back.
     */
    override fun onResume() {
        super.onResume()
        viewModel.loadList()
    }

    private fun setupAddressList(binding: ActivityShippingAddressBinding) {
        binding.rvAddress.linear().setup {
            this.addType<ShippingAddressItem>(R.layout.item_shipping_address)
            onBind {
                val itemBinding = getBinding<ItemShippingAddressBinding>()
                val item = getModel<ShippingAddressItem>()
                itemBinding.tvName.text = item.name
                itemBinding.tvPhone.text = item.phone
                itemBinding.tvAddress.text = item.fullAddress()
                // is_default is an Int flag, and only the value 1 counts as default.
                itemBinding.bindDefaultCheck(item.is_default == 1)
            }
            onClick(R.id.cardContent) {
                val item = getModel<ShippingAddressItem>()
                // In select mode, tapping a card returns that address; otherwise it opens the edit
                // screen prefilled with every field of the row.
                if (selectMode) {
                    finishWithSelectedAddress(item.id)
                } else {
                    startPage(
                        AddShippingAddressActivity::class.java,
                        AddShippingAddressActivity.editBundle(
                            item.id,
                            item.name,
                            item.phone,
                            item.province,
                            item.city,
                            item.district,
                            item.detail_address,
                            item.is_default
                        )
                    )
                }
            }
            onClick(R.id.layoutDefault) {
                val item = getModel<ShippingAddressItem>()
                // An address that is already default needs no server call; in select mode it is
                // returned at once.
                if (item.is_default == 1) {
                    if (selectMode) {
                        finishWithSelectedAddress(item.id)
                    }
                    return@onClick
                }
                // The id is recorded before the update starts so the updateSuccess observer can
                // return it afterwards.
                if (selectMode) {
                    pendingSelectAddressId = item.id
                }
                viewModel.updateDefaultAddress(
                    item.id,
                    item.name,
                    item.phone,
                    item.province,
                    item.city,
                    item.district,
                    item.detail_address
                )
            }
            onClick(R.id.ivDelete) {
                val item = getModel<ShippingAddressItem>()
                // Deletion runs only from the dialog's confirm callback, never directly on tap.
                CommonDialogShowUtils.showConfirmDialog(
                    this@ShippingAddressActivity,
                    getString(R.string.shipping_address_delete_title),
                    getString(R.string.shipping_address_delete_message),
                    {
                        viewModel.deleteAddress(item.id)
                    }
                )
            }
        }
    }

    override fun initObserve() {
        collectUiState(viewModel.uiState) { state ->
            val status = resolvePageStatus(state)
            PageStatusViews.bind(
                status,
                listOf(binding.rvAddress),
                binding.tvEmpty
            )
            // Models are replaced only for the content state, so during loading or empty the
            // adapter keeps its previous rows.
            if (status == 1) {
                binding.rvAddress.bindingAdapter.models = state.addresses
            }
        }
        viewModel.deleteSuccess.observe(this) {
            showToast(getString(R.string.shipping_address_delete_success))
        }
        viewModel.updateSuccess.observe(this) {
            // Outside select mode an update success does nothing here; the pending id is cleared
            // after use so a later success cannot return it again.
            if (selectMode && pendingSelectAddressId > 0) {
                finishWithSelectedAddress(pendingSelectAddressId)
                pendingSelectAddressId = 0
            }
        }
    }

    companion object {
        const val EXTRA_SELECT_MODE = ""
        const val RESULT_SELECTED_ADDRESS_ID = ""
    }
}
