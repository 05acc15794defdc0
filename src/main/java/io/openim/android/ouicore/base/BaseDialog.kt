/*
 * Dialog base class that records each shown instance in a shared stack so dialogs can be closed
 * all at once or per host Activity. show adds a dialog only when it is not already showing. Both
 * dismiss paths remove the dialog from the stack first and log window exceptions rather than
 * rethrowing them.
 */
package io.openim.android.ouicore.base

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface

import io.openim.android.ouicore.utils.XLog

import java.util.Stack

open class BaseDialog : Dialog, DialogInterface {
    constructor(context: Context) : super(context)
    constructor(context: Context, themeResId: Int) : super(context, themeResId)
    protected constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ) : super(context, cancelable, cancelListener)

    /** 不能被返回键或点击外部关闭。 */
    fun setNotDismiss() {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    /**
     * Removes the dialog from the stack even when it is not showing, so stale entries are dropped.
     */
    override fun dismiss() {
        removeFromStack(this)
        try {
            if (isShowing) super.dismiss()
        } catch (e: Exception) {
            XLog.e(e)
        }
    }

    /**
     * Closes the window through [Dialog.dismiss], bypassing any override of [dismiss].
     */
    protected fun dismissWindowOnly() {
        removeFromStack(this)
        try {
            if (isShowing) super.dismiss()
        } catch (e: Exception) {
            XLog.e(e)
        }
    }

    override fun show() {
        try {
            if (!isShowing) {
                super.show()
                dialogs.add(this)
            }
        } catch (e: Exception) {
            XLog.e(e)
        }
    }

    companion object {
        private val dialogs = Stack<Dialog>()

        /**
         * Unwraps ContextWrapper layers until an Activity is found; an application or other
         * non-Activity context yields null.
         */
        private fun findActivity(context: Context?): Activity? {
            var ctx = context
            while (ctx is ContextWrapper) {
                if (ctx is Activity) return ctx
                ctx = ctx.baseContext
            }
            return null
        }

        fun removeFromStack(dialog: Dialog) {
            dialogs.remove(dialog)
        }

        fun dismissAll() {
            // Copies and clears first because dismissing a BaseDialog calls removeFromStack, which
            // would otherwise change the stack mid-iteration.
            val snapshot = ArrayList(dialogs)
            dialogs.clear()
            snapshot.forEach { d ->
                try {
                    if (d.isShowing) d.dismiss()
                } catch (e: Exception) {
                    XLog.e(e)
                }
            }
        }

        /** Dismiss only dialogs opened from [context]'s Activity — never from another host Activity. */
        fun removeDialogsForContext(context: Context) {
            // A non-Activity context matches no host, so nothing is closed.
            val activity = findActivity(context) ?: return
            val matches = ArrayList<Dialog>()
            for (dialog in dialogs) {
                // Compares by identity, so only dialogs whose context resolves to this exact
                // Activity instance are collected, and all are collected before any is removed.
                if (findActivity(dialog.context) === activity) matches.add(dialog)
            }
            for (dialog in matches) {
                removeFromStack(dialog)
                try {
                    if (dialog.isShowing) {
                        // A BaseDialog closes through dismissWindowOnly so that subclass overrides
                        // of dismiss do not run during this sweep.
                        if (dialog is BaseDialog) {
                            dialog.dismissWindowOnly()
                        } else {
                            dialog.dismiss()
                        }
                    }
                } catch (e: Exception) {
                    XLog.e(e)
                }
            }
        }
    }
}
