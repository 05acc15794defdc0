package com.telrotro.app.ui

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.telrotro.app.R
import com.telrotro.app.databinding.DialogServerErrorBinding
import com.telrotro.app.ui.login.LoginDebugHostUi
import com.telrotro.shybase.utils.click

/**
 * Opens a DialogX [CustomDialog] with the server-error layout.
 */
object ServerErrorDialog {

    /**
     * Shows a modal dialog with the server-error layout. A null or blank title or
     * primaryButtonText keeps the layout's own text, so a title of "  " leaves the default title
     * in place.
     */
    fun show(
        context: Context,
        content: String,
        onRetry: () -> Unit,
        onDiagnosticLogs: () -> Unit,
        title: String? = null,
        primaryButtonText: String? = null,
    ) {
        // A context that is not an Activity, such as an application context, gives null here,
        // which keeps the debug-tools button hidden.
        val activity = context as? Activity
        val showDebugTools = LoginDebugHostUi.isDebugBuild() && activity != null
        CustomDialog.show(
            object : OnBindView<CustomDialog>(R.layout.dialog_server_error) {
                // DialogX calls this with the inflated layout; a null view skips all binding, so
                // no buttons get handlers.
                override fun onBind(dialog: CustomDialog?, v: View?) {
                    val view = v ?: return
                    val binding = DialogServerErrorBinding.bind(view)
                    title?.takeIf { it.isNotBlank() }?.let { binding.tvTitle.text = it }
                    binding.tvContent.text = content
                    primaryButtonText?.takeIf { it.isNotBlank() }?.let {
                        binding.btnRetry.text = it
                    }
                    // The diagnostic-logs button leaves the dialog open, unlike retry.
                    binding.btnDiagnosticLogs.click { onDiagnosticLogs() }
                    binding.btnRetry.click {
                        // This is the only shown code path that closes the dialog, because
                        // setCancelable(false) below blocks cancelling it.
                        dialog?.dismiss()
                        onRetry()
                    }
                    binding.btnDebugTools.isVisible = showDebugTools
                    // Rechecking activity lets Kotlin smart-cast it to non-null inside the click
                    // lambda.
                    if (showDebugTools && activity != null) {
                        binding.btnDebugTools.click {
                            LoginDebugHostUi.showDebugToolsMenu(binding.btnDebugTools, activity)
                        }
                    }
                }
            },
        )
            .setCancelable(false)
            .setMaskColor(
                ContextCompat.getColor(
                    context,
                    io.openim.android.ouicore.R.color.color_50000000,
                ),
            )
            .show()
    }
}
