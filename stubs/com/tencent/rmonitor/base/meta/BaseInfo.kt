/* Stand-in for the SDK's BaseInfo (outside code, not served): the process-wide app, user meta, preferences and DB helper. */
package com.tencent.rmonitor.base.meta

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.tencent.bugly.common.meta.UserMeta
import com.tencent.bugly.proguard.x0
import com.tencent.rmonitor.base.db.DBHelper

class BaseInfo {
    companion object Info {
        @JvmField var app: Application? = null
        @JvmField var userMeta = UserMeta()
        @JvmField var sharePreference: SharedPreferences? = null
        @JvmField var dbHelper: DBHelper? = null
        @JvmField var is64Bit = android.os.Process.is64Bit()

        @JvmStatic fun initSp() {
            val a = app ?: return
            if (sharePreference == null) sharePreference = a.getSharedPreferences("rmonitor_sp", Context.MODE_PRIVATE)
        }

        @JvmStatic fun makeBaseDBParam(): x0 = x0()
    }
}
