/*
 * Shows a two-column grid of score-priced products with the user's score balance, loads more pages
 * as the user scrolls, and turns order outcomes from the view model into result screens or a tip
 * dialog. The view model's uiState drives both the balance text and the grid.
 * maybeLoadNextPageIfNearBottom is reached from two places: after each list update and on every
 * scroll change. Exchange dialogs are child fragments, so order results can find and dismiss them.
 */
package com.telrotro.app.ui

import android.app.Dialog
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import apkmanager.stringen.v1.H7f96fc5e
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.setup
import com.telrotro.app.R
import com.telrotro.app.databinding.FragmentGxtExchangeMallBinding
import com.telrotro.app.databinding.ItemGxtMallProductBinding
import com.telrotro.app.ui.mall.GxtExchangeMallActivity
import com.telrotro.app.ui.mall.GxtMallExchangeDialog
import com.telrotro.app.ui.mall.GxtMallOrderListActivity
import com.telrotro.app.ui.mall.GxtMallOrderResultActivity
import com.telrotro.app.ui.mall.GxtScoreDetailActivity
import com.telrotro.app.vm.ExchangeMallViewModel
import com.telrotro.shybase.base.ShyBaseFragment
import com.telrotro.shybase.model.MallScoreProduct
import com.telrotro.shybase.uistate.PageStatusViews
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.loadImg
import com.telrotro.shybase.utils.startPage
import java.text.DecimalFormat

/**
 * The view model and binding come from ShyBaseFragment. initView wires the views, initData starts
 * the first loads, and initObserve reacts to state and order events.
 */
class GxtExchangeMallFragment : ShyBaseFragment<ExchangeMallViewModel, FragmentGxtExchangeMallBinding>() {

    companion object {
        fun newInstance(): GxtExchangeMallFragment = GxtExchangeMallFragment()
    }

    override fun initData() {
        // Page 1 replaces the product list. Later pages are requested only through
        // loadNextProducts.
        viewModel.loadProducts(1)
        viewModel.loadScoreBalance()
    }

    override fun initObserve() {
        collectUiState(viewModel.uiState) { state ->
            binding.tvScoreBalance.text = formatScore(state.scoreBalance)
            PageStatusViews.bind(state.pageStatus, listOf(binding.rvProducts), binding.tvProductEmpty)
            // The adapter gets new models only when pageStatus is 1. After that, a posted check
            // runs once the grid has laid out its new rows, so a short first page that does not
            // fill the screen still asks for the next page without any scrolling.
            if (state.pageStatus == 1) {
                binding.rvProducts.bindingAdapter.models = state.productList
                binding.rvProducts.post { maybeLoadNextPageIfNearBottom() }
            }
        }
        // Any exchange dialog still open is dismissed before the result page opens. Balance and
        // page 1 are then reloaded so both reflect the spent score.
        viewModel.createOrderSuccess.observe(viewLifecycleOwner) { ev ->
            childFragmentManager.fragments.filterIsInstance<GxtMallExchangeDialog>()
                .forEach { it.safeDismiss() }
            startPage(
                GxtMallOrderResultActivity::class.java,
                GxtMallOrderResultActivity.bundle(true, consumeScore = ev.consumeScore, consumePrice = ev.consumePrice)
            )
            viewModel.loadScoreBalance()
            viewModel.loadProducts(1)
        }
        viewModel.createOrderFailed.observe(viewLifecycleOwner) { msg ->
            childFragmentManager.fragments.filterIsInstance<GxtMallExchangeDialog>()
                .forEach { it.safeDismiss() }
            startPage(
                GxtMallOrderResultActivity::class.java,
                GxtMallOrderResultActivity.bundle(false, failMessage = msg)
            )
        }
        // A blocked order opens only the tip dialog. The exchange dialog stays open and no result
        // page starts.
        viewModel.createOrderPlatformBlocked.observe(viewLifecycleOwner) { msg ->
            showPlatformTipDialog(msg)
        }
    }

    override fun FragmentGxtExchangeMallBinding.initView() {
        mainTabTitleBar.applyTitleBarBgHeightStatusBarPlusDp()
        mainTabTitleBar.titleBarBg.isVisible = false
        mainTabTitleBar.root.setBackgroundColor(0xFFF5F5F5.toInt())
        mainTabTitleBar.tvTitleBarTitle.text = getString(R.string.nav_tab_exchange_mall)
        // The back arrow appears only when the host activity is GxtExchangeMallActivity. In any
        // other host it stays hidden and has no click handler.
        val isExchangeMall = requireActivity() is GxtExchangeMallActivity
        mainTabTitleBar.ivTitleBarLeft.isVisible = isExchangeMall
        if (isExchangeMall) {
            mainTabTitleBar.ivTitleBarLeft.setImageResource(R.drawable.ic_back)
            mainTabTitleBar.ivTitleBarLeft.click { requireActivity().finish() }
        }
        mainTabTitleBar.tvTitleBarRightText.isVisible = true
        mainTabTitleBar.tvTitleBarRightText.text = getString(R.string.gxt_mall_exchange_records)
        mainTabTitleBar.tvTitleBarRightText.click { startPage(GxtMallOrderListActivity::class.java) }

        setupProductGrid(this)
        tvScoreDetail.click { startPage(GxtScoreDetailActivity::class.java) }
        setupAutoLoadMoreOnScroll(this)
    }

    override fun onResume() {
        super.onResume()
        // The balance is refreshed on every resume, which covers changes made on pages opened from
        // here.
        viewModel.loadScoreBalance()
    }

    /**
     * Rounds to the nearest pixel, unlike the spacing values below, which truncate.
     */
    private fun dp(v: Int): Int = (v * resources.displayMetrics.density + 0.5f).toInt()

