/*
 * Builds the login screen's debug tools popup and sends each chosen item to a dialog, a flag
 * toggle or a process restart. setup shows the debug host row and wires the entry button to
 * showDebugToolsMenu. Both public entry points return early unless isDebugBuild passes. Some menu
 * items depend on boolean resources, and checkable items copy their state from AppRequestMeta,
 * LoginDebugFlags and ImDebugHostUi each time the popup opens. The AES key and API host dialogs
 * validate input, hand the override to ShyApplication and then restart the process. The remaining
 * items flip in-memory flags or delegate to ImDebugHostUi and ImLoginHelper.
 */
package com.telrotro.app.ui.login

import android.app.Activity
import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.PopupMenu
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import apkmanager.stringen.v1.StringLookup
import com.telrotro.app.R
import com.telrotro.app.ShyApplication
import com.telrotro.app.debug.DebugApiAesKeyStore
import com.telrotro.app.debug.DebugApiEncryptStore
import com.telrotro.app.debug.DebugApiHostStore
import com.telrotro.app.debug.ImDebugHostUi
import com.telrotro.app.debug.LoginDebugFlags
import com.telrotro.shybase.utils.showToast
import io.openim.android.ouicore.entity.LoginCertificate
import io.openim.android.ouicore.im.ImLoginHelper
import io.openim.android.ouicore.security.ChatApiAesKeyCodec
import io.openim.android.ouicore.utils.AppEndpointHosts
import io.openim.android.ouicore.utils.AppRequestMeta
import io.openim.android.ouicore.utils.RegexValid

object LoginDebugHostUi {

    /**
     * Item ids are passed to menu.add and matched again in the click listener, so each constant
     * must stay unique within this menu.
     */
    private const val MENU_API_HOST = 1
    private const val MENU_CORRUPT_DB = 2
    private const val MENU_SIMULATE_IM_LOGIN_FAIL = 3
    private const val MENU_SIMULATE_CONV_LIST_FETCH_FAIL = 4
    private const val MENU_MARK_DB_READONLY = 5
    private const val MENU_RESTORE_DB_WRITABLE = 6
    private const val MENU_PRINT_LOCAL_STORE = 7
    private const val MENU_API_ENCRYPT = 8
    private const val MENU_SIMULATE_SPLASH_SERVER_ERROR = 9
    private const val MENU_SIMULATE_CRASH = 10
    private const val MENU_SIMULATE_IM_SDK_STACK_ERROR = 11
    private const val MENU_API_AES_KEY = 12

    /**
     * Compares two looked-up strings ignoring case. The result gates setup and showDebugToolsMenu,
     * so when it is false no debug UI is shown or opened.
     */
    fun isDebugBuild(): Boolean {
        val expected = StringLookup._se_v1("").intern()
        return StringLookup._se_v1("").intern().equals(expected, ignoreCase = true)
    }

    /**
     * Returns without touching anything when the check fails or either view is absent from the
     * layout. In that case the host row keeps whatever visibility the layout gives it.
     */
    fun setup(activity: LoginActivity) {
        if (!isDebugBuild()) return
        val hostRow = activity.findViewById<View?>(R.id.layoutDebugApiHost) ?: return
        val entry = activity.findViewById<TextView?>(R.id.btnDebugToolsEntry) ?: return
        hostRow.visibility = View.VISIBLE
        entry.setOnClickListener { anchor -> showDebugToolsMenu(anchor, activity) }
    }

