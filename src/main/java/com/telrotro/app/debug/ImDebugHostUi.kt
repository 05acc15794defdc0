/*
 * Gives debug builds a long-press popup menu on a title view that flips IM debug flags and
 * switches the current user's local database between read-only and writable. Checkable items read
 * their state from ImDebugFlags when the menu is built, and a tap negates that flag through its
 * Context-taking setter. The database items resolve a user id before calling ImLoginHelper, and
 * the path item hands off to LocalStoreDebugProbe.
 */
package com.telrotro.app.debug

import android.content.Context
import android.view.Menu
import android.widget.PopupMenu
import android.widget.TextView
import com.telrotro.app.R
import com.telrotro.app.ui.login.LoginDebugHostUi
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.debug.ImDebugFlags
import io.openim.android.ouicore.debug.LocalStoreDebugProbe
import io.openim.android.ouicore.entity.LoginCertificate
import io.openim.android.ouicore.im.ImLoginHelper

object ImDebugHostUi {

    /**
     * Returns before attaching a listener unless LoginDebugHostUi reports a debug build. The
     * listener returns true, so the long press counts as consumed.
     */
    fun bindSimulateConversationListFetchFailTitleLongPress(title: TextView) {
        if (!LoginDebugHostUi.isDebugBuild()) return
        title.setOnLongClickListener {
            showConversationDebugMenu(title)
            true
        }
    }

    fun isSimulateConversationListFetchFailureEnabled(): Boolean =
        ImDebugFlags.simulateConversationListFetchFailure

    fun triggerConversationRefetchIfSimulating() {
    }

