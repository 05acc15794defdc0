/*
 * Lists the user's score-mall orders in a paged list with pull-to-refresh. Refreshing or loading
 * more calls the view model's loadOrders with the page index. initObserve collects uiState and
 * appends each accepted page, tracking the last applied page so repeated emissions are skipped.
 * Each row shows the product, status, score cost, count, address and time. Statuses 1 to 4 add a
 * logistics button that opens a small dialog.
 */
package com.telrotro.app.ui.mall

import android.app.Dialog
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.view.isVisible

import apkmanager.stringen.v1.H7f96fc5e

import com.drake.brv.utils.setup
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityGxtMallOrderListBinding
import com.telrotro.app.databinding.ItemGxtMallOrderBinding
import com.telrotro.app.vm.ExchangeMallViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.model.MallScoreOrderItem
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.uistate.evaluatePageApply
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.loadImg

import java.text.DecimalFormat

class GxtMallOrderListActivity : ShyBaseActivity<ExchangeMallViewModel, ActivityGxtMallOrderListBinding>() {

    /**
     * Last page added to the list. It is reset to 0 when page 1 is requested and passed to
     * evaluatePageApply with each emitted page to decide whether that page's orders are applied.
     */
    private var lastAppliedOrdersPage = 0

    companion object {
        /** 每页条数，用于判定是否还有下一页 */
        private const val ORDER_PAGE_SIZE = 10

        /** 显示「查看物流」入口的订单状态 */
        private val LOGISTICS_VISIBLE_STATUSES = setOf(1, 2, 3, 4)
    }

    override fun onInitView(binding: ActivityGxtMallOrderListBinding) {
        binding.immersiveTitle.tvTitleBarTitle.text = getString(R.string.gxt_mall_order_list_title)
        setupOrderList(binding)
    }

    private fun setupOrderList(binding: ActivityGxtMallOrderListBinding) {
        binding.page.onEmpty {
            findViewById<TextView>(R.id.tvContent)!!.text = getString(R.string.gxt_mall_order_list_empty)
        }
        binding.rvOrders.setup {
            addType<MallScoreOrderItem>(R.layout.item_gxt_mall_order)
            onBind {
                val model = getModel<MallScoreOrderItem>()
                val item = getBinding<ItemGxtMallOrderBinding>()
                item.ivProduct.loadImg(model.productImage)
                item.tvProductName.text = model.productName
                item.tvStatus.text = model.statusText
                item.tvConsumeScore.text = getString(
                    R.string.gxt_mall_order_consume_fmt,
                    formatScore(model.consumeScore),
                )
                item.tvBuyCount.text = getString(R.string.gxt_mall_order_count_fmt, model.buyCount)
                item.tvAddress.text = getString(R.string.gxt_mall_order_address_fmt, model.address)
                item.tvCreatedAt.text = getString(R.string.gxt_mall_order_time_fmt, model.createdAt)
                bindFulfillmentAction(item, model)
            }
        }
        binding.page.onRefresh {
            // An index of 1 or less means a fresh load from the top, so page tracking starts over
            // and page 1 is accepted again.
            if (index <= 1) {
                lastAppliedOrdersPage = 0
            }
            viewModel.loadOrders(index)
        }.refresh()
    }

    private fun bindFulfillmentAction(item: ItemGxtMallOrderBinding, order: MallScoreOrderItem) {
        val showLogistics = order.status in LOGISTICS_VISIBLE_STATUSES
        // Visibility is set on every bind so a recycled row never keeps the previous order's
        // state. The pending-shipment label stays hidden for every status.
        item.tvPendingShipment.visibility = View.GONE
        item.btnViewLogistics.isVisible = showLogistics
        if (showLogistics) {
            // The click listener is attached only when the button is shown.
            item.btnViewLogistics.click { showLogisticsDialog() }
        }
    }

    private fun showLogisticsDialog() {
        val dlg = Dialog(this, io.openim.android.ouicore.R.style.common_dialog)
        dlg.setContentView(R.layout.dialog_gxt_mall_logistics)
        // The width is 85% of the screen, capped at 320dp. For example, 1080px at density 3 gives
        // min(918, 960) = 918. A 1600px screen at density 2 gives min(1360, 640) = 640.
        dlg.window?.setLayout(
            (resources.displayMetrics.widthPixels * 0.85f).toInt().coerceAtMost(dp(320)),
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        dlg.findViewById<TextView>(R.id.tvLogisticsAcknowledge)!!.apply {
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            click { dlg.dismiss() }
        }
        dlg.show()
    }

    /**
     * Converts dp to pixels, adding 0.5 so truncation rounds to the nearest pixel.
     */
    private fun dp(v: Int) = (v * resources.displayMetrics.density + 0.5f).toInt()

    private fun formatScore(value: Double): String = when {
        // Whole scores print without a decimal part, so 120.0 becomes "120". Fractional scores go
        // through a DecimalFormat.
        value % 1.0 == 0.0 -> value.toLong().toString()
        else -> DecimalFormat(H7f96fc5e._se_v1("").intern()).format(value)
    }

    override fun initObserve() {
        collectUiState(viewModel.uiState) { state ->
            val orders = state.orders ?: run {
                binding.page.finishRefresh()
                return@collectUiState
            }
            val decision = evaluatePageApply(lastAppliedOrdersPage, state.ordersPage)
            // A page the decision rejects leaves the list unchanged but still ends the refresh.
            if (!decision.shouldApply) {
                binding.page.finishRefresh()
                return@collectUiState
            }
            lastAppliedOrdersPage = decision.nextAppliedPage
            // More pages are assumed when a full page of 10 arrived or the total exceeds the rows
            // covered so far. For example, page 2 with 7 items and a total of 25 gives 25 > 20, so
            // there is more. A total of 17 gives 17 > 20, which is false, so loading stops.
            binding.page.addData(orders.list, hasMore = {
                orders.list.size >= ORDER_PAGE_SIZE ||
                    (orders.total > 0 && orders.total > state.ordersPage * ORDER_PAGE_SIZE)
            })
        }
    }
}