    /**
     * Each item uses menu.size() as its order, so items appear in insertion order even when
     * optional ones are skipped. For example, with the host and AES key entries disabled, the
     * encrypt item gets order 0 and the corrupt-DB item gets order 1.
     */
    fun showDebugToolsMenu(anchor: View, activity: Activity) {
        if (!isDebugBuild()) return
        // These resource flags only control whether the optional items are added. The handlers
        // themselves do not check them.
        val showApiHost =
            activity.resources.getBoolean(R.bool.feature_login_debug_api_host_entry)
        val showApiEncrypt =
            activity.resources.getBoolean(R.bool.feature_login_debug_api_encrypt_entry)
        val showApiAesKey =
            activity.resources.getBoolean(R.bool.feature_login_debug_api_aes_key_entry)
        val showSplashServerError =
            activity.resources.getBoolean(R.bool.feature_login_debug_splash_server_error_entry)
        val popup = PopupMenu(activity, anchor)
        val menu = popup.menu
        if (showApiHost) {
            menu.add(0, MENU_API_HOST, menu.size(), R.string.login_debug_api_host_entry)
        }
        if (showApiAesKey) {
            menu.add(0, MENU_API_AES_KEY, menu.size(), R.string.login_debug_api_aes_key_entry)
        }
        if (showApiEncrypt) {
            val encryptItem =
                menu.add(0, MENU_API_ENCRYPT, menu.size(), R.string.login_debug_api_encrypt_entry)
            encryptItem.isCheckable = true
            // The check mark is a snapshot taken when the popup opens. The listener does not
            // update it, so a toggle shows its new state the next time the menu is opened.
            encryptItem.isChecked = AppRequestMeta.chatApiEncryptEnabled
        }
        menu.add(0, MENU_CORRUPT_DB, menu.size(), R.string.login_debug_im_db_corrupt_entry)
        val imLoginFailItem =
            menu.add(
                0,
                MENU_SIMULATE_IM_LOGIN_FAIL,
                menu.size(),
                R.string.login_debug_menu_simulate_im_login_fail,
            )
        imLoginFailItem.isCheckable = true
        imLoginFailItem.isChecked = LoginDebugFlags.simulateImLoginFailure
        val imSdkStackItem =
            menu.add(
                0,
                MENU_SIMULATE_IM_SDK_STACK_ERROR,
                menu.size(),
                R.string.login_debug_menu_simulate_im_sdk_stack_error,
            )
        imSdkStackItem.isCheckable = true
        imSdkStackItem.isChecked = LoginDebugFlags.simulateImSdkStackError
        val convListFailItem =
            menu.add(
                0,
                MENU_SIMULATE_CONV_LIST_FETCH_FAIL,
                menu.size(),
                R.string.login_debug_menu_simulate_conv_list_fetch_fail,
            )
        convListFailItem.isCheckable = true
        convListFailItem.isChecked = ImDebugHostUi.isSimulateConversationListFetchFailureEnabled()
        if (showSplashServerError) {
            menu.add(
                0,
                MENU_SIMULATE_SPLASH_SERVER_ERROR,
                menu.size(),
                R.string.login_debug_menu_simulate_splash_server_error,
            )
        }
        menu.add(
            0,
            MENU_SIMULATE_CRASH,
            menu.size(),
            R.string.login_debug_menu_simulate_crash,
        )
        menu.add(
            0,
            MENU_MARK_DB_READONLY,
            menu.size(),
            R.string.im_debug_mark_db_readonly,
        )
        menu.add(
            0,
            MENU_RESTORE_DB_WRITABLE,
            menu.size(),
            R.string.im_debug_restore_db_writable,
        )
        menu.add(
            0,
            MENU_PRINT_LOCAL_STORE,
            menu.size(),
            R.string.im_debug_print_local_store_paths,
        )
        // Returns true for every handled id. Unknown ids exit through the labeled return with
        // false, so the click is reported as not consumed.
        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                MENU_API_HOST -> showDebugApiHostDialog(activity)
                MENU_CORRUPT_DB -> showCorruptImDbDialog(activity)
                MENU_SIMULATE_IM_LOGIN_FAIL -> toggleSimulateImLoginFailure(activity)
                MENU_SIMULATE_IM_SDK_STACK_ERROR -> toggleSimulateImSdkStackError(activity)
                MENU_SIMULATE_CONV_LIST_FETCH_FAIL ->
                    ImDebugHostUi.toggleSimulateConversationListFetchFailure(activity)
                MENU_MARK_DB_READONLY -> ImDebugHostUi.markLocalDbReadOnlyAndRefetch(activity)
                MENU_RESTORE_DB_WRITABLE -> ImDebugHostUi.restoreLocalDbWritable(activity)
                MENU_PRINT_LOCAL_STORE -> ImDebugHostUi.printLocalStorePaths(activity)
                MENU_API_ENCRYPT -> toggleApiEncrypt(activity)
                MENU_SIMULATE_SPLASH_SERVER_ERROR -> scheduleSplashServerErrorAndRestart(activity)
                MENU_SIMULATE_CRASH -> simulateJavaCrash()
                MENU_API_AES_KEY -> showDebugApiAesKeyDialog(activity)
                else -> return@setOnMenuItemClickListener false
            }
            true
        }
        popup.show()
    }

    /**
     * Inflates the AES key dialog. Apply and reset both store the override on ShyApplication,
     * dismiss the dialog and restart the process.
     */
    private fun showDebugApiAesKeyDialog(activity: Activity) {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_login_debug_api_aes_key, null)
        val input = view.findViewById<EditText>(R.id.etDebugApiAesKey)!!
        val error = view.findViewById<TextView>(R.id.tvDebugApiAesKeyError)!!
        val current = view.findViewById<TextView>(R.id.tvDebugApiAesKeyCurrent)!!
        val app = activity.application as ShyApplication
        // The unwrapped default serves two purposes: it is the initial text when no override is
        // stored, and the reset button writes it back into the field.
        val defaultKey =
            ChatApiAesKeyCodec.unwrap(StringLookup._se_v1("").intern())
        // A stored override from DebugApiAesKeyStore takes precedence over the default when
        // prefilling the field.
        input.setText(DebugApiAesKeyStore.read() ?: defaultKey)
        // The label shows the key currently held in AppRequestMeta, which can differ from the
        // prefilled text.
        updateAesKeyCurrentLabel(current)
        // The error hint is hidden as soon as the user edits the field, so it only reflects the
        // last failed apply.
        input.doAfterTextChanged { error.visibility = View.GONE }
        val dialog = AlertDialog.Builder(activity).setView(view).create()
        view.findViewById<View>(R.id.btnApplyDebugApiAesKey)!!.setOnClickListener {
            // Null text becomes an empty string, and an empty string fails the length check below.
            val plain = input.text?.toString()?.trim().orEmpty()
            if (!isValidAesKeyPlain(plain)) {
                error.visibility = View.VISIBLE
                input.requestFocus()
                return@setOnClickListener
            }
            // The override is applied before the dialog is dismissed and the process restarts, so
            // it is already stored when the restart begins.
            app.applyDebugAesKeyOverride(plain)
            dialog.dismiss()
            showToast(activity.getString(R.string.login_debug_api_aes_key_restarting))
            app.restartProcessForDebugTools()
        }
        view.findViewById<View>(R.id.btnResetDebugApiAesKey)!!.setOnClickListener {
            input.setText(defaultKey)
            // Passing null clears the override instead of storing the default text.
            app.applyDebugAesKeyOverride(null)
            dialog.dismiss()
            showToast(activity.getString(R.string.login_debug_api_aes_key_restarting))
            app.restartProcessForDebugTools()
        }
        dialog.show()
    }

    /**
     * Accepts only the AES key sizes 16, 24 or 32, counted in UTF-8 bytes rather than characters.
     * Sixteen ASCII letters give 16 bytes and pass. Eight CJK characters at 3 bytes each give 24
     * and pass. Fifteen ASCII letters give 15 and fail.
     */
    private fun isValidAesKeyPlain(plain: String): Boolean {
        val len = plain.toByteArray(Charsets.UTF_8).size
        return len == 16 || len == 24 || len == 32
    }

    private fun updateAesKeyCurrentLabel(label: TextView) {
        val key = AppRequestMeta.chatApiAesKey
        label.text =
            if (key.isBlank()) {
                label.context.getString(R.string.login_debug_api_aes_key_empty)
            } else {
                label.context.getString(R.string.login_debug_api_aes_key_current_fmt, key)
            }
    }

    /**
     * Turning encryption on is refused while AppRequestMeta holds a blank key; turning it off is
     * always allowed. The new value is set in memory and saved through DebugApiEncryptStore, with
     * no restart.
     */
    private fun toggleApiEncrypt(activity: Activity) {
        val newValue = !AppRequestMeta.chatApiEncryptEnabled
        if (newValue && AppRequestMeta.chatApiAesKey.isBlank()) {
            showToast(activity.getString(R.string.login_debug_api_encrypt_need_key))
            return
        }
        AppRequestMeta.chatApiEncryptEnabled = newValue
        DebugApiEncryptStore.saveOverride(newValue)
        showToast(activity.getString(
            if (newValue) {
                R.string.login_debug_api_encrypt_toast_on
            } else {
                R.string.login_debug_api_encrypt_toast_off
            },
        ))
    }

    private fun scheduleSplashServerErrorAndRestart(activity: Activity) {
        // The one-shot error is scheduled with the application context before the restart, so the
        // flag is set before the process goes down.
        LoginDebugFlags.scheduleSplashServerErrorOnce(activity.applicationContext)
        showToast(activity.getString(R.string.login_debug_splash_server_error_restarting))
        (activity.application as ShyApplication).restartProcessForDebugHostChange()
    }

    /** 主动崩溃 */
    private fun simulateJavaCrash() {
        // Throwing from inside the menu click listener leaves the exception uncaught on the UI
        // thread, which ends the process.
        throw RuntimeException(StringLookup._se_v1("").intern())
    }

    private fun toggleSimulateImLoginFailure(activity: Activity) {
        // Flips the in-memory flag. The toast reads the flag after the flip, so it reports the new
        // state.
        LoginDebugFlags.simulateImLoginFailure = !LoginDebugFlags.simulateImLoginFailure
        showToast(activity.getString(
            if (LoginDebugFlags.simulateImLoginFailure) {
                R.string.login_debug_im_login_fail_toast_on
            } else {
                R.string.login_debug_im_login_fail_toast_off
            },
        ))
    }

    private fun toggleSimulateImSdkStackError(activity: Activity) {
        // Works the same way as the IM login failure toggle: flip the flag, then toast according
        // to the value after the flip.
        LoginDebugFlags.simulateImSdkStackError = !LoginDebugFlags.simulateImSdkStackError
        showToast(activity.getString(
            if (LoginDebugFlags.simulateImSdkStackError) {
                R.string.login_debug_im_sdk_stack_error_toast_on
            } else {
                R.string.login_debug_im_sdk_stack_error_toast_off
            },
        ))
    }

    /**
     * Follows the same apply, reset and restart flow as the AES key dialog, but validates with
     * RegexValid.isValidApiHost and stores through applyDebugApiHostOverride.
     */
    private fun showDebugApiHostDialog(activity: Activity) {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_login_debug_api_host, null)
        val input = view.findViewById<EditText>(R.id.etDebugApiHost)!!
        val error = view.findViewById<TextView>(R.id.tvDebugApiHostError)!!
        val current = view.findViewById<TextView>(R.id.tvDebugApiHostCurrent)!!
        val app = activity.application as ShyApplication
        // A stored override from DebugApiHostStore is preferred; otherwise the field is filled
        // from the looked-up default, which reset also writes back.
        input.setText(DebugApiHostStore.read() ?: StringLookup._se_v1("").intern())
        updateCurrentLabel(current)
        input.doAfterTextChanged { error.visibility = View.GONE }
        val dialog = AlertDialog.Builder(activity).setView(view).create()
        view.findViewById<View>(R.id.btnApplyDebugApiHost)!!.setOnClickListener {
            val candidate = input.text?.toString()?.trim().orEmpty()
            // An invalid host keeps the dialog open with the error shown and focus returned to the
            // field.
            if (!RegexValid.isValidApiHost(candidate)) {
                error.visibility = View.VISIBLE
                input.requestFocus()
                return@setOnClickListener
            }
            app.applyDebugApiHostOverride(candidate)
            dialog.dismiss()
            showToast(activity.getString(R.string.login_debug_api_host_restarting))
            app.restartProcessForDebugHostChange()
        }
        view.findViewById<View>(R.id.btnResetDebugApiHost)!!.setOnClickListener {
            input.setText(StringLookup._se_v1("").intern())
            // Null clears the host override, and the process restarts just as it does on apply.
            app.applyDebugApiHostOverride(null)
            dialog.dismiss()
            showToast(activity.getString(R.string.login_debug_api_host_restarting))
            app.restartProcessForDebugHostChange()
        }
        dialog.show()
    }

    /**
     * Shows the host reported by AppEndpointHosts.getEffectiveApiHost, not the text typed in the
     * dialog.
     */
    private fun updateCurrentLabel(label: TextView) {
        label.text =
            label.context.getString(
                R.string.login_debug_api_host_current_fmt,
                AppEndpointHosts.getEffectiveApiHost(),
            )
    }

    /**
     * Asks for a user id and calls ImLoginHelper.corruptLocalDatabaseForTest with it.
     */
    private fun showCorruptImDbDialog(activity: Activity) {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_login_debug_im_db_corrupt, null)
        val userIdInput = view.findViewById<EditText>(R.id.etDebugImDbUserId)!!
        val errorHint = view.findViewById<TextView>(R.id.tvDebugImDbError)!!
        // Prefills the userID from the cached login certificate. If there is no cache or no
        // userID, the field starts empty.
        userIdInput.setText(LoginCertificate.getCache(activity)?.userID.orEmpty())
        userIdInput.doAfterTextChanged { errorHint.visibility = View.GONE }
        val dialog = AlertDialog.Builder(activity).setView(view).create()
        view.findViewById<View>(R.id.btnApplyDebugImDbCorrupt)!!.setOnClickListener {
            val uid = userIdInput.text?.toString()?.trim().orEmpty()
            if (uid.isEmpty()) {
                // The hint's text is set here rather than relying on the layout, so this message
                // appears whenever the trimmed id is empty.
                errorHint.text = activity.getString(R.string.login_debug_im_db_corrupt_need_user)
                errorHint.visibility = View.VISIBLE
                userIdInput.requestFocus()
                return@setOnClickListener
            }
            // The dialog closes only on success. On failure it stays open with a toast, so the
            // user can retry or change the id.
            if (ImLoginHelper.corruptLocalDatabaseForTest(uid)) {
                dialog.dismiss()
                showToast(activity.getString(R.string.login_debug_im_db_corrupt_done_fmt, uid))
            } else {
                showToast(activity.getString(R.string.login_debug_im_db_corrupt_failed))
            }
        }
        dialog.show()
    }
}
