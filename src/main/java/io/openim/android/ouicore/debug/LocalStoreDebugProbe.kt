/*
 * Builds a plain-text report of the app's local storage: package name, files directory and
 * resolved user id, followed by sections for the IM storage directory, a Realm database file and
 * its sibling file, the MMKV root directory, three flag values and one file under filesDir. dump
 * is the only public entry point. It resolves the user id once and passes it to the IM section,
 * while the other sections work from the context alone. Every section appends to one shared
 * StringBuilder, and per-file details go through appendFileLine. The finished text is logged
 * through XLog and returned.
 */
package io.openim.android.ouicore.debug

import android.content.Context

import apkmanager.stringen.v1.StringLookup

import com.tencent.mmkv.MMKV

import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.entity.LoginCertificate
import io.openim.android.ouicore.im.IM
import io.openim.android.ouicore.im.ImLoginHelper
import io.openim.android.ouicore.security.LocalStoreKeyManager
import io.openim.android.ouicore.utils.XLog
import io.realm.Realm
import io.realm.RealmConfiguration

import java.io.File
import java.io.FileFilter

/**
 * Logcat 导出本地缓存分区情况（OpenIM / Realm / MMKV）。
 */
object LocalStoreDebugProbe {

    private const val MMKV_OUICORE_ID = ""
    private const val TAG = ""

    fun dump(context: Context): String {
        // Falls back to the given context when applicationContext is null, so the report never
        // dereferences a null context.
        val appContext = context.applicationContext ?: context
        val sb = StringBuilder()
        sb.append(StringLookup._se_v1("").intern())
        sb.appendLine(StringLookup._se_v1("").intern() + appContext.packageName)
        sb.appendLine(StringLookup._se_v1("").intern() + appContext.filesDir.absolutePath)
        // Resolved once and reused, so the header and the IM section always report the same id.
        val userId = resolveUserId(appContext)
        sb.appendLine(StringLookup._se_v1("").intern() + (userId ?: StringLookup._se_v1("").intern()))

        appendOpenImSection(sb, userId)
        appendRealmSection(sb, appContext)
        appendMmkvSection(sb, appContext)
        appendMigrationFlags(sb, appContext)
        appendMasterKeyFile(sb, appContext)

        // trimEnd drops the newline left by the last appendLine, so the logged and returned text
        // ends on content.
        val text = sb.toString().trimEnd()
        XLog.i(StringLookup._se_v1("").intern(), text)
        return text
    }

    /**
     * Prefers the non-blank id from BaseApp and treats any exception there as no id. It then tries
     * LoginCertificate. Blank ids from either source become null, so dump prints its fallback
     * label instead of an empty value.
     */
    private fun resolveUserId(context: Context): String? {
        val fromMainActivity = try {
            BaseApp.inst().loginUserId()?.takeIf { it.isNotBlank() }
        } catch (e: Exception) {
            null
        }
        if (fromMainActivity != null) return fromMainActivity

        return LoginCertificate.resolve(context)?.userID?.takeIf { it.isNotBlank() }
    }

    private fun appendOpenImSection(sb: StringBuilder, userId: String?) {
        sb.appendLine()
        sb.appendLine(StringLookup._se_v1("").intern())
        val storageDir = IM.getStorageDir()
        sb.appendLine(StringLookup._se_v1("").intern() + storageDir)
        val storageRoot = File(IM.getStorageDir())
        sb.appendLine(
            StringLookup._se_v1("").intern() + storageRoot.exists() +
                StringLookup._se_v1("").intern() + storageRoot.isDirectory
        )

        // Per-user database files are listed only with a usable id. Without one, a single
        // placeholder line is written instead.
        if (!userId.isNullOrBlank()) {
            ImLoginHelper.listLocalDatabaseFiles(userId).forEach { appendFileLine(sb, it) }
        } else {
            sb.appendLine(StringLookup._se_v1("").intern())
        }

        // 扫描 storage 根目录下疑似 OpenIM 本地库
        val rootFilesMatched = storageRoot.listFiles(
            FileFilter { file ->
                file.isFile &&
                    file.name.startsWith(StringLookup._se_v1("").intern()) &&
                    file.name.endsWith(StringLookup._se_v1("").intern())
            }
        ).orEmpty().sortedBy { it.name }
        // listFiles returns null when the root is missing or not a directory. orEmpty sends that
        // case here too, and the early return skips the count line.
        if (rootFilesMatched.isEmpty()) {
            sb.appendLine(StringLookup._se_v1("").intern())
            return
        }

        sb.appendLine(StringLookup._se_v1("").intern() + rootFilesMatched.size)
        rootFilesMatched.forEach { appendFileLine(sb, it) }
    }

