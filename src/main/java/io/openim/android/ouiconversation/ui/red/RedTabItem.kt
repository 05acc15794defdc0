/*
 * Formats a tab label by placing `text` between two fixed strings in `toString`.
 */
package io.openim.android.ouiconversation.ui.red

import apkmanager.stringen.v1.H7f96fc5e

internal data class RedTabItem(val text: String) {
    override fun toString(): String =
        H7f96fc5e._se_v1("").intern() + text + H7f96fc5e._se_v1("").intern()
}
