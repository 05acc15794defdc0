/*
 * Keeps a process-wide map from tag to a weak reference of each registered dialog, so lookups
 * never keep a dialog alive. Every read and write goes through one lock. showDialogSafely holds
 * that lock across the showing check, the registration and the show, and skips the show when a
 * dialog under the same tag is already visible. Only cleanup, unregister and dismissAllDialogs
 * remove entries.
 */
package com.telrotro.shybase.base

import androidx.fragment.app.FragmentManager

import apkmanager.stringen.v1.StringLookup

import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

/**
 * DialogFragment注册管理器
 * 统一管理应用中所有DialogFragment的注册和状态
 */
public object DialogFragmentRegistry {
    
    /**
     * One entry per tag, so registering under an existing tag replaces the earlier dialog.
     */
    private val dialogMap = ConcurrentHashMap<String, WeakReference<ShyBaseDialogFragment<*>>>()
    private val lock = Any()
    
    /**
     * 注册DialogFragment
     */
    public fun register(
        dialog: ShyBaseDialogFragment<*>,
        tag: String = dialog.originalTag ?: dialog.tag ?: dialog.javaClass.simpleName
    ) {
        synchronized(lock) {
            dialogMap[tag] = WeakReference(dialog)
        }
    }
    
    /**
     * 注销DialogFragment
     */
    public fun unregister(dialog: ShyBaseDialogFragment<*>) {
        // Rebuilds the key with the same fallback order as register's default: originalTag, then
        // tag, then class simple name.
        val tag = dialog.originalTag ?: dialog.tag ?: dialog.javaClass.simpleName
        synchronized(lock) {
            dialogMap.remove(tag)
        }
    }
    
    /**
     * 根据标签查找DialogFragment
     */
    public fun findDialog(tag: String): ShyBaseDialogFragment<*>? {
        synchronized(lock) {
            // Returns null when the tag is unknown or the dialog has been garbage collected.
            return dialogMap[tag]?.get()
        }
    }
    
    /**
     * 关闭指定标签的DialogFragment
     */
    public fun dismissDialog(tag: String) {
        findDialog(tag)?.safeDismiss()
    }
    
    /**
     * 检查指定标签的DialogFragment是否正在显示
     */
    public fun isDialogShowing(tag: String): Boolean {
        return findDialog(tag)?.isShowing() == true
    }
    
    /**
     * 获取所有正在显示的DialogFragment
     */
    public fun getAllShowingDialogs(): List<ShyBaseDialogFragment<*>> {
        synchronized(lock) {
            return dialogMap.values
                .mapNotNull { it.get() }
                .filter { it.isShowing() }
        }
    }
    
    /**
     * 关闭所有DialogFragment
     */
    public fun dismissAllDialogs() {
        synchronized(lock) {
            dialogMap.values.forEach { weakRef ->
                weakRef.get()?.safeDismiss()
            }
            // Every entry is cleared, including those whose dialog was already collected.
            dialogMap.clear()
        }
    }
    
    /**
     * 清理无效的弱引用
     */
    public fun cleanup() {
        synchronized(lock) {
            // When get() returns null the comparison is true, so collected dialogs are removed
            // along with those reporting complete destruction.
            dialogMap.entries.removeIf { entry ->
                entry.value.get()?.isCompletelyDestroyed() != false
            }
        }
    }
    
    /**
     * 安全地显示DialogFragment（避免重复显示）
     */
    public fun showDialogSafely(
        fragmentManager: FragmentManager,
        dialog: ShyBaseDialogFragment<*>,
        tag: String? = null
    ) {
        // Falls back to the class simple name only, without consulting originalTag or the fragment
        // tag.
        val dialogTag = tag ?: dialog.javaClass.simpleName
        
        synchronized(lock) {
            // 检查是否已经存在相同标签的DialogFragment
            val existingDialog = findDialog(dialogTag)
            if (existingDialog?.isShowing() == true) {
                existingDialog.logWarning(
                    StringLookup._se_v1("").intern() + dialogTag + StringLookup._se_v1("").intern()
                )
                return
            }
            
            // 注册新的DialogFragment（以查找时所用的标签）
            register(dialog, dialogTag)
            
            // 显示DialogFragment
            dialog.showSafely(fragmentManager, dialogTag)
        }
    }
}