    private fun appendRealmSection(sb: StringBuilder, context: Context) {
        sb.appendLine()
        sb.appendLine(StringLookup._se_v1("").intern())
        try {
            // Realm must be initialised before RealmConfiguration.Builder is used. The builder is
            // only used to derive a path, and no Realm instance is opened.
            Realm.init(context)
            val config = RealmConfiguration.Builder()
                .name(StringLookup._se_v1("").intern())
                .build()
            val realmFile = File(config.path)
            appendFileLine(sb, realmFile)
            // The second file sits in the same directory as the Realm file, under a fixed name.
            val lock = File(realmFile.parentFile, StringLookup._se_v1(
            "").intern())
            appendFileLine(sb, lock)
        } catch (e: Exception) {
            sb.appendLine(StringLookup._se_v1("").intern() + e.message)
        }
    }

    private fun appendMmkvSection(sb: StringBuilder, context: Context) {
        sb.appendLine()
        sb.appendLine(StringLookup._se_v1("").intern())
        try {
            // MMKV has to be initialised before getRootDir returns a usable path.
            MMKV.initialize(context)
            val mmkvRoot = MMKV.getRootDir()
            sb.appendLine(StringLookup._se_v1("").intern() + mmkvRoot)
            val root = File(mmkvRoot)
            // A missing root, or a root that is not a directory, is reported only by its existence
            // flag. A directory lists every entry sorted by name.
            if (root.isDirectory) {
                val files = root.listFiles()?.sortedBy { it.name }.orEmpty()
                if (files.isEmpty()) {
                    sb.appendLine(StringLookup._se_v1("").intern())
                } else {
                    files.forEach { appendFileLine(sb, it) }
                }
            } else {
                sb.appendLine(StringLookup._se_v1("").intern() + root.exists())
            }
            sb.appendLine(StringLookup._se_v1("").intern())
        } catch (e: Exception) {
            sb.appendLine(StringLookup._se_v1("").intern() + e.message)
        }
    }

    private fun appendMigrationFlags(sb: StringBuilder, context: Context) {
        sb.appendLine()
        sb.appendLine(StringLookup._se_v1("").intern())
        listOf(StringLookup._se_v1(
            "").intern(), StringLookup._se_v1("").intern(), StringLookup._se_v1(
            "").intern()).forEach { name ->
            val value = LocalStoreKeyManager.flagValue(context, name) ?: StringLookup._se_v1("").intern()
            sb.appendLine(name + StringLookup._se_v1("").intern() + value)
        }
    }

    private fun appendMasterKeyFile(sb: StringBuilder, context: Context) {
        sb.appendLine()
        sb.appendLine(StringLookup._se_v1("").intern())
        // Only the file's metadata is reported, through appendFileLine. Its contents are never
        // read.
        val keyFile = File(File(context.filesDir, StringLookup._se_v1("").intern()), StringLookup._se_v1(
            "").intern())
        appendFileLine(sb, keyFile)
        sb.appendLine(StringLookup._se_v1("").intern())
    }

    /**
     * Writes one line per file: a missing file gets only its absolute path, and an existing file
     * also gets its length in bytes, readability and writability.
     */
    private fun appendFileLine(sb: StringBuilder, file: File) {
        val exists = file.exists()
        val prefix = StringLookup._se_v1("").intern()
        if (!exists) {
            sb.appendLine(prefix + file.absolutePath + "")
            return
        }
        sb.appendLine(
            prefix + file.absolutePath + StringLookup._se_v1("").intern() + file.length() +
                StringLookup._se_v1("").intern() + file.canRead() +
                StringLookup._se_v1("").intern() + file.canWrite()
        )
    }
}
