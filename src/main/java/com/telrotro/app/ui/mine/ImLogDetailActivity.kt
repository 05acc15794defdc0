/*
 * Shows the text of one log file, read on the IO dispatcher, and lets the user narrow it by level
 * chip and a debounced keyword search. initView checks the file and wires the chips and search box
 * before starting the load. The load stores the text in rawLogText, and every later render goes
 * through applyFilter. applyFilter reads the shared currentLevel and the search text, filters on
 * the Default dispatcher, and writes the summary and content views. Taps or typing before the load
 * ends do nothing, because applyFilter returns while rawLogText is still empty.
 */
package com.telrotro.app.ui.mine

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityImLogDetailBinding
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.vm.BaseViewModel
import io.openim.android.ouicore.im.ImLogExporter
import io.openim.android.ouicore.im.ImLogFilter
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ImLogDetailActivity : ShyBaseActivity<BaseViewModel, ActivityImLogDetailBinding>() {

    companion object {
        const val EXTRA_LOG_NAME = ""
        const val EXTRA_LOG_PATH = ""
        /**
         * Each edit cancels the pending job, so filtering runs only 250 ms after the last change.
         * For example, five keystrokes 100 ms apart produce one filter run.
         */
        private const val SEARCH_DEBOUNCE_MS = 250L
    }

    /**
     * Stays empty until the load completes, and applyFilter reads empty as not loaded yet.
     */
    private var rawLogText: String = ""
    private var currentLevel = ImLogFilter.Level.ALL
    /**
     * Holds the pending debounced search so the next edit can cancel it.
     */
    private var searchJob: Job? = null

    override fun ActivityImLogDetailBinding.initView() {
        val path = intent.getStringExtra(EXTRA_LOG_PATH).orEmpty()
        // Falls back to the file's own name when the name extra is missing or blank.
        val name = intent.getStringExtra(EXTRA_LOG_NAME).orEmpty()
            .ifBlank { File(path).name }

        immersiveTitle.tvTitleBarTitle.text = name

        val file = File(path)
        // When this check fails, the activity finishes before any filter listeners are attached.
        if (!ImLogExporter.isLogFile(file)) {
            showToast(getString(R.string.im_log_detail_not_found))
            finish()
            return
        }

        setupFilters(this)
        lifecycleScope.launch {
            // A read that throws becomes null and then an empty string, so a failed read and an
            // empty file both take the not-found exit below.
            rawLogText = withContext(Dispatchers.IO) {
                try {
                    ImLogExporter.readLogText(file)
                } catch (e: Exception) {
                    null
                }
            } ?: ""
            progress.visibility = View.GONE
            if (rawLogText.isEmpty()) {
                showToast(getString(R.string.im_log_detail_not_found))
                finish()
                return@launch
            }
            layoutFilter.visibility = View.VISIBLE
            scrollContent.visibility = View.VISIBLE
            // Only the first render scrolls to the bottom, and later chip or search changes keep
            // the current position.
            applyFilter(scrollToEnd = true)
        }
    }

    private fun setupFilters(binding: ActivityImLogDetailBinding) {
        val views = listOf(binding.tvFilterAll, binding.tvFilterError, binding.tvFilterWarn, binding.tvFilterInfo)

        binding.tvFilterAll.clickFilter {
            selectLevel(views, ImLogFilter.Level.ALL, binding.tvFilterAll)
        }
        binding.tvFilterError.clickFilter {
            selectLevel(views, ImLogFilter.Level.ERROR, binding.tvFilterError)
        }
        binding.tvFilterWarn.clickFilter {
            selectLevel(views, ImLogFilter.Level.WARN, binding.tvFilterWarn)
        }
        binding.tvFilterInfo.clickFilter {
            selectLevel(views, ImLogFilter.Level.INFO, binding.tvFilterInfo)
        }

        updateFilterChipStyle(binding.tvFilterAll, selected = true)
        updateFilterChipStyle(binding.tvFilterError, selected = false)
        updateFilterChipStyle(binding.tvFilterWarn, selected = false)
        updateFilterChipStyle(binding.tvFilterInfo, selected = false)

        // Debounce search input before re-filtering
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                // Drops the earlier pending search so only the latest text is filtered.
                searchJob?.cancel()
                searchJob = lifecycleScope.launch {
                    delay(SEARCH_DEBOUNCE_MS)
                    applyFilter(scrollToEnd = false)
                }
            }
        })
    }

    private fun TextView.clickFilter(block: () -> Unit) {
        setOnClickListener { block() }
    }

    /**
     * Records the level, gives only the chip identical to the tapped one the selected style, then
     * re-filters with the current search text.
     */
    private fun selectLevel(views: List<TextView>, level: ImLogFilter.Level, selected: TextView) {
        currentLevel = level
        views.forEach { updateFilterChipStyle(it, it === selected) }
        applyFilter(scrollToEnd = false)
    }

    private fun updateFilterChipStyle(view: TextView, selected: Boolean) {
        view.setBackgroundResource(
            if (selected) R.drawable.bg_im_log_filter_selected else R.drawable.bg_im_log_filter_normal,
        )
        view.setTextColor(
            ContextCompat.getColor(
                this,
                if (selected) android.R.color.white else io.openim.android.ouicore.R.color.color_333333,
            ),
        )
    }

    private fun applyFilter(scrollToEnd: Boolean) {
        if (rawLogText.isEmpty()) return
        // The keyword is read and trimmed on the main thread before filtering moves off it, so
        // surrounding spaces never count toward a match.
        val keyword = binding.etSearch.text?.toString().orEmpty().trim()
        lifecycleScope.launch {
            val result = withContext(Dispatchers.Default) {
                ImLogFilter.filter(rawLogText, currentLevel, keyword)
            }
            binding.tvFilterSummary.text = getString(
                R.string.im_log_filter_summary,
                result.matchedLines,
                result.totalLines,
            )
            binding.tvContent.text = when {
                // A zero match count shows the empty message instead of text, and highlighting
                // applies only when a keyword was entered.
                result.matchedLines == 0 -> getString(R.string.im_log_filter_empty)
                keyword.isEmpty() -> result.text
                else -> ImLogFilter.highlightKeyword(
                    result.text,
                    keyword,
                    ContextCompat.getColor(this@ImLogDetailActivity, R.color.im_log_search_highlight),
                )
            }
            if (scrollToEnd && result.matchedLines > 0) {
                // Posted so the scroll runs after the new text has been laid out and the full
                // height is known.
                binding.scrollContent.post {
                    binding.scrollContent.fullScroll(View.FOCUS_DOWN)
                }
            }
        }
    }
}
