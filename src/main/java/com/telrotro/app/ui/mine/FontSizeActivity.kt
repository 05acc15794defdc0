/*
 * Lets the user choose between a normal and a large font scale and previews the choice live before
 * it is applied. The view model is seeded with the stored level, and tapping a row calls select.
 * Each emitted UI state re-renders the check icons and resizes three preview texts. The apply
 * button compares the selected level with the applied one: if they are equal it just closes the
 * screen, otherwise it passes the selected level and MainActivity to LanguageUtil.switchFontScale.
 */
package com.telrotro.app.ui.mine

import android.view.View
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityFontSizeBinding
import com.telrotro.app.databinding.ItemFontSizeOptionBinding
import com.telrotro.app.ui.MainActivity
import com.telrotro.app.vm.FontSizeViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.click
import io.openim.android.ouicore.utils.FontScaleLevel
import io.openim.android.ouicore.utils.FontScalePreference
import io.openim.android.ouicore.utils.LanguageUtil

class FontSizeActivity : ShyBaseActivity<FontSizeViewModel, ActivityFontSizeBinding>() {

    override fun initData() {
        // Seeds both the selected and applied level from the saved preference, so the apply
        // button's equality check starts out true.
        viewModel.load(FontScalePreference.currentLevel(this))
    }

    override fun ActivityFontSizeBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(R.string.settings_font_size_title)
        immersiveTitle.submit2.visibility = View.VISIBLE
        immersiveTitle.submit2.text = getString(R.string.settings_font_size_apply)
        immersiveTitle.submit2.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)

        bindRow(rowNormal, FontScaleLevel.NORMAL)
        bindRow(rowLarge, FontScaleLevel.LARGE)

        immersiveTitle.submit2.click {
            val state = viewModel.uiState.value
            // Nothing changed, so the screen closes instead of going through a font scale switch.
            if (state.selected == state.applied) {
                finish()
                return@click
            }
            LanguageUtil.switchFontScale(
                state.selected,
                this@FontSizeActivity,
                MainActivity::class.java
            )
        }
    }

    override fun initObserve() {
        collectUiState(viewModel.uiState) { state ->
            renderLevels(state.selected)
            // Runs on every state emission, so the preview follows each tap before anything is
            // applied.
            applyPreview(state.selected.scale)
        }
    }

    private fun bindRow(row: ItemFontSizeOptionBinding, level: FontScaleLevel) {
        row.tvLevel.setText(level.labelRes())
        row.root.click { viewModel.select(level) }
    }

    private fun renderLevels(selected: FontScaleLevel) {
        bindSelect(binding.rowNormal, selected == FontScaleLevel.NORMAL)
        bindSelect(binding.rowLarge, selected == FontScaleLevel.LARGE)
    }

    private fun bindSelect(row: ItemFontSizeOptionBinding, selected: Boolean) {
        row.ivSelect.setImageResource(
            if (selected) R.drawable.ic_withdrawal_select_on else R.drawable.ic_withdrawal_select_off
        )
    }

    private fun applyPreview(scale: Float) {
        setPreviewSp(binding.tvPreviewBubble, 15f, scale)
        setPreviewSp(binding.tvPreviewSetting, 14f, scale)
        setPreviewSp(binding.tvFontHint, 12f, scale)
    }

    /**
     * The size is set in raw pixels as baseSp × density × scale, which leaves out the system font
     * scale that sp units would add. For example, 15 sp at density 3 with a scale of 1.2 gives 54
     * px.
     */
    private fun setPreviewSp(tv: android.widget.TextView, baseSp: Float, scale: Float) {
        val density = resources.displayMetrics.density
        tv.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, baseSp * density * scale)
    }

    /**
     * The when must cover every FontScaleLevel, so adding a level also needs a label here, a row
     * in initView and a check in renderLevels.
     */
    private fun FontScaleLevel.labelRes(): Int = when (this) {
        FontScaleLevel.NORMAL -> R.string.settings_font_size_normal
        FontScaleLevel.LARGE -> R.string.settings_font_size_large
    }
}
