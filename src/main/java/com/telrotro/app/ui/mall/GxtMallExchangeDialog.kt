/*
 * Shows a bottom-anchored dialog for exchanging one points-mall product: the product is read from
 * the arguments in onCreate, initView draws it and sets up quantity and click handlers, and each
 * address list from ShippingAddressViewModel runs through applyAddressList, which picks
 * selectedAddress and posts a redraw of the address block. The two address pages return through
 * activity-result launchers, and onStart reloads the list when the dialog becomes visible again.
 * submitOrder reads quantity and selectedAddress and hands the order to the ExchangeMallViewModel
 * shared with the parent fragment. Because product is lateinit, onCreate must run before initView
 * or any quantity method.
 */
package com.telrotro.app.ui.mall

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.telrotro.app.R
import com.telrotro.app.databinding.DialogGxtMallExchangeBinding
import com.telrotro.app.ui.mine.AddShippingAddressActivity
import com.telrotro.app.ui.mine.ShippingAddressActivity
import com.telrotro.app.vm.ExchangeMallViewModel
import com.telrotro.app.vm.ShippingAddressViewModel
import com.telrotro.shybase.base.ShyBaseDialogFragment
import com.telrotro.shybase.model.MallScoreProduct
import com.telrotro.shybase.model.ShippingAddressItem
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.loadImg
import com.telrotro.shybase.utils.showToast
import java.text.DecimalFormat

/**
 * 积分商城兑换确认弹窗。
 * 商品信息 + 数量 + 收货地址 + 提交兑换按钮。
 */
class GxtMallExchangeDialog : ShyBaseDialogFragment<DialogGxtMallExchangeBinding>() {

    // ── ViewModel（兑换下单用 requireParentFragment 共享父 Fragment 的 ExchangeMallViewModel）────
    private val mallViewModel: ExchangeMallViewModel by viewModels({ requireParentFragment() })
    // 收货地址 ViewModel 使用 Activity 作用域
    private val addressViewModel: ShippingAddressViewModel by activityViewModels()

    // ── 弹窗商品信息 ─────────────────────────────────────────────────
    private lateinit var product: MallScoreProduct

    // ── 下单数量（默认 1），与商品库存上限联动 ─────────────────────────────
    private var quantity = 1

    /**
     * 当前选中的收货地址：由 applyAddressList 从地址列表中选出（优先从「选择收货地址」页回传的 id，否则取默认/首条地址）。
     * null 表示尚未选择或加载中，用于控制展示「添加收货地址」入口还是姓名/电话/详细地址三行。
     */
    private var selectedAddress: ShippingAddressItem? = null

    /** 从收货地址列表页返回时待设为选中的地址 id，applyAddressList 时优先用该 id 在列表中找 */
    private var pendingSelectedAddressId: Int = 0