    private fun formatScore(v: Double): String {
        // Whole values drop the fraction, so 120.0 shows as "120". Any other value goes through
        // DecimalFormat.
        return if (v % 1.0 == 0.0) v.toLong().toString() else DecimalFormat(H7f96fc5e._se_v1("").intern()).format(v)
    }

    private fun maybeLoadNextPageIfNearBottom() {
        // The posted runnable may run after the view is gone, so a missing binding or a detached
        // fragment ends the check.
        val vb = bindingOrNull ?: return
        if (!isAdded) return
        val state = viewModel.uiState.value
        if (state.pageStatus != 1) return
        if (!state.productHasMore) return
        val sv = vb.productScrollView
        val contentView = sv.getChildAt(0) ?: return
        val threshold = (48 * resources.displayMetrics.density).toInt()
        // The distance in pixels between the bottom of the visible window and the end of the
        // scroll content. With density 2 the threshold is 96 px. Content bottom 3000, height 1200
        // and scrollY 1750 leave 50 px, so the next page is requested.
        val remaining = contentView.bottom - (sv.height + sv.scrollY)
        if (remaining <= threshold) {
            viewModel.loadNextProducts()
        }
    }

    private fun setupAutoLoadMoreOnScroll(binding: FragmentGxtExchangeMallBinding) {
        binding.productScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
            maybeLoadNextPageIfNearBottom()
        })
    }

    private fun setupProductGrid(binding: FragmentGxtExchangeMallBinding) {
        val spanCount = 2
        val columnSpacingPx = (13 * resources.displayMetrics.density).toInt()
        val rowSpacingPx = (10 * resources.displayMetrics.density).toInt()
        binding.rvProducts.addItemDecoration(
            GxtMallGridSpacing(
                spanCount = spanCount,
                columnSpacingPx = columnSpacingPx,
                rowSpacingPx = rowSpacingPx
            )
        )
        binding.rvProducts.layoutManager = GridLayoutManager(requireContext(), spanCount)
        binding.rvProducts.setup {
            addType<MallScoreProduct>(R.layout.item_gxt_mall_product)
            onBind {
                val model = getModel<MallScoreProduct>()
                val b = getBinding<ItemGxtMallProductBinding>()
                b.tvName.text = model.name
                b.ivProduct.loadImg(model.image)
                b.tvPriceNumber.text = formatScore(model.priceScore)

                // The cash add-on shows only for a positive cash price and when the
                // feature_mall_score_only flag is false.
                val cashOn = model.price > 0.0 && !resources.getBoolean(R.bool.feature_mall_score_only)
                b.tvPriceCash.isVisible = cashOn
                if (cashOn) {
                    b.tvPriceCash.text = getString(R.string.gxt_mall_price_cash_plus_fmt, formatScore(model.price))
                }
                b.btnExchange.click { showExchangeDialog(model) }
            }
        }
    }

    private fun showExchangeDialog(product: MallScoreProduct) {
        val tag = H7f96fc5e._se_v1("").intern()
        val existing = childFragmentManager.findFragmentByTag(tag)
        if (existing is GxtMallExchangeDialog) {
            // A repeated tap while the dialog is visible does nothing. A leftover instance that is
            // not showing is removed, and the removal is executed at once so the new dialog does
            // not meet it under the same tag.
            if (existing.isShowing()) return
            childFragmentManager.beginTransaction().remove(existing).commitAllowingStateLoss()
            childFragmentManager.executePendingTransactions()
        }
        GxtMallExchangeDialog.newInstance(product).showSafely(childFragmentManager)
    }

    /**
     * Spaces grid cells by position. It assumes each item takes one span, so the column is pos %
     * spanCount.
     */
    private class GxtMallGridSpacing(
        private val spanCount: Int,
        private val columnSpacingPx: Int,
        private val rowSpacingPx: Int
    ) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val pos = parent.getChildAdapterPosition(view)
            // Views that are not bound to an adapter position get no offsets.
            if (pos == RecyclerView.NO_POSITION) return

            val column = pos % spanCount
            // Share the column gap between neighbouring items so every column keeps the same width.
            outRect.left = columnSpacingPx * column / spanCount
            // With 2 spans and a 39 px gap, column 0 gets left 0 and right 20, and column 1 gets
            // left 19 and right 0. Together that makes 39 px between the columns and none at the
            // outer edges.
            outRect.right = columnSpacingPx - (column + 1) * columnSpacingPx / spanCount
            // Only rows after the first get top spacing, so the grid starts flush with its top.
            if (pos >= spanCount) {
                outRect.top = rowSpacingPx
            }
        }
    }

    private fun showPlatformTipDialog(message: String) {
        val dialog = Dialog(requireActivity(), io.openim.android.ouicore.R.style.common_dialog)
        dialog.setContentView(R.layout.dialog_gxt_mall_platform_tip)
        // The width is 85% of the screen, capped at 320 dp. On a 1080 px screen at density 3 that
        // is 918 px, because the cap is 960 px. The height wraps its content.
        dialog.window?.setLayout(
            (resources.displayMetrics.widthPixels * 0.85f).toInt().coerceAtMost(dp(320)),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Both lookups are null-safe, so a layout without these ids shows the dialog without text
        // or a dismiss link.
        dialog.findViewById<TextView>(R.id.tvPlatformTipMessage)?.text = message
        dialog.findViewById<TextView>(R.id.tvPlatformTipAck)?.apply {
            paintFlags = paintFlags or android.graphics.Paint.UNDERLINE_TEXT_FLAG
            click { dialog.dismiss() }
        }
        dialog.show()
    }
}