    /**
     * A new PopupMenu is built for each long press, so each check mark shows its flag's value at
     * the moment the menu opens.
     */
    private fun showConversationDebugMenu(anchor: TextView) {
        val context = anchor.context
        val menu = PopupMenu(context, anchor)
        // The fourth argument of add sets the display order, 0 to 7. This is separate from the
        // MENU_ ids, which only need to be unique for the click dispatch.
        menu.menu.add(Menu.NONE, MENU_SIMULATE_FETCH_FAIL, 0, R.string.login_debug_menu_simulate_conv_list_fetch_fail)
            .apply {
                isCheckable = true
                isChecked = ImDebugFlags.simulateConversationListFetchFailure
            }
        menu.menu.add(Menu.NONE, MENU_CHAT_TEXT_LINK_LOG, 1, R.string.im_debug_chat_text_link_log).apply {
            isCheckable = true
            isChecked = ImDebugFlags.chatTextLinkLogEnabled
        }
        menu.menu.add(Menu.NONE, MENU_GLIDE_LOG, 2, R.string.im_debug_glide_log).apply {
            isCheckable = true
            isChecked = ImDebugFlags.glideLogEnabled
        }
        menu.menu.add(Menu.NONE, MENU_GROUP_HISTORY_RAW_LOG, 3, R.string.im_debug_group_history_raw_log).apply {
            isCheckable = true
            isChecked = ImDebugFlags.groupHistoryRawLogEnabled
        }
        menu.menu.add(Menu.NONE, MENU_GROUP_HISTORY_DIAG_FILE, 4, R.string.im_debug_group_history_diag_file).apply {
            isCheckable = true
            isChecked = ImDebugFlags.groupHistoryDiagFileEnabled
        }
        menu.menu.add(Menu.NONE, MENU_MARK_DB_READONLY, 5, R.string.im_debug_mark_db_readonly)
        menu.menu.add(Menu.NONE, MENU_RESTORE_DB_WRITABLE, 6, R.string.im_debug_restore_db_writable)
        menu.menu.add(Menu.NONE, MENU_PRINT_LOCAL_STORE, 7, R.string.im_debug_print_local_store_paths)
        // Known ids return true to mark the click handled; any other id returns false.
        menu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                MENU_SIMULATE_FETCH_FAIL -> {
                    toggleSimulateConversationListFetchFailure(context)
                    true
                }
                MENU_CHAT_TEXT_LINK_LOG -> {
                    toggleChatTextLinkLog(context)
                    true
                }
                MENU_GLIDE_LOG -> {
                    toggleGlideLog(context)
                    true
                }
                MENU_GROUP_HISTORY_RAW_LOG -> {
                    toggleGroupHistoryRawLog(context)
                    true
                }
                MENU_GROUP_HISTORY_DIAG_FILE -> {
                    toggleGroupHistoryDiagFile(context)
                    true
                }
                MENU_MARK_DB_READONLY -> {
                    markLocalDbReadOnlyAndRefetch(context)
                    true
                }
                MENU_RESTORE_DB_WRITABLE -> {
                    restoreLocalDbWritable(context)
                    true
                }
                MENU_PRINT_LOCAL_STORE -> {
                    printLocalStorePaths(context)
                    true
                }
                else -> false
            }
        }
        menu.show()
    }

    /**
     * Only the when in the click listener reads these constants, and their values do not set the
     * menu order.
     */
    private const val MENU_SIMULATE_FETCH_FAIL = 1
    private const val MENU_MARK_DB_READONLY = 2
    private const val MENU_RESTORE_DB_WRITABLE = 3
    private const val MENU_PRINT_LOCAL_STORE = 4
    private const val MENU_CHAT_TEXT_LINK_LOG = 5
    private const val MENU_GLIDE_LOG = 6
    private const val MENU_GROUP_HISTORY_RAW_LOG = 7
    private const val MENU_GROUP_HISTORY_DIAG_FILE = 8

    /**
     * Reads the current flag and writes its negation, so two calls in a row restore the original
     * value.
     */
    fun toggleSimulateConversationListFetchFailure(context: Context) {
        ImDebugFlags.setSimulateConversationListFetchFailure(context, !ImDebugFlags.simulateConversationListFetchFailure)
    }

    fun toggleGlideLog(context: Context) {
        ImDebugFlags.setGlideLogEnabled(context, !ImDebugFlags.glideLogEnabled)
    }

    fun toggleChatTextLinkLog(context: Context) {
        ImDebugFlags.setChatTextLinkLogEnabled(context, !ImDebugFlags.chatTextLinkLogEnabled)
    }

    fun toggleGroupHistoryRawLog(context: Context) {
        ImDebugFlags.setGroupHistoryRawLogEnabled(context, !ImDebugFlags.groupHistoryRawLogEnabled)
    }

    fun toggleGroupHistoryDiagFile(context: Context) {
        ImDebugFlags.setGroupHistoryDiagFileEnabled(context, !ImDebugFlags.groupHistoryDiagFileEnabled)
    }

    /**
     * Does nothing when no user id resolves; otherwise asks ImLoginHelper to make that user's
     * local database not writable.
     */
    fun markLocalDbReadOnlyAndRefetch(context: Context) {
        resolveUserId(context)?.let { ImLoginHelper.setLocalDatabaseWritable(it, false) }
    }

    /**
     * Uses the same user id resolution as above, passing true to make the database writable again.
     */
    fun restoreLocalDbWritable(context: Context) {
        resolveUserId(context)?.let { ImLoginHelper.setLocalDatabaseWritable(it, true) }
    }

    fun printLocalStorePaths(context: Context) {
        LocalStoreDebugProbe.dump(context)
    }

    /**
     * Prefers BaseApp's login user id; a null or blank value falls through to the id from
     * LoginCertificate.resolve.
     */
    private fun resolveUserId(context: Context): String? {
        BaseApp.inst().loginUserId()?.takeIf { it.isNotBlank() }?.let { return it }
        // Returns null when the certificate or its userID is missing or blank, which the callers
        // treat as nothing to do.
        return LoginCertificate.resolve(context)?.userID?.takeIf { it.isNotBlank() }
    }
}
