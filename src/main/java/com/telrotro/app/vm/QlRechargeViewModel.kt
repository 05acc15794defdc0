/*
 * Drives the recharge-category screen. It shows the cached user balance at once, then fetches
 * deposit categories, and it preselects the first category or records an empty or failed result.
 * `selectCategory` only rewrites the selection and tip. `formatYen` is shared with the detail
 * screen, so both screens format the balance the same way.
 */
package com.telrotro.app.vm

import apkmanager.stringen.v1.StringLookup

import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.model.DepositCategory
import com.telrotro.shybase.model.MineUseInfo
import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.vm.BaseViewModel

import io.openim.android.ouicore.utils.XLog

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class QlRechargeViewModel : BaseViewModel() {
    private val _uiState = MutableStateFlow(QlRechargeUiState())
    val uiState: StateFlow<QlRechargeUiState> = _uiState.asStateFlow()

    fun load() {
        // The balance is read from the cache once, before the coroutine starts, and is never
        // refreshed from the network here.
        val user: MineUseInfo? = UserCache.instance.user
        val balance: Double = user?.balance ?: 0.0
        launch(false) {
            _uiState.update {
                it.copy(
                    pageStatus = 0,
                    balanceText = formatYen(balance),
                )
            }
            try {
                val categories: List<DepositCategory> = MineRepository.getDepositCategories()
                // The first category becomes the default selection; with an empty list the id
                // falls back to 0 and the tip to blank.
                val firstCategory = categories.firstOrNull()
                _uiState.update {
                    it.copy(
                        pageStatus = if (categories.isEmpty()) 2 else 1,
                        categories = categories,
                        selectedCategoryId = firstCategory?.id ?: 0,
                        tipText = firstCategory?.description ?: "",
                    )
                }
            } catch (e: Exception) {
                XLog.e(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), e)
                // On failure, only the status changes, so any categories from an earlier
                // successful load stay in the state.
                _uiState.update { it.copy(pageStatus = 3) }
            }
        }
    }

    /**
     * The category is not checked against the loaded list, so any passed category becomes the
     * selection.
     */
    fun selectCategory(category: DepositCategory) {
        _uiState.update {
            it.copy(
                selectedCategoryId = category.id,
                tipText = category.description,
            )
        }
    }

    companion object {
        fun formatYen(value: Double): String {
            // `BigDecimal(Double)` keeps the double's exact binary value, so 2.675 (really
            // 2.67499…) rounds to 2.67, not 2.68.
            val bd = BigDecimal(value).setScale(2, RoundingMode.HALF_UP)
            // US symbols make the decimal separator "." whatever the device locale is.
            val symbols = DecimalFormatSymbols(Locale.US)
            val formatter = DecimalFormat(StringLookup._se_v1("").intern(), symbols)
            return StringLookup._se_v1("").intern() + formatter.format(bd)
        }
    }
}
