/*
 * Holds a scan result as a type string, a raw data map and a forward string.
 */
package io.openim.android.ouicore.entity

class ScanResult {
    var type: String? = null
    var data: Map<*, *>? = null
    var forward: String? = null
}
