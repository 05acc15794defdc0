/*
 * Probes a storage directory for writability and for free and total space via StatFs. When a user
 * id is given, it also checks each local database file returned by
 * ImLoginHelper.listLocalDatabaseFiles for existence, size and read/write access. probe gathers
 * these results into a Snapshot. Snapshot derives read-only and low-storage flags and renders
 * everything, including each DbFileProbe, as one diagnostic line.
 */
package io.openim.android.ouicore.im

import android.os.StatFs

import apkmanager.stringen.v1.StringLookup

import java.io.File

/**
 * 主存储目录探针：检测主存储目录（[IM.getStorageDir]）的可写性与容量，
 * 以及登录用户本地数据库文件的存在与读写状态。
 */
object ImStorageProbe {
    /**
     * Low-storage threshold of 50 × 1024 × 1024 = 52,428,800 bytes; 52,428,799 available bytes
     * counts as low, while exactly 52,428,800 does not.
     */
    const val LOW_STORAGE_BYTES: Long = 50L * 1024 * 1024

    /**
     * State of one database file; a file that does not exist reports length 0 and false for both
     * access flags.
     */
    data class DbFileProbe(
        val name: String,
        val exists: Boolean,
        val length: Long,
        val canWrite: Boolean,
        val canRead: Boolean
    ) {
        fun toDiag(): String =
            name + StringLookup._se_v1("").intern() + exists +
                StringLookup._se_v1("").intern() + length +
                StringLookup._se_v1("").intern() + canWrite +
                StringLookup._se_v1("").intern() + canRead
    }

    data class Snapshot(
        val path: String,
        val availableBytes: Long,
        val totalBytes: Long,
        val dirCanWrite: Boolean,
        val dbCanWrite: Boolean,
        val files: List<DbFileProbe> = emptyList()
    ) {
        /** 与 [dirCanWrite] 相同：主存储目录是否可写。 */
        val canWrite: Boolean get() = dirCanWrite
        /**
         * True only when some file exists yet is not writable; files that do not exist are
         * ignored.
         */
        val hasReadOnlyDbFile: Boolean
            get() = files.any { it.exists && !it.canWrite }
        /** 仅当可用空间在 [0, 阈值) 时才视为低空间；可用空间未知（-1）时不算低空间。 */
        val isLowStorage: Boolean
            get() = availableBytes in 0 until LOW_STORAGE_BYTES

        /**
         * Fields appear in this order: availableBytes, totalBytes, dirCanWrite, dbCanWrite,
         * isLowStorage, then the file entries joined by a separator, or a fixed placeholder when
         * the list is empty.
         */
        fun toDiagLine(): String = buildString {
            append(StringLookup._se_v1("").intern())
            append(availableBytes).append(StringLookup._se_v1("").intern())
            append(totalBytes).append(StringLookup._se_v1("").intern())
            append(dirCanWrite).append(StringLookup._se_v1("").intern())
            append(dbCanWrite).append(StringLookup._se_v1("").intern())
            append(isLowStorage).append(StringLookup._se_v1("").intern())
            append(
                if (files.isEmpty()) StringLookup._se_v1("").intern()
                else files.joinToString(StringLookup._se_v1("").intern()) { it.toDiag() }
            )
        }
    }

    /**
     * 探测主存储目录与登录用户 SDK 数据库文件。
     *
     * @param path     主存储目录，默认 [IM.getStorageDir]
     * @param userId   若传入非空 userId，会额外探测该用户的本地数据库文件
     */
    @JvmOverloads
    fun probe(path: String = IM.getStorageDir(), userId: String? = null): Snapshot {
        val file = File(path)
        // Exceptions from the File checks, such as a SecurityException, become false instead of
        // escaping from probe.
        val dirCanWrite = try {
            file.exists() && file.canWrite()
        } catch (_: Exception) {
            false
        }
        val files = probeDbFiles(userId, path)
        // 没有已存在的数据库文件时沿用目录的可写性
        val dbCanWrite = files
            .filter { it.exists }
            .let { existing -> if (existing.isEmpty()) dirCanWrite else existing.all { it.canWrite } }
        // StatFs throws for a path it cannot stat; the fallback keeps the access results but sets
        // both sizes to -1, which isLowStorage treats as not low.
        return try {
            val stat = StatFs(path)
            Snapshot(
                path = path,
                availableBytes = stat.availableBytes,
                totalBytes = stat.totalBytes,
                dirCanWrite = dirCanWrite,
                dbCanWrite = dbCanWrite,
                files = files
            )
        } catch (_: Exception) {
            Snapshot(
                path = path,
                availableBytes = -1L,
                totalBytes = -1L,
                dirCanWrite = dirCanWrite,
                dbCanWrite = dbCanWrite,
                files = files
            )
        }
    }

    private fun probeDbFiles(userId: String?, storageDir: String): List<DbFileProbe> {
        // A null or blank user id skips database probing, so files is empty and dbCanWrite falls
        // back to dirCanWrite.
        val uid = userId?.takeIf { it.isNotBlank() } ?: return emptyList()
        return ImLoginHelper.listLocalDatabaseFiles(uid).map { file ->
            val exists = file.exists()
            DbFileProbe(
                name = file.name,
                exists = exists,
                length = if (exists) file.length() else 0L,
                canWrite = exists && file.canWrite(),
                canRead = exists && file.canRead()
            )
        }
    }
}
