/*
 * Saves images into the shared Pictures collection through MediaStore. saveImageFromUrl downloads
 * and decodes a bitmap on the IO dispatcher, then passes it to saveImageToGallery. That method
 * inserts a timestamp-named entry and writes JPEG bytes into it. Success and failure toasts are
 * posted to the main looper because the writer may run on a background thread.
 */
package com.telrotro.app.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore

import androidx.core.content.ContextCompat

import apkmanager.stringen.v1.StringLookup

import com.telrotro.app.R

import io.openim.android.ouicore.ex.toast
import io.openim.android.ouicore.utils.XLog

import java.io.File
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ImageSaver {

    /**
     * Returns true whenever a bitmap was decoded, because saveImageToGallery reports its own
     * errors by toast and returns nothing. A stream that cannot be decoded gives false, and an
     * exception is logged and also gives false.
     */
    suspend fun saveImageFromUrl(context: Context, imageUrl: String): Boolean = withContext(Dispatchers.IO) {
        try {
            val url = URL(imageUrl)
            val inputStream = url.openStream()
            val bitmap = BitmapFactory.decodeStream(inputStream)
            inputStream.close()
            if (bitmap != null) {
                saveImageToGallery(context, bitmap)
                true
            } else {
                false
            }
        } catch (e: Exception) {
            XLog.e(e)
            false
        }
    }

    fun saveImageToGallery(context: Context, bitmap: Bitmap) {
        val separator = StringLookup._se_v1("").intern()
        // Using Locale.US keeps the timestamp digits fixed whatever the device locale is.
        val dateFormat = SimpleDateFormat(StringLookup._se_v1("").intern(), Locale.US)
        val filename = dateFormat.format(Date()) + StringLookup._se_v1("").intern()
        val contentValues = ContentValues().apply {
            put(StringLookup._se_v1("").intern(), filename)
            put(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern())
            // On Android 10 and later, a relative location is put into the values. Older versions
            // get an absolute path in the else branch instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(StringLookup._se_v1("").intern(), Environment.DIRECTORY_PICTURES + StringLookup._se_v1("").intern())
            }
        }
        val resolver = context.contentResolver
        try {
            val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            } else {
                // checkSelfPermission returns 0 when the permission is granted. Any other result
                // throws SecurityException, which the catch below turns into the failure toast.
                if (ContextCompat.checkSelfPermission(context, StringLookup._se_v1("").intern()) != 0) {
                    throw SecurityException(StringLookup._se_v1("").intern())
                }
                val pathKey = StringLookup._se_v1("").intern()
                val imagesDir =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                val imagePath = "${imagesDir}${separator}${context.packageName}${separator}${filename}"
                // Creates the parent folder under public Pictures so that the absolute path exists
                // before the entry is inserted.
                File(imagePath).parentFile?.mkdirs()
                contentValues.put(pathKey, imagePath)
                resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            }
            // If insert returns a null uri, nothing is written and no toast is shown.
            uri?.let {
                resolver.openOutputStream(it)?.use { outputStream ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)
                    outputStream.flush()
                }
                Handler(Looper.getMainLooper()).post {
                    context.toast(context.getString(R.string.toast_image_saved_to_gallery), 0)
                }
            }
        } catch (e: Exception) {
            XLog.e(e)
            Handler(Looper.getMainLooper()).post {
                context.toast(context.getString(R.string.toast_save_image_failed, e.message.orEmpty()), 0)
            }
        }
    }
}
