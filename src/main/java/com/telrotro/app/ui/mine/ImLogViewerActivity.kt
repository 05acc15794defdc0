/*
 * Lists the app's diagnostic log files and lets the user open, upload, share a link to, or export
 * each one, or export all logs at once. Each load asks ImLogExporter for the entries and builds a
 * new LogFileAdapter whose row callbacks lead back into this activity. Uploads go through
 * ImLogViewerVM. A link from a successful upload is stored in ImLogUploadCache, which both the
 * share path and row binding read: a row can then show an uploaded tag, and sharing can reuse the
 * link. Exports build a zip on the IO dispatcher and pass it to the share chooser.
 */
package com.telrotro.app.ui.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import apkmanager.stringen.v1.StringLookup
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityImLogViewerBinding
import com.telrotro.app.databinding.ItemImLogFileBinding
import com.telrotro.app.utils.ImLogDeviceInfo
import com.telrotro.app.utils.ImLogLinkShareHelper
import com.telrotro.app.utils.ImLogShareLink
import com.telrotro.app.vm.ImLogViewerVM
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.utils.startPage
import io.openim.android.ouicore.im.CallDiagnosticLogger
import io.openim.android.ouicore.im.ChatHistoryDiagnosticLogger
import io.openim.android.ouicore.im.CrashDiagnosticLogger
import io.openim.android.ouicore.im.FileDownloadDiagnosticLogger
import io.openim.android.ouicore.im.ImConnDiagnosticLogger
import io.openim.android.ouicore.im.ImLogExporter
import io.openim.android.ouicore.im.ImLogUploadCache
import io.openim.android.ouicore.im.ImSyncDiagnosticLogger
import io.openim.android.ouicore.im.StartupDiagnosticLogger
import io.openim.android.ouicore.im.UploadFailureLogger
import io.openim.android.ouicore.im.VoiceDiagnosticLogger
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ImLogViewerActivity : ShyBaseActivity<ImLogViewerVM, ActivityImLogViewerBinding>() {

    /**
     * Kept so a finished upload can refresh its row; it is null while the list is empty, and the
     * safe call on it then does nothing.
     */
    private var adapter: LogFileAdapter? = null

    override fun ActivityImLogViewerBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(R.string.im_log_viewer_title)
        immersiveTitle.submit2.apply {
            visibility = View.VISIBLE
            text = getString(R.string.im_log_export_all)
            // Clears every compound drawable on the title-bar button so it shows only the export
            // text.
            setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            click { exportAllLogs() }
        }
        loadLogList()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on each resume picks up log files written, and links cached, while the user
        // was away.
        loadLogList()
    }

    private fun loadLogList() {
        val entries = ImLogExporter.listLogEntries()
        // An empty result hides the list, shows the empty text and drops the adapter.
        if (entries.isEmpty()) {
            binding.rvLogs.visibility = View.GONE
            binding.tvEmpty.visibility = View.VISIBLE
            adapter = null
            return
        }
        binding.tvEmpty.visibility = View.GONE
        binding.rvLogs.visibility = View.VISIBLE
        // The adapter gets only non-null entries, so the positions its callbacks report index this
        // filtered list.
        adapter = LogFileAdapter(
            entries.filterNotNull(),
            onOpenDetail = { entry ->
                startPage(this, ImLogDetailActivity::class.java, Bundle().apply {
                    // An entry with no file is passed as an empty path through orEmpty; both
                    // bundle keys come from StringLookup.
                    putString(StringLookup._se_v1("").intern(), entry.file?.absolutePath.orEmpty())
                    putString(StringLookup._se_v1("").intern(), entry.name)
                })
            },
            onUpload = { entry, position ->
                uploadLog(entry, position)
            },
            onCopyLink = { entry, position ->
                shareLogLink(entry, position)
            },
            onExport = { entry ->
                exportLog(entry)
            }
        )
        binding.rvLogs.adapter = adapter
    }

    private fun shareLogLink(entry: ImLogExporter.LogFileEntry, position: Int) {
        // A non-blank cached link for this file is forwarded directly with no new upload;
        // otherwise the file is uploaded first and the fresh link is forwarded.
        val cached = ImLogUploadCache.getCachedLink(entry.file)
        if (!cached.isNullOrBlank()) {
            ImLogLinkShareHelper.openForwardPicker(entry.name, cached)
            return
        }
        uploadLogAsZip(entry, position) { link ->
            ImLogLinkShareHelper.openForwardPicker(entry.name, link)
        }
    }

    /**
     * Only a success toast is shown here, but uploadLogAsZip still caches the link and refreshes
     * the row.
     */
    private fun uploadLog(entry: ImLogExporter.LogFileEntry, position: Int) {
        uploadLogAsZip(entry, position) {
            showToast(getString(R.string.im_log_upload_success))
        }
    }

    private fun uploadLogAsZip(
        entry: ImLogExporter.LogFileEntry,
        position: Int,
        onLinkReady: (String) -> Unit
    ) {
        val file = entry.file
        // With no file there is nothing to zip, so it fails at once without calling the view
        // model.
        if (file == null) {
            showToast(getString(R.string.im_log_upload_failed))
            return
        }
        // Device info and a scene string chosen from the file type go with the zip.
        viewModel.uploadLogZip(
            this,
            file,
            ImLogDeviceInfo.build(this),
            uploadLogScene(entry),
            onSuccess = { image ->
                val link = ImLogShareLink.resolve(image)
                if (link.isBlank()) {
                    showToast(getString(R.string.im_log_upload_failed))
                    return@uploadLogZip
                }
                ImLogUploadCache.saveLink(entry.file, link)
                onLinkReady(link)
                adapter?.notifyItemChanged(position)
            },
            onError = { e ->
                showToast(e.message?.takeIf { it.isNotBlank() } ?: getString(R.string.im_log_upload_failed))
            }
        )
    }

    private fun exportLog(entry: ImLogExporter.LogFileEntry) {
        lifecycleScope.launch {
            // Zipping runs on the IO dispatcher; a null result means no zip was made.
            val exportFile = withContext(Dispatchers.IO) {
                ImLogExporter.createExportZipForFile(
                    this@ImLogViewerActivity,
                    entry.file,
                    ImLogDeviceInfo.build(this@ImLogViewerActivity)
                )
            }
            if (exportFile == null) {
                showToast(getString(R.string.permission_export_logs_failed))
                return@launch
            }
            ImLogExporter.shareExportFile(
                this@ImLogViewerActivity,
                exportFile,
                getString(R.string.permission_export_logs_chooser)
            )
        }
    }

    private fun exportAllLogs() {
        lifecycleScope.launch {
            val exportFile = withContext(Dispatchers.IO) {
                // Same flow as exportLog, but every log goes into one zip.
                ImLogExporter.createExportZip(
                    this@ImLogViewerActivity,
                    ImLogDeviceInfo.build(this@ImLogViewerActivity)
                )
            }
            if (exportFile == null) {
                // When there is no zip, hasLogFiles picks the message: logs present means the
                // export failed, none means there was nothing to export.
                val msg = if (ImLogExporter.hasLogFiles()) {
                    R.string.permission_export_logs_failed
                } else {
                    R.string.permission_export_logs_empty
                }
                showToast(getString(msg))
                return@launch
            }
            ImLogExporter.shareExportFile(
                this@ImLogViewerActivity,
                exportFile,
                getString(R.string.permission_export_logs_chooser)
            )
        }
    }

    /**
     * Checks run top to bottom and the first match wins, so a file matching several loggers gets
     * the earlier scene; a file matching none gets the else value.
     */
    private fun uploadLogScene(entry: ImLogExporter.LogFileEntry): String {
        val file = entry.file
        return when {
            UploadFailureLogger.isUploadFailureLogFile(file) -> StringLookup._se_v1("").intern()
            ChatHistoryDiagnosticLogger.isChatHistoryDiagLogFile(file) -> StringLookup._se_v1("").intern()
            ImConnDiagnosticLogger.isImConnDiagLogFile(file) -> StringLookup._se_v1("").intern()
            ImSyncDiagnosticLogger.isImSyncDiagLogFile(file) -> StringLookup._se_v1("").intern()
            CallDiagnosticLogger.isCallDiagLogFile(file) -> StringLookup._se_v1("").intern()
            StartupDiagnosticLogger.isStartupDiagLogFile(file) -> StringLookup._se_v1("").intern()
            FileDownloadDiagnosticLogger.isFileDownloadDiagLogFile(file) -> StringLookup._se_v1("").intern()
            VoiceDiagnosticLogger.isVoiceDiagLogFile(file) -> StringLookup._se_v1("").intern()
            CrashDiagnosticLogger.isCrashDiagLogFile(file) -> StringLookup._se_v1("").intern()
            else -> StringLookup._se_v1("").intern()
        }
    }

    private class LogFileAdapter(
        private val items: List<ImLogExporter.LogFileEntry>,
        private val onOpenDetail: (ImLogExporter.LogFileEntry) -> Unit,
        private val onUpload: (ImLogExporter.LogFileEntry, Int) -> Unit,
        private val onCopyLink: (ImLogExporter.LogFileEntry, Int) -> Unit,
        private val onExport: (ImLogExporter.LogFileEntry) -> Unit,
    ) : RecyclerView.Adapter<LogFileAdapter.Holder>() {

        /**
         * One formatter per adapter is reused for the timestamp of every row; its pattern comes
         * from StringLookup, in the default locale.
         */
        private val timeFormat = SimpleDateFormat(StringLookup._se_v1("").intern(), Locale.getDefault())

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val binding = ItemImLogFileBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return Holder(binding)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            // The bind position is handed on so the upload and link callbacks can tell the
            // activity which row to refresh.
            holder.bind(items[position], position)
        }

        override fun getItemCount(): Int = items.size

        inner class Holder(private val binding: ItemImLogFileBinding) : RecyclerView.ViewHolder(binding.root) {

            fun bind(entry: ImLogExporter.LogFileEntry, position: Int) {
                binding.tvName.text = entry.name
                // The cache is read on every bind, so notifyItemChanged alone is enough to show a
                // newly uploaded state.
                val hasCachedLink = ImLogUploadCache.hasCachedLink(entry.file)
                val baseMeta = binding.root.context.getString(
                    R.string.im_log_file_meta,
                    ImLogExporter.formatSize(entry.sizeBytes),
                    timeFormat.format(Date(entry.lastModified))
                )
                // For an uploaded file the meta line gets a separator and the uploaded tag after
                // size and time.
                binding.tvMeta.text = if (hasCachedLink) {
                    baseMeta + StringLookup._se_v1("").intern() +
                        binding.root.context.getString(R.string.im_log_uploaded_tag)
                } else {
                    baseMeta
                }
                // Listeners are set again on each bind, so a recycled holder always acts on the
                // entry it now shows.
                binding.layoutOpenDetail.click { onOpenDetail(entry) }
                binding.btnUpload.click { onUpload(entry, position) }
                binding.btnCopyLink.click { onCopyLink(entry, position) }
                binding.btnExport.click { onExport(entry) }
            }
        }
    }
}
