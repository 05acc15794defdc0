/*
 * Keeps a list of meeting rooms as one JSON string in private SharedPreferences. load decodes the
 * string, and returns an empty list when nothing is stored or decoding fails. save puts the room
 * first, drops any older entry with the same room number, and writes through replaceAll.
 */
package com.telrotro.shybase.meeting

import android.content.Context
import com.telrotro.shybase.model.MeetingRoom
import com.telrotro.shybase.utils.json
import io.openim.android.ouicore.utils.XLog
import kotlinx.serialization.builtins.ListSerializer

/** 本机保存的会议列表（最近的在前），接口不可用时列表页用它展示。 */
object MeetingLocalStore {
    private const val PREFS = "meeting_local_store"
    private const val KEY_ROOMS = "rooms"
    /**
     * Applied on every write by take. With 50 rooms stored, saving a new room drops the last one.
     */
    private const val MAX_ROOMS = 50
    private val serializer = ListSerializer(MeetingRoom.serializer())

    fun load(context: Context): List<MeetingRoom> {
        val raw = prefs(context).getString(KEY_ROOMS, null) ?: return emptyList()
        return try {
            json.decodeFromString(serializer, raw)
        } catch (e: Exception) {
            XLog.e(e)
            emptyList()
        }
    }

    /** 保存一场会议：同一房间号的旧记录被替换并移到最前。 */
    fun save(context: Context, room: MeetingRoom) {
        replaceAll(context, listOf(room) + load(context).filter { it.roomNumber != room.roomNumber })
    }

    fun replaceAll(context: Context, rooms: List<MeetingRoom>) {
        prefs(context).edit().putString(KEY_ROOMS, json.encodeToString(serializer, rooms.take(MAX_ROOMS))).apply()
    }

    private fun prefs(context: Context) = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}
