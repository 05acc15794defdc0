/*
 * Turns a Uri from a document or media provider into a local file path, and opens message file
 * attachments. getFileAbsolutePath is the main entry point. Below Android Q it branches on the
 * Uri's authority and reads a single column through getDataColumn or getRealFilePath. On Q and
 * above it calls copyPickedUriToLocalFile, which requests a persistable read grant, reuses an
 * existing non-empty file-scheme path, and otherwise copies the stream into an app cache
 * subdirectory under a sanitized display name. getFilePathFromUri, with copyFile and copyStream,
 * is a separate copy path that writes into the app's files directory under the Uri's last path
 * segment, and the object keeps no state between calls.
 */
package io.openim.android.ouicore.utils

import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.TextUtils
import android.webkit.MimeTypeMap
import android.widget.Toast

import apkmanager.stringen.v1.StringLookup

import io.openim.android.ouicore.R
import io.openim.android.ouicore.ex.toast
import io.openim.android.sdk.models.Message

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream

object GetFilePathFromUri {

    /**
     * 从文件管理器返回的URI转换成文件路径
     *
     */
    private fun getFilePathFromUri(context: Context, uri: Uri): String? {
        // A non-empty direct path is returned as-is, and only otherwise is the content copied.
        var realPath = getRealFilePath(context, uri)
        if (!TextUtils.isEmpty(realPath)) {
            return realPath
        }

        val dir = context.applicationContext.filesDir
        val fileName = getFileName(uri)
        if (!TextUtils.isEmpty(fileName)) {
            // The name is the last segment of the Uri path, so two Uris ending in the same segment
            // map to the same file, and the later copy truncates and overwrites the earlier one.
            val file = File(dir.toString() + File.separator + fileName)
            copyFile(context, uri, file)
            // The path is returned even when copyFile hit an error and only logged it, so the file
            // may be missing or partial; fileIsExists can check it.
            return file.absolutePath
        }

        return null
    }

    private fun copyFile(context: Context, srcUri: Uri, dstFile: File) {
        try {
            // A null stream from the resolver returns silently, and dstFile is never created.
            val inputStream = context.contentResolver.openInputStream(srcUri) ?: return
            val outputStream: OutputStream = FileOutputStream(dstFile)
            copyStream(inputStream, outputStream)
            inputStream.close()
            outputStream.close()
        } catch (e: Exception) {
            XLog.e(e)
        }
    }

    private fun copyStream(input: InputStream, output: OutputStream): Int {
        // 2048 bytes serves as the read buffer and as the buffer of both wrappers.
        val BUFFER_SIZE = 1024 * 2
        var bytesIn: Int
        val buffer = ByteArray(BUFFER_SIZE)
        var total = 0
        var bis: BufferedInputStream? = null
        var bos: BufferedOutputStream? = null
        try {
            bis = BufferedInputStream(input, BUFFER_SIZE)
            bos = BufferedOutputStream(output, BUFFER_SIZE)
            // Each chunk writes exactly the count read, so 5000 bytes arrive as 2048, 2048 and
            // 904, and total ends at 5000.
            while (bis.read(buffer, 0, BUFFER_SIZE).also { bytesIn = it } != -1) {
                bos.write(buffer, 0, bytesIn)
                total += bytesIn
            }
            bos.flush()
        } catch (e: Exception) {
        } finally {
            // Closing the buffered wrappers also closes the input and output streams they wrap.
            if (bis != null) {
                try {
                    bos?.close()
                    bis.close()
                } catch (e: Exception) {
                }
            }
        }
        // Errors are swallowed, so total counts only the bytes written before any failure.
        return total
    }

    private fun getFileName(uri: Uri?): String? {
        if (uri == null) return null
        var fileName: String? = null
        val path = uri.path // 获取路径
        if (path != null) {
            // For example, "/document/a/b.pdf" gives "b.pdf". A path without '/' gives null, and a
            // trailing '/' gives an empty name, which getFilePathFromUri rejects.
            val cut = path.lastIndexOf('/')
            if (cut != -1) {
                fileName = path.substring(cut + 1)
            }
        }
        return fileName
    }

