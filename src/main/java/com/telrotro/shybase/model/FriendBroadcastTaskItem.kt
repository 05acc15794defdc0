/*
 * Holds one broadcast task record (sender, target list, content, status, per-outcome counts,
 * failure reason and timestamps) as a serializable data class with defaults for every property;
 * its custom text form joins all twelve properties in declaration order.
 */
package com.telrotro.shybase.model

import apkmanager.stringen.v1.StringLookup
import kotlinx.serialization.Serializable

/**
 * Because every property has a default, kotlinx.serialization treats each as optional, so missing
 * keys decode to those defaults.
 */
@Serializable
data class FriendBroadcastTaskItem(
    val id: Long = 0,
    val task_id: String = "",
    val send_uid: String = "",
    val target_uids: String = StringLookup._se_v1("").intern(),
    val content: String = "",
    val status: Int = 0,
    val total_count: Int = 0,
    val success_count: Int = 0,
    val fail_count: Int = 0,
    val fail_reason: String = "",
    val created_at: String = "",
    val updated_at: String = ""
) {
    /**
     * Replaces the generated data-class text with twelve property values interleaved with thirteen
     * interned strings from StringLookup, so adding a property means editing this line too.
     */
    override fun toString(): String {
        return StringLookup._se_v1("").intern() + id + StringLookup._se_v1("").intern() + task_id + StringLookup._se_v1("").intern() + send_uid + StringLookup._se_v1("").intern() + target_uids + StringLookup._se_v1("").intern() + content + StringLookup._se_v1("").intern() + status + StringLookup._se_v1("").intern() + total_count + StringLookup._se_v1("").intern() + success_count + StringLookup._se_v1("").intern() + fail_count + StringLookup._se_v1("").intern() + fail_reason + StringLookup._se_v1("").intern() + created_at + StringLookup._se_v1("").intern() + updated_at + StringLookup._se_v1("").intern()
    }
}
