/*
 * Saves a bitmap as a JPEG into the shared image collection through MediaStore, and turns a Uri
 * into a filesystem path. Saving builds ContentValues and inserts a MediaStore row. From Android
 * 10 the row gets a relative path under Pictures; on older versions a permission is checked first
 * and an explicit file path is set. The compressed bitmap is then streamed into the returned Uri,
 * and the outcome goes to the callback or a toast. Path lookup returns the path of one scheme
 * directly. For the other scheme it queries a column on older versions, or else copies the content
 * into a cache file.
 */
package io.openim.android.ouicore.utils

import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.widget.Toast

import androidx.core.content.ContextCompat

import apkmanager.stringen.v1.StringLookup

import io.openim.android.ouicore.ex.toast

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object ImageSaver {
    /**
     * The permission SecurityException, insert errors and write errors are all caught and logged,
     * so on failure the caller gets neither the callback nor the toast.
     */
    fun saveImageToGallery(context: Context, bitmap: Bitmap, onResult: OnResult?) {
        val separator = StringLookup._se_v1("").intern()
        // Locale.US keeps the digits in the formatted timestamp independent of the device locale.
        val timeStamp = SimpleDateFormat(StringLookup._se_v1("").intern(), Locale.US).format(Date())

        val imageFileName = "${timeStamp}${StringLookup._se_v1("").intern()}"

        val contentValues = ContentValues().apply {
            put(StringLookup._se_v1("").intern(), imageFileName)
            put(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern())
            // From Q on, MediaStore places the file itself, so only a relative path under Pictures
            // is supplied here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val relativePath = Environment.DIRECTORY_PICTURES + StringLookup._se_v1("").intern()
                put(StringLookup._se_v1("").intern(), relativePath)
            }
        }

        val contentResolver = context.contentResolver
        var imageUri: Uri? = null

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                imageUri = contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    contentValues
                )
            } else {

                // Before Q the code names a file path in public storage itself, so it checks a
                // permission first. A denial is thrown and then only logged by the catch below.
                if (ContextCompat.checkSelfPermission(context, StringLookup._se_v1("").intern()) != PackageManager.PERMISSION_GRANTED) {
                    throw SecurityException(StringLookup._se_v1("").intern())
                }
                val dataColumn = StringLookup._se_v1("").intern()
                val picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                // The path has the form Pictures, then the package name, then the file name,
                // joined with the looked-up separator. mkdirs creates the per-package folder so
                // the file has a parent directory.
                val imagePath = "$picturesDir$separator${context.packageName}$separator$imageFileName"
                File(imagePath).parentFile?.mkdirs()
                contentValues.put(dataColumn, imagePath)
                imageUri =
                    contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            }

            // insert can return null, in which case nothing is written and nothing is reported.
            imageUri?.let { uri ->
                val fos: OutputStream? = contentResolver.openOutputStream(uri)
                // Quality 90 of 100. The !! turns a null stream into an exception that the outer
                // catch logs.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos!!)
                fos.flush()
                fos.close()
                // With no callback the user gets a toast; otherwise the callback receives the new
                // image Uri.
                if (onResult==null){
                    context.toast(context.getString(io.openim.android.ouicore.R.string.toast_image_saved_gallery), Toast.LENGTH_SHORT)
                }else  onResult.suc(uri)
            }
        } catch (e: Exception) {
            XLog.e(e)
        }
    }


    /**
     * Returns null for a null Uri, an unmatched scheme, or a failed copy.
     */
    fun uriToAbsolutePath(context: Context, uri: Uri?): String? {
        var cursor : Cursor? = null
        if (uri == null) {
            return null
        }
        // A match on the first scheme returns uri.path without touching the content resolver.
        if (StringLookup._se_v1("").intern() == uri.scheme) {
            return uri.path;
        } else if (StringLookup._se_v1("").intern() == uri.scheme) {
            //低于 Android10 采用原有方式
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                val column = StringLookup._se_v1("").intern()
                try {
                    cursor = context.contentResolver.query(
                        uri, arrayOf(column), null,
                        null, null
                    )
                    // Only the first row is read. If there is no row or the query throws, control
                    // falls through to the copy below.
                    if (cursor != null && cursor.moveToFirst()) {
                        val column_index = cursor.getColumnIndex(column)
                        return cursor.getString(column_index)
                    }
                } catch (e: Exception) {
                    XLog.e(e)
                } finally {
                    cursor?.close()
                }

            }
            // Android 10 及以上（或查询失败时）将 Uri 内容复制成缓存文件再获取绝对路径

            var `in`: InputStream? = null
            var out: OutputStream? = null
            try {
                `in` = context.contentResolver.openInputStream(uri)
                if (`in` == null) return null;
                // Each call writes a new cache file named by the current milliseconds plus a
                // suffix, and this method never deletes it.
                val storageDir = context.cacheDir;
                val file = File(storageDir, System.currentTimeMillis().toString() + StringLookup._se_v1("").intern())

                out = FileOutputStream(file)
                val buffer = ByteArray(1024 * 4)
                var byteCount: Int
                // Copies in 4 KiB chunks until read returns -1 at end of stream.
                while (`in`.read(buffer).also { byteCount = it } != -1) {
                    out.write(buffer, 0, byteCount)
                }
                out.flush()
                // The path returned belongs to the cached copy, not the source content.
                return file.absolutePath;
            } catch (e: Exception) {
                XLog.e(e)
            } finally {
                // Close failures are swallowed so they cannot replace the return value already
                // chosen.
                try {
                    `in`?.close()
                    out?.close()
                } catch (ignore: Exception) {
                    // Ignore
                }
            }
        }
        return null;
    }
}