    /** 启动「选择收货地址」页，回调里根据返回的地址 id 更新 pendingSelectedAddressId */
    private val addressPageLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            pendingSelectedAddressId = result.data?.getIntExtra("", 0) ?: 0
        }

    /** 启动「添加收货地址」页，回调中不做处理，返回后由 onStart 刷新地址列表 */
    private val addAddressPageLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

    // ── 弹窗样式与配置 ───────────────────────────────────────────────
    override fun setupDialogWindow() {
        super.setupDialogWindow()
        // Full width, content height and bottom gravity make the window sit like a bottom sheet
        // along the screen's lower edge.
        dialog?.window?.apply {
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate because DialogFragment applies it when the dialog is built,
        // which happens after onCreate.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
        // requireArguments throws if no arguments were set, so the dialog is expected to be
        // created through newInstance.
        product = readProduct(requireArguments())
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogGxtMallExchangeBinding {
        return DialogGxtMallExchangeBinding.inflate(inflater, container, false)
    }

    override fun initData() {
        refreshAddressList()
    }

    override fun initObservers() {
        // Every emitted state runs the address choice again, so a reload can replace the current
        // selection.
        collectUiState(addressViewModel.uiState) { state ->
            applyAddressList(state.addresses)
        }
    }

    override fun onStart() {
        super.onStart()
        // A cached list is applied at once so the address block is filled before the reload
        // started below finishes. The reload then brings in addresses added on the add-address
        // page.
        if (addressViewModel.uiState.value.addresses.isNotEmpty()) {
            applyAddressList(addressViewModel.uiState.value.addresses)
        }
        refreshAddressList()
    }

    private fun refreshAddressList() {
        addressViewModel.loadList()
    }

    // ── 收货地址应用 ─────────────────────────────────────────────────
    /**
     * 根据地址列表更新 UI 与 selectedAddress。优先级：
     * 1. 若有 pendingSelectedAddressId：在列表中找该 id 的地址，找到则清空 pendingSelectedAddressId 并设为选中。
     * 2. 否则选用默认地址（is_default==1）或列表首条。
     * 最后调用 bindAddressSafely() 更新界面上的地址区块。
     */
    private fun applyAddressList(list: List<ShippingAddressItem>) {
        // The pending id is cleared only once it is found, so a stale list cannot lose it. With
        // pending 7 and list [3 (default), 5], address 3 is shown and 7 stays pending. When the
        // next list [3, 5, 7] arrives, 7 is chosen and pending resets to 0.
        selectedAddress = if (pendingSelectedAddressId > 0) {
            val target = list.firstOrNull { it.id == pendingSelectedAddressId }
            if (target != null) {
                pendingSelectedAddressId = 0
            }
            target
                ?: list.firstOrNull { it.is_default == 1 }
                ?: list.firstOrNull()
        } else {
            // An empty list gives null, which makes bindAddress show the add-address entry instead
            // of the address rows.
            list.firstOrNull { it.is_default == 1 } ?: list.firstOrNull()
        }
        bindAddressSafely()
    }

    /**
     * 更新收货地址区块的显示。若已选中地址：显示收货人姓名（tv_receiver_name）、手机号（tv_receiver_phone）和完整地址（tv_address），隐藏 layout_no_address；否则显示 layout_no_address、隐藏地址区块。
     */
    private fun bindAddress() {
        val address = selectedAddress
        binding.layoutAddress.visibility = if (address != null) View.VISIBLE else View.GONE
        binding.layoutNoAddress.visibility = if (address == null) View.VISIBLE else View.GONE
        if (address != null) {
            binding.tvReceiverName.text = address.name
            binding.tvReceiverPhone.text = address.phone
            binding.tvAddress.text = address.fullAddress()
        }
    }

    /** 安全更新 UI，确保 View 已创建后再绑定 */
    private fun bindAddressSafely() {
        // Binding is posted to the view's queue and checked again when it runs, because the
        // fragment may be detached or its binding released in between. If there is no view yet,
        // view?.post skips the bind. runCatching drops any exception thrown while setting the
        // texts.
        view?.post {
            if (!isAdded || view == null || bindingOrNull == null) return@post
            runCatching { bindAddress() }
        }
    }

    // ── 界面交互 ─────────────────────────────────────────────────────
    override fun initView() {
        binding.bindProductHeader(product)
        // The paint flags are OR-ed so the link text is underlined while the existing flags are
        // kept.
        binding.tvNoAddressLink.paintFlags = binding.tvNoAddressLink.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        // Quantity is reset to 1 whenever the view is created, which draws the buttons and totals
        // for a single item.
        quantity = 1
        updateQuantityUi()

        binding.btnClose.click { safeDismiss() }
        binding.btnMinus.click { changeQuantity(-1) }
        binding.btnPlus.click { changeQuantity(1) }
        binding.layoutAddress.click { openSelectAddressPage() }
        binding.tvChangeAddress.click { openSelectAddressPage() }
        binding.layoutNoAddress.click { openAddAddressPage() }
        binding.tvNoAddressLink.click { openAddAddressPage() }
        binding.btnSubmit.click { submitOrder() }
    }

    private fun DialogGxtMallExchangeBinding.bindProductHeader(product: MallScoreProduct) {
        ivProduct.loadImg(product.image)
        tvProductName.text = product.name
        tvPriceNumber.text = formatScore(product.priceScore)
        // The cash part appears only when the product has a positive cash price and the score-only
        // feature flag is off.
        val showCash = product.price > 0.0 && !resources.getBoolean(R.bool.feature_mall_score_only)
        tvPriceCash.visibility = if (showCash) View.VISIBLE else View.GONE
        if (showCash) {
            tvPriceCash.text = getString(R.string.gxt_mall_price_cash_plus_fmt, formatScore(product.price))
        }
    }

    private fun changeQuantity(delta: Int) {
        // Stock of zero or below is treated as 1 so that coerceIn always gets a valid range. With
        // stock 3 and quantity 3, pressing plus keeps 3. With stock 0 the quantity stays at 1.
        val maxStock = product.stock.coerceAtLeast(1)
        quantity = (quantity + delta).coerceIn(1, maxStock)
        updateQuantityUi()
    }

    private fun updateQuantityUi() {
        binding.tvQuantity.text = quantity.toString()
        binding.tvProductQty.text = getString(R.string.gxt_mall_product_qty_fmt, quantity)
        // Totals scale with quantity. For example, priceScore 150.0 and quantity 2 give 300, and
        // price 9.9 gives a cash total of 19.8, which is hidden when the score-only flag is on.
        val scoreTotal = product.priceScore * quantity
        val cashTotal = if (resources.getBoolean(R.bool.feature_mall_score_only)) 0.0 else product.price * quantity
        binding.tvPayAmount.text = getString(R.string.gxt_mall_pay_points_deduct_fmt, formatScore(scoreTotal))
        binding.layoutPayCash.visibility = if (cashTotal > 0.0) View.VISIBLE else View.GONE
        if (cashTotal > 0.0) {
            binding.tvPayCashAmount.text = getString(R.string.gxt_mall_price_cash_plus_fmt, formatScore(cashTotal))
        }

        // Alpha only dims the buttons at the limits, and they stay clickable. Extra presses are
        // held in range by the clamp in changeQuantity.
        binding.btnMinus.alpha = if (quantity <= 1) 0.4f else 1f
        val maxStock = product.stock.coerceAtLeast(1)
        binding.btnPlus.alpha = if (quantity < maxStock) 1f else 0.4f
    }

    private fun openSelectAddressPage() {
        addressPageLauncher.launch(
            Intent(requireContext(), ShippingAddressActivity::class.java).apply {
                putExtra("", true)
            }
        )
    }

    private fun openAddAddressPage() {
        addAddressPageLauncher.launch(Intent(requireContext(), AddShippingAddressActivity::class.java))
    }

    // ── 兑换下单 ─────────────────────────────────────────────────────
    private fun submitOrder() {
        // Without a chosen address, a toast is shown and no order is created.
        val address = selectedAddress
        if (address == null) {
            showToast(getString(R.string.gxt_mall_select_address_toast), true)
            return
        }
        // The amounts are computed the same way as in updateQuantityUi, so the submitted totals
        // match the ones shown, including the zero cash total under the score-only flag.
        mallViewModel.createOrder(
            productId = product.id,
            addressId = address.id,
            quantity = quantity,
            payScores = product.priceScore * quantity,
            payAmount = if (resources.getBoolean(R.bool.feature_mall_score_only)) 0.0 else product.price * quantity
        )
    }

    private fun formatScore(score: Double): String {
        // A whole number is printed without decimals, so 120.0 becomes "120". Values with a
        // fraction go through DecimalFormat instead.
        return if (score % 1.0 == 0.0) {
            score.toLong().toString()
        } else {
            DecimalFormat("").format(score)
        }
    }

    companion object {
        private const val ARG_ID = ""
        private const val ARG_NAME = ""
        private const val ARG_IMAGE = ""
        private const val ARG_PRICE_SCORE = ""
        private const val ARG_PRICE = ""
        private const val ARG_STOCK = ""

        /**
         * The product's fields are stored in the arguments Bundle so that readProduct can rebuild
         * the product in onCreate, including after the fragment is recreated.
         */
        fun newInstance(product: MallScoreProduct): GxtMallExchangeDialog {
            return GxtMallExchangeDialog().apply {
                arguments = Bundle().apply {
                    putInt(ARG_ID, product.id)
                    putString(ARG_NAME, product.name)
                    putString(ARG_IMAGE, product.image)
                    putDouble(ARG_PRICE_SCORE, product.priceScore)
                    putDouble(ARG_PRICE, product.price)
                    putInt(ARG_STOCK, product.stock)
                }
            }
        }

        /** 从 Fragment arguments 中读出商品基本信息。 */
        private fun readProduct(bundle: Bundle): MallScoreProduct {
            // Missing entries come back as 0 from the numeric getters and as an empty string
            // through orEmpty, so the rebuilt product never holds null text.
            return MallScoreProduct(
                id = bundle.getInt(ARG_ID),
                name = bundle.getString(ARG_NAME).orEmpty(),
                image = bundle.getString(ARG_IMAGE).orEmpty(),
                priceScore = bundle.getDouble(ARG_PRICE_SCORE),
                price = bundle.getDouble(ARG_PRICE),
                stock = bundle.getInt(ARG_STOCK)
            )
        }
    }
}
