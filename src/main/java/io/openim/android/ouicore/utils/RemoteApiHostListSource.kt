/*
 * Holds the two remote host list URLs for the whole process and returns them as an ordered list.
 */
package io.openim.android.ouicore.utils

import apkmanager.stringen.v1.StringLookup

/** Process-wide remote host list URLs set by the app. */
object RemoteApiHostListSource {

    var listUrl: String = ""
    var listUrl2: String = ""

    /**
     * Java callers may omit url2; it then stays empty and urlsInOrder filters it out.
     */
    @JvmOverloads
    fun installFromApp(url: String, url2: String = "") {
        listUrl = url.trim()
        listUrl2 = url2.trim()
        XLog.i(
            StringLookup._se_v1("").intern(),
            StringLookup._se_v1("").intern() + listUrl + StringLookup._se_v1("").intern() + listUrl2
        )
    }

    /**
     * listUrl2 is placed before listUrl, with blank and duplicate URLs removed.
     */
    fun urlsInOrder(): List<String> =
        RemoteApiHostListRules.urlsInOrder(listUrl2, listUrl)
}
