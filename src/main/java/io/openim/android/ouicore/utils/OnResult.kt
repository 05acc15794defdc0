/*
 * This is a single callback for a finished save, and the uri it receives may be null.
 */
package io.openim.android.ouicore.utils

import android.net.Uri

/** 保存结果回调。 */
interface OnResult {
    fun suc(uri: Uri?)
}