    /** 读取内容 URI 查询结果第一行的第一列；查询失败时返回空字符串。 */
    private fun getFileFromContentUri(context: Context, uri: Uri?): String? {
        // A null Uri yields null, unlike the empty string returned on query failure.
        if (uri == null) return null
        val projection = arrayOf(
            StringLookup._se_v1("").intern(),
            StringLookup._se_v1("").intern()
        )
        val cursor = context.contentResolver.query(uri, projection, null, null, null)
        if (cursor != null) {
            // The result of moveToFirst is ignored, so an empty cursor makes getString throw and
            // lands in the catch.
            cursor.moveToFirst()
            try {
                return cursor.getString(cursor.getColumnIndex(projection[0]))
            } catch (e: Exception) {
                return ""
            } finally {
                cursor.close()
            }
        }
        return ""
    }

    /**
     * Resolves a local file path for the given Uri. The result may not exist; check it with
     * [fileIsExists].
     */
    fun getFileAbsolutePath(
        context: Context?,
        imageUri: Uri?
    ): String? {
        // Either argument being null short-circuits to null before any SDK check.
        if (context == null || imageUri == null) {
            return null
        }

        // 适配低版本的Android文件路径
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (isExternalStorageDocument(imageUri)) {
                val docId = DocumentsContract.getDocumentId(imageUri)
                // The document id is split on a looked-up pattern. The first piece is the type and
                // the second is the remainder, and trailing empty pieces are dropped.
                val split = docId.split(StringLookup._se_v1("").intern().toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val type = split[0]
                if (StringLookup._se_v1("").intern().equals(type, ignoreCase = true)) {
                    // Only a matching type returns here. Other external-storage types leave the
                    // branch and continue to the scheme checks further down.
                    return Environment.getExternalStorageDirectory().toString() + StringLookup._se_v1("").intern() + split[1]
                }
            } else if (isDownloadsDocument(imageUri)) {
                val id = DocumentsContract.getDocumentId(imageUri)
                // A non-numeric download id cannot be appended to a content Uri, so it falls back
                // to getRealFilePath.
                val numericId = id.toLongOrNull() ?: return getRealFilePath(context, imageUri)
                // withAppendedId adds the id as the final path segment, so id 42 ends the Uri with
                // "/42".
                val contentUri = ContentUris.withAppendedId(
                    Uri.parse(StringLookup._se_v1("").intern()),
                    numericId
                )
                return getDataColumn(context, contentUri, null, null)
            } else if (isMediaDocument(imageUri)) {
                val docId = DocumentsContract.getDocumentId(imageUri)
                val split = docId.split(StringLookup._se_v1("").intern().toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                var contentUri: Uri? = null
                val type = split[0]
                // The type picks one of three MediaStore collections, and the second split piece
                // becomes the single selection argument.
                if (StringLookup._se_v1("").intern() == type) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                } else if (StringLookup._se_v1("").intern() == type) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                } else if (StringLookup._se_v1("").intern() == type) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                }
                val selection = StringLookup._se_v1("").intern()
                val selectionArgs = arrayOf(
                    split[1]
                )
                return getDataColumn(context, contentUri!!, selection, selectionArgs)
            } else {
                return getRealFilePath(context, imageUri)
            }
        }
        // 适配Android 10 文件路径
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Q and above the result is always the path of a readable local file (an existing
            // one or a cached copy), or null if copying failed.
            return copyPickedUriToLocalFile(context, imageUri)?.absolutePath
        }
        // Below Q, this point is reached when an external-storage document's type did not match.
        // Schemes are compared case-insensitively.
        if (StringLookup._se_v1("").intern().equals(imageUri.getScheme(), ignoreCase = true)) {
            // Return the remote address
            if (isGooglePhotosUri(imageUri)) {
                return imageUri.lastPathSegment
            }
            return getFilePathFromUri(context, imageUri)
        } else if (StringLookup._se_v1("").intern().equals(imageUri.getScheme(), ignoreCase = true)) {
            return imageUri.path
        }
        return null
    }

    /**
     * Queries one looked-up column and returns the first row's string. It gives null for a null or
     * empty cursor or any exception, and finally closes the cursor on every path.
     */
    private fun getDataColumn(
        context: Context, uri: Uri, selection: String?,
        selectionArgs: Array<String>?
    ): String? {
        var cursor: Cursor? = null
        val column = StringLookup._se_v1("").intern()
        val projection = arrayOf(
            column
        )
        try {
            cursor = context.getContentResolver().query(
                uri, projection, selection, selectionArgs,
                null
            )
            if (cursor != null && cursor.moveToFirst()) {
                // A missing column throws here, and the catch turns that into null.
                val column_index = cursor.getColumnIndexOrThrow(column)
                return cursor.getString(column_index)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return null
    }

    private fun isExternalStorageDocument(uri: Uri): Boolean {
        // Each of the four is* predicates compares the authority with a looked-up constant using
        // case-sensitive equality.
        return StringLookup._se_v1("").intern() == uri.getAuthority()
    }

    private fun isDownloadsDocument(uri: Uri): Boolean {
        return StringLookup._se_v1("").intern() == uri.getAuthority()
    }

    private fun isMediaDocument(uri: Uri): Boolean {
        return StringLookup._se_v1("").intern() == uri.getAuthority()
    }

    private fun isGooglePhotosUri(uri: Uri): Boolean {
        return StringLookup._se_v1("").intern() == uri.getAuthority()
    }

    fun fileIsExists(filePath: String?): Boolean {
        try {
            // A null or empty path returns false without touching the filesystem, and exceptions
            // are logged and also give false.
            if (filePath == null || filePath.length == 0) {
                return false
            }
            return File(filePath).exists()
        } catch (e: Exception) {
            XLog.e(e)
        }
        return false
    }


    private fun getRealFilePath(context: Context, uri: Uri?): String? {
        if (null == uri) {
            return null
        }
        val scheme = uri.scheme
        var data: String? = null
        // A Uri with no scheme is treated as a plain path.
        if (scheme == null) {
            // 没有协议
            data = uri.path
        } else if (StringLookup._se_v1("").intern() == scheme) {
            data = uri.path
        } else if (StringLookup._se_v1("").intern() == scheme) {
            val column = StringLookup._se_v1("").intern()
            val projection = arrayOf(column)
            // An empty cursor or a missing column (index -1) leaves data null. Schemes matching
            // neither constant also return null.
            val cursor = context.contentResolver.query(uri, projection, null, null, null)
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    val index = cursor.getColumnIndex(column)
                    if (index > -1) {
                        data = cursor.getString(index)
                    }
                }

                cursor.close()
            }
        }

        return data
    }


    fun getFileSuffix(path: String): String {
        // 获取文件扩展名
        val file = File(path)
        val fileName = file.name
        val suffixes: Array<String> =
            fileName.split(StringLookup._se_v1("").intern().toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (suffixes.size > 0) {
            return suffixes[suffixes.size - 1]
        }
        return ""
    }

    fun openFile(context: Context, message: Message) {
        var file: String? = message.fileElem.filePath
        // TextUtils.isEmpty also covers null.
        if (TextUtils.isEmpty(file) || !fileIsExists(file)) {   //是否有本地文件
            val url: String = message.fileElem.sourceUrl
            // With no usable local file, the expected download location is built from file_DIR,
            // the MD5 of the source URL and the suffix of that URL.
            file = Constants.file_DIR + Common.md5(url) + StringLookup._se_v1("").intern() + getFileSuffix(url)
        }
        // file is never null here: it is either a non-empty existing path or the string built
        // above.
        openFile(context, file!!)
    }

    fun openFile(context: Context, path: String) {
        // A missing file shows the file_not_find toast and nothing is opened.
        if (!fileIsExists(path)) {
            context.toast(context.getString(R.string.file_not_find), Toast.LENGTH_SHORT)
            return
        }
        OpenFileUtil.openFile(context, path)
    }

    /**
     * 优先使用提供方给出的显示名（经清理）；为空时按 MIME 类型生成带时间戳的文件名。
     */
    private fun resolvePickedDisplayName(context: Context, uri: Uri): String {
        val fromDisplay = sanitizePickedDisplayName(queryOpenableDisplayName(context, uri))
        if (fromDisplay.isNotEmpty()) return fromDisplay
        val mime = context.contentResolver.getType(uri)
        // An unknown or null MIME type gives no extension, so the name falls back to the prefix
        // plus the current milliseconds.
        val ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime).orEmpty()
        val prefix = StringLookup._se_v1("").intern()
        return if (ext.isNotEmpty()) {
            prefix + System.currentTimeMillis() + StringLookup._se_v1("").intern() + ext
        } else {
            prefix + System.currentTimeMillis()
        }
    }

    internal fun sanitizePickedDisplayName(raw: String?): String {
        if (raw.isNullOrBlank()) return ""
        // 只保留最后一段名称，并去掉控制字符以及 `/`、`:`，长度限制为 180。
        val afterLastPathSegment =
            raw.trim().replace('\\', '/').substringAfterLast('/').trim()
        // An empty name or either of two looked-up reserved names is rejected.
        if (afterLastPathSegment.isEmpty() ||
            afterLastPathSegment == StringLookup._se_v1("").intern() ||
            afterLastPathSegment == StringLookup._se_v1("").intern()
        ) {
            return ""
        }
        val withoutProviderHostSlashes = buildString(afterLastPathSegment.length) {
            for (ch in afterLastPathSegment) {
                // Drops control characters below 0x20 plus '/' and ':', so "re:po\trt.pdf" becomes
                // "report.pdf".
                if (ch.code < 0x20 || ch == '/' || ch == ':') continue
                append(ch)
            }
        }.trim()
        // take counts UTF-16 chars, so a 200-char name keeps its first 180, which can cut off the
        // extension.
        return withoutProviderHostSlashes.take(180)
    }

    /** 先申请持久读权限；本地文件可用时直接返回，否则复制到缓存目录。 */
    fun copyPickedUriToLocalFile(
        context: Context,
        uri: Uri,
        takeFlags: Int = Intent.FLAG_GRANT_READ_URI_PERMISSION,
    ): File? {
        // Runs before any read, and a failure here is only logged, so the copy still proceeds
        // under whatever temporary grant exists.
        persistReadPermission(context, uri, takeFlags)
        if (StringLookup._se_v1("").intern().equals(uri.scheme, ignoreCase = true)) {
            val filePath = uri.path
            val localFile = if (filePath != null) File(filePath) else null
            // A missing or zero-length local file is not reused and triggers a copy instead.
            val exist = localFile != null && localFile.exists() && localFile.length() > 0
            if (exist) {
                return localFile
            }
        }

        return copyContentUriToCache(context, uri)
    }

    /**
     * Returns null for an empty cursor, a missing column or any exception, which is logged as a
     * warning. use closes the cursor.
     */
    private fun queryOpenableDisplayName(context: Context, uri: Uri): String? {
        val column = StringLookup._se_v1("").intern()
        return try {
            context.contentResolver.query(
                uri,
                arrayOf(column),
                null,
                null,
                null,
            )?.use { c ->
                if (!c.moveToFirst()) {
                    null
                } else {
                    val idx = c.getColumnIndex(column)
                    if (idx >= 0) c.getString(idx) else null
                }
            }
        } catch (e: Exception) {
            XLog.w(StringLookup._se_v1("").intern() + e.message)
            null
        }
    }

    private fun copyContentUriToCache(context: Context, uri: Uri): File? {
        // externalCacheDir is preferred, with cacheDir used when it is null. If the subdirectory
        // can be neither found nor created, the call logs and returns null.
        val baseDir = File(context.externalCacheDir ?: context.cacheDir, StringLookup._se_v1("").intern()).apply {
            if (!exists() && !mkdirs()) {
                XLog.e(StringLookup._se_v1("").intern() + absolutePath)
                return null
            }
        }
        // A repeated display name in the same directory overwrites the earlier copy.
        val outFile = File(baseDir, resolvePickedDisplayName(context, uri))
        return try {
            val inputStream = context.contentResolver.openInputStream(uri)
            if (inputStream == null) {
                XLog.e(StringLookup._se_v1("").intern() + uri)
                outFile.delete()
                return null
            }
            // The nested use calls close both streams even when copyTo throws.
            inputStream.use { input ->
                outFile.outputStream().use { output -> input.copyTo(output) }
            }
            // An empty copy counts as a failure: the file is deleted and null returned.
            if (outFile.exists() && outFile.length() > 0) {
                outFile
            } else {
                outFile.delete()
                XLog.e(
                    StringLookup._se_v1("").intern() + uri +
                        StringLookup._se_v1("").intern() + outFile.absolutePath
                )
                null
            }
        } catch (e: Exception) {
            // Any exception deletes the partial file before returning null.
            outFile.delete()
            XLog.e(
                StringLookup._se_v1("").intern() + uri +
                    StringLookup._se_v1("").intern() + e.message
            )
            null
        }
    }

    fun persistReadPermission(
        context: Context,
        uri: Uri,
        takeFlags: Int = Intent.FLAG_GRANT_READ_URI_PERMISSION,
    ) {
        // takeFlags is masked to the read and write bits, and a result of 0 is raised to READ (1).
        // WRITE alone (2) stays write-only, and READ|WRITE (3) passes through unchanged.
        val flags = (takeFlags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION))
            .coerceAtLeast(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            // Providers that offered no persistable grant throw SecurityException, which is logged
            // rather than propagated.
            context.contentResolver.takePersistableUriPermission(uri, flags)
        } catch (e: SecurityException) {
            XLog.w(StringLookup._se_v1("").intern() + e.message)
        } catch (e: Exception) {
            XLog.w(StringLookup._se_v1("").intern() + e.message)
        }
    }
}
