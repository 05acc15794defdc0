/*
 * Every startPage variant funnels into Context.startPage, which builds the Intent, attaches the
 * bundle and may finish the caller; popBackStack leaves a Fragment by popping or finishing.
 */
package com.telrotro.shybase.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment

/** 打开 [clazz] 页面，[bundle] 作为 extras；[isFinish] 为 true 时关闭当前 Activity。 */
fun Context.startPage(clazz: Class<*>, bundle: Bundle? = null, isFinish: Boolean = false) {
    val intent = Intent(this, clazz)
    bundle?.let { intent.putExtras(it) }
    // Android requires FLAG_ACTIVITY_NEW_TASK when a non-Activity context starts an activity.
    if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(intent)
    // For a non-Activity context isFinish has no effect.
    if (isFinish) (this as? Activity)?.finish()
}

/** 同 [Context.startPage]，由 [context] 打开；[destroy] 为 true 时关闭它。 */
@JvmName("startPageFrom")
fun startPage(context: Context, clazz: Class<*>, bundle: Bundle? = null, destroy: Boolean = false) =
    context.startPage(clazz, bundle, destroy)

/**
 * requireContext throws if the fragment is not attached.
 */
fun Fragment.startPage(clazz: Class<*>, bundle: Bundle? = null, isFinish: Boolean = false) =
    requireContext().startPage(clazz, bundle, isFinish)

/** 退出当前 Fragment：有返回栈时出栈，否则关闭所在 Activity。 */
fun Fragment.popBackStack() {
    if (parentFragmentManager.backStackEntryCount > 0) {
        parentFragmentManager.popBackStack()
    } else {
        activity?.finish()
    }
}
