/*
 * Provides an abstract DialogFragment base that inflates a subclass-supplied ViewBinding, sets up
 * the dialog window from overridable properties and from arguments, and tears down view resources,
 * cleanup tasks and lifecycle observers as the view and the fragment are destroyed. Setup is split
 * in two: onViewCreated runs initView, initData and initObservers, then window setup and observer
 * registration; onStart then applies layout, the cancelable flag and the dialog listeners. Showing
 * goes through showSafely, which skips managers whose state is saved and replaces a stale fragment
 * that holds the same tag. Dismissal can post a removal of the fragment from its manager after the
 * dialog closes. The nested Builder fills an arguments Bundle before the fragment is shown.
 */
package com.telrotro.shybase.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.viewbinding.ViewBinding
import apkmanager.stringen.v1.StringLookup
import io.openim.android.ouicore.utils.XLog
import java.util.concurrent.atomic.AtomicBoolean

/**
 * DialogFragment生命周期优化基类
 *
 * 特性：
 * - 自动清理资源
 * - 安全的ViewBinding管理
 * - 多种显示模式支持
 * - 错误边界处理
 * - 生命周期观察者
 *
 * @param VB ViewBinding类型
 */
abstract class ShyBaseDialogFragment<VB : ViewBinding> : DialogFragment() {

    // region Companion Constants
    companion object {
        private const val TAG = ""
        /**
         * Bundle keys read by the argument-backed getters requestCode, dimAmount, windowAnimation
         * and isFullscreen.
         */
        protected const val ARG_REQUEST_CODE = ""
        protected const val ARG_CANCELABLE = ""
        protected const val ARG_DIM_AMOUNT = ""
        protected const val ARG_FULLSCREEN = ""
        protected const val ARG_WINDOW_ANIMATION = ""
        protected const val ARG_TAG = ""
    }
    // endregion

    // region ViewBinding管理
    private var _binding: VB? = null

    /**
     * 安全获取ViewBinding实例
     * @throws IllegalStateException 当View已销毁时抛出
     */
    protected val binding: VB
        get() = _binding ?: throw IllegalStateException(
            StringLookup._se_v1("").intern()
        )

    /**
     * 安全获取ViewBinding，如果View已销毁则返回null
     */
    protected val bindingOrNull: VB? get() = _binding
    // endregion

    // region 状态管理
    private val isViewDestroyed = AtomicBoolean(false)
    /**
     * Set in onDestroy and in performEmergencyCleanup; isCompletelyDestroyed reads it and
     * onSaveInstanceState writes it into the saved state.
     */
    private val isDialogDestroyed = AtomicBoolean(false)
    /**
     * Reentrancy guard for performCleanup only; it is reset in a finally block, so a later
     * onDestroyView still cleans up again.
     */
    private val isCleaningUp = AtomicBoolean(false)

    /**
     * Set once in onCreate from arguments, falling back to the fragment tag; used as the log
     * prefix and as the lookup tag in isCompletelyDestroyed.
     */
    var originalTag: String? = null
        private set
    /**
     * Filled by addCleanupTask and run in insertion order by executeCleanupTasks, which clears the
     * list afterwards, so each registered task runs at most once.
     */
    private val cleanupTasks = mutableListOf<() -> Unit>()
    /**
     * Each observer is stored with the lifecycle it was added to, so unregisterLifecycleObservers
     * can remove it from that same lifecycle.
     */
    private val lifecycleObservers = mutableListOf<Pair<Lifecycle, LifecycleEventObserver>>()
    // endregion

    // region 配置属性

    /**
     * Dialog请求码
     */
    protected open val requestCode: Int get() = arguments?.getInt(ARG_REQUEST_CODE, -1) ?: -1

    /**
     * 是否允许点击外部取消
     */
    protected open val cancelOnTouchOutside: Boolean = true

    /**
     * 是否使用安全的dismiss方式（allowingStateLoss）
     */
    protected open val useSafeDismiss: Boolean = true

    /**
     * 是否自动从FragmentManager中移除
     * 默认为true
     */
    protected open val autoRemoveFromFragmentManager: Boolean = true

    /**
     * 是否在 View销毁时清空ViewBinding 默认为true,如需要每次onDestroyView 方法重新调用建议设置为false
     */
    protected open val clearBindingOnDestroyView: Boolean = true

    /**
     * Dialog背景遮罩透明度 (0.0f - 1.0f)
     */
    protected open val dimAmount: Float get() = arguments?.getFloat(ARG_DIM_AMOUNT, 0.5f) ?: 0.5f

    /**
     * 是否显示背景遮罩
     */
    protected open val showBackground: Boolean = true

    /**
     * 窗口动画资源ID
     */
    protected open val windowAnimation: Int get() = arguments?.getInt(ARG_WINDOW_ANIMATION, 0) ?: 0

    /**
     * 是否在底部显示
     */
    protected open val isBottom: Boolean = false

    /**
     * 是否全屏显示
     */
    protected open val isFullscreen: Boolean get() = arguments?.getBoolean(ARG_FULLSCREEN, false) ?: false

    /**
     * 是否宽度占满屏幕
     */
    protected open val isWidthScreen: Boolean = false
    // endregion

    // region Abstract Methods

    /**
     * 创建ViewBinding实例
     */
    protected abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    /**
     * 初始化View
     */
    protected abstract fun initView()
    // endregion

    // region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logLifecycle(StringLookup._se_v1("").intern())

        // 保存原始tag
        originalTag = arguments?.getString(StringLookup._se_v1("").intern()) ?: tag
        // The style has to be set in onCreate, before DialogFragment builds its dialog, or the
        // theme is not applied to it.
        setStyle(
            STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_Dialog_MinWidth
        )

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        logLifecycle(StringLookup._se_v1("").intern())

        // Assigned before returning the root, because the binding getter throws while _binding is
        // still null.
        _binding = createBinding(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logLifecycle(StringLookup._se_v1("").intern())

        // 初始化View和数据
        initView()
        // Runs after initView, so data and observer hooks can rely on views that initView has
        // already prepared.
        initData()
        initObservers()


        // 设置Dialog窗口属性
        setupDialogWindow()


        // 注册生命周期观察者
        registerLifecycleObservers()
    }

    /**
     * 初始化数据
     */
    protected open fun initData() {}

    /**
     * 初始化观察者
     */
    protected open fun initObservers() {}

    override fun onStart() {
        super.onStart()
        logLifecycle(StringLookup._se_v1("").intern())

        // Runs after super.onStart has shown the dialog, and after setupDialogWindow from
        // onViewCreated, so these settings win. Example: with both isFullscreen and isWidthScreen
        // true, the MATCH_PARENT by MATCH_PARENT layout becomes MATCH_PARENT by WRAP_CONTENT. With
        // showBackground false, the dim set earlier is overwritten with 0.
        applyWindowLayout()
        // 更新Dialog属性
        updateDialogProperties()
    }

    override fun onResume() {
        super.onResume()
        logLifecycle(StringLookup._se_v1("").intern())
    }

    override fun onPause() {
        super.onPause()
        logLifecycle(StringLookup._se_v1("").intern())
    }

    override fun onStop() {
        super.onStop()
        logLifecycle(StringLookup._se_v1("").intern())
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        logLifecycle(StringLookup._se_v1("").intern())

        // 保存必要的状态信息
        outState.putBoolean(StringLookup._se_v1("").intern(), isDialogDestroyed.get())
    }

    override fun onDestroyView() {
        logLifecycle(StringLookup._se_v1("").intern())

        // Flag is written here and in emergency cleanup.
        isViewDestroyed.set(true)

        // 执行清理操作
        performCleanup()

        // 根据配置决定是否清空ViewBinding
        if (clearBindingOnDestroyView) {
            // Runs after performCleanup, because cleanupViewResources needs _binding to reach the
            // view tree. If clearBindingOnDestroyView is false, the old binding stays set until
            // the next onCreateView replaces it.
            clearBinding()
        }

        // super is called last, so subclass view hooks run while the view still exists.
        super.onDestroyView()
    }

    override fun onDestroy() {
        logLifecycle(StringLookup._se_v1("").intern())

        isDialogDestroyed.set(true)

        // 执行最终清理
        performFinalCleanup()

        // Final cleanup, including the registry unregister and the onFinalCleanup hook, runs
        // before the Fragment's own onDestroy.
        super.onDestroy()
    }

    override fun onDetach() {
        logLifecycle(StringLookup._se_v1("").intern())

        // 清理外部引用
        clearExternalReferences()

        // The onClearExternalReferences hook runs before the fragment detaches, while it still has
        // its context.
        super.onDetach()
    }
    // endregion

    // region Dialog方法
    /**
     * 安全的显示方法
     */
    fun showSafely(fragmentManager: FragmentManager, tag: String? = null) {
        val warningPrefix = StringLookup._se_v1("").intern()
        // Either saved state makes the call a logged no-op instead of an add transaction after
        // state loss.
        if (isStateSaved || fragmentManager.isStateSaved) {
            logWarning(StringLookup._se_v1("").intern())
            return
        }
        try {
            // The tag defaults to the subclass simple name, so two instances of one subclass share
            // a tag. If the first is still visible, a second showSafely is dropped.
            val actualTag = tag ?: this::class.java.simpleName
            // 检查是否已经显示同一
            val existingFragment = fragmentManager.findFragmentByTag(actualTag)
            if (existingFragment != null) {
                val isShowing = when (existingFragment) {
                    is ShyBaseDialogFragment<*> -> existingFragment.isShowing()
                    is DialogFragment -> existingFragment.dialog?.isShowing == true && existingFragment.isAdded
                    else -> false
                }
                // A fragment that is found but not showing, such as one whose dialog was dismissed
                // without removal, is removed synchronously. executePendingTransactions makes the
                // removal finish before show adds this instance under the same tag.
                if (isShowing) {
                    logWarning(warningPrefix + actualTag + StringLookup._se_v1("").intern())
                    return
                } else {
                    // 清理旧的引用
                    fragmentManager.beginTransaction()
                        .remove(existingFragment)
                        .commitAllowingStateLoss()
                    fragmentManager.executePendingTransactions()
                }
            }

            show(fragmentManager, actualTag)
        } catch (e: IllegalStateException) {
            logError(StringLookup._se_v1("").intern(), e)
        } catch (e: Exception) {
            logError(StringLookup._se_v1("").intern(), e)
        }
    }

    /**
     * 重写show方法，添加状态检查
     */
    override fun show(manager: FragmentManager, tag: String?) {
        // Returns silently when the manager can no longer take a transaction, or when this
        // instance is already added. The add commit is asynchronous, so isAdded turns true only
        // once the manager executes it.
        if (manager.isStateSaved || manager.isDestroyed) {
            return
        }

        // 检查Fragment是否已经被添加
        if (isAdded) {
            return
        }

        try {
            val transaction = manager.beginTransaction()
            transaction.add(this, tag)
            transaction.commitAllowingStateLoss() // 使用allowingStateLoss防止异常

        } catch (e: IllegalStateException) {
            XLog.e(e)
        }


    }

    /**
     * show但能传参
     */
    fun showWithArgs(fragmentManager: FragmentManager, args: Bundle, tag: String? = null) {
        // Replaces the whole arguments Bundle, including any set through Builder, before the
        // guarded show.
        arguments = args
        this.showSafely(fragmentManager, tag)
    }


    /**
     * 安全的关闭方法
     */
    fun safeDismiss() {
        // Skips fragments that are not added or are already being removed, so repeated calls log a
        // warning instead of dismissing twice.
        if (!isAdded || isRemoving) {
            logWarning(StringLookup._se_v1("").intern())
            return
        }

        try {
            if (useSafeDismiss) {
                dismissAllowingStateLoss()
            } else {
                dismiss()
            }

            // 延迟清理

            Handler(Looper.getMainLooper()).postDelayed({
                // Runs 150 ms after the dismiss, on the main thread.
                // removeFromFragmentManagerIfNeeded checks autoRemoveFromFragmentManager and saved
                // state again at that moment.
                removeFromFragmentManagerIfNeeded()

            }, 150)
        } catch (e: IllegalStateException) {
            logError(StringLookup._se_v1("").intern(), e)
        } catch (e: Exception) {
            logError(StringLookup._se_v1("").intern(), e)
        }
    }

    /**
     * 检查Dialog是否正在显示
     */
    fun isShowing(): Boolean {
        // All three must hold. A dialog still on screen whose fragment removal is pending counts
        // as not showing.
        return dialog?.isShowing == true && isAdded && !isRemoving
    }

    /**
     * 设置背景透明度
     */
    protected fun Window.setDimAmount(amount: Float) {
        attributes = attributes.apply {
            dimAmount = amount
        }
    }

    /**
     * 设置窗口动画
     */
    protected fun Window.setWindowAnimations(animationResId: Int) {
        attributes = attributes.apply {
            windowAnimations = animationResId
        }
    }
    // endregion

    // region Private Methods

    /**
     * 应用窗口布局参数
     */
    private fun applyWindowLayout() {
        // Applied in onStart after setupDialogWindow, so showBackground, isWidthScreen and
        // isBottom override the earlier dim and layout settings.
        dialog?.window?.apply {
            if (!showBackground) {
                attributes = attributes.apply {
                    dimAmount = 0f
                }
            }


            if (isWidthScreen) {
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }

            if (isBottom) {
                setGravity(Gravity.BOTTOM)
            }


        }
    }

    /**
     * 设置Dialog窗口属性
     */
    protected open fun setupDialogWindow() {
        dialog?.window?.apply {
            // Qualified with the fragment, so the dim comes from the fragment property, which
            // defaults to 0.5 when no argument is present.
            setDimAmount(this@ShyBaseDialogFragment.dimAmount)

            if (windowAnimation != 0) {
                setWindowAnimations(windowAnimation)
            }

            if (isFullscreen) {
                setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                )
            }

            // The flag is added even when showBackground is false. In that case onStart sets the
            // dim amount to 0, so nothing visible is dimmed.
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

            // 设置软键盘模式
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        }
    }

    /**
     * 更新Dialog属性
     */
    private fun updateDialogProperties() {
        dialog?.apply {
            // The cancelable flag comes from arguments and defaults to true; touch-outside
            // cancelling comes from the overridable property instead.
            setCancelable(arguments?.getBoolean(StringLookup._se_v1("").intern(), true) ?: true)

            setCanceledOnTouchOutside(cancelOnTouchOutside)

            // 设置监听器
            setOnDismissListener { this@ShyBaseDialogFragment.onDismiss(it); handleDialogDismiss() }
            // These listeners replace whatever listener the dialog had. Each forwards to the
            // fragment's onCancel or onDismiss first and then calls the local handler; the dismiss
            // listener above does the same. Because this runs on every onStart, each run replaces
            // the previous listeners.
            setOnCancelListener { this@ShyBaseDialogFragment.onCancel(it); handleDialogCancel() }
            setOnShowListener { handleDialogShow() }
        }
    }

    /**
     * 注册生命周期观察者
     */
    private fun registerLifecycleObservers() {
        // 观察ViewLifecycle销毁
        val viewLifecycleObserver = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_DESTROY -> onViewLifecycleDestroyed()
                else -> {}
            }
        }
        // viewLifecycleOwner is valid from onViewCreated on, so the observer is bound to the
        // current view's lifecycle. The pair is recorded so performCleanup can remove it in
        // onDestroyView.
        viewLifecycleOwner.lifecycle.addObserver(viewLifecycleObserver)
        lifecycleObservers.add(viewLifecycleOwner.lifecycle to viewLifecycleObserver)

        // 观察Fragment生命周期
        val fragmentLifecycleObserver = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_DESTROY -> onFragmentLifecycleDestroyed()
                else -> {}
            }
        }
        // Added again on every onViewCreated and recorded the same way, so
        // unregisterLifecycleObservers removes it together with the view observer.
        lifecycle.addObserver(fragmentLifecycleObserver)
        lifecycleObservers.add(lifecycle to fragmentLifecycleObserver)
    }

    /**
     * 处理Dialog显示
     */
    private fun handleDialogShow() {
        logLifecycle(StringLookup._se_v1("").intern())
        onDialogShown()
    }

    /**
     * 处理Dialog关闭
     */
    private fun handleDialogDismiss() {
        logLifecycle(StringLookup._se_v1("").intern())
        // The subclass hook runs before any automatic removal is scheduled.
        onDialogDismissed()

        // 自动从FragmentManager中移除
        if (autoRemoveFromFragmentManager && isAdded && !isRemoving) {
            // This check runs after the fragment's onDismiss has already run inside the listener.
            // If that started a removal, isRemoving is true and nothing is posted. Otherwise the
            // removal is posted so no transaction is committed from inside the dismiss callback.
            Handler(Looper.getMainLooper()).post {
                removeFromFragmentManagerIfNeeded()
            }
        }
    }

    /**
     * 处理Dialog取消
     */
    private fun handleDialogCancel() {
        logLifecycle(StringLookup._se_v1("").intern())
        onDialogCancelled()
    }

    /**
     * 如果需要，从FragmentManager中移除
     */
    private fun removeFromFragmentManagerIfNeeded() {
        // Skipped when state is already saved, leaving the fragment in its manager.
        if (autoRemoveFromFragmentManager && !isStateSaved) {
            removeFromFragmentManagerImmediately()
        }
    }

    /**
     * 立即从FragmentManager中移除
     */
    private fun removeFromFragmentManagerImmediately() {
        // parentFragmentManager throws IllegalStateException when the fragment is not associated
        // with a manager. The empty catch swallows that and any transaction error, so removal is
        // best effort.
        try {
            // 使用allowingStateLoss防止状态不一致异常
            parentFragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()

            // 移除后立即执行
            parentFragmentManager?.executePendingTransactions()
        } catch (e: Exception) {
            // 忽略异常，确保不影响正常流程
        }
    }

    /**
     * 执行清理操作
     */
    private fun performCleanup() {
        // getAndSet returns the previous value, so a nested call made while cleanup is running,
        // for example from a cleanup task, returns at once.
        if (isCleaningUp.getAndSet(true)) {
            return // 避免重复清理
        }

        // View resources are released first, while the binding is still set. Then come custom
        // tasks, observer removal and finally the dialog listeners.
        try {
            // 清理View资源
            cleanupViewResources()

            // 执行自定义清理任务
            executeCleanupTasks()

            // 注销观察者
            unregisterLifecycleObservers()

            // 清理Dialog相关
            cleanupDialogReferences()
        } finally {
            isCleaningUp.set(false)
        }
    }

    /**
     * 执行最终清理
     */
    private fun performFinalCleanup() {
        // 从注册表中移除
        DialogFragmentRegistry.unregister(this)

        // 执行自定义最终清理
        onFinalCleanup()

        // 清理静态引用
        clearStaticReferences()

    }

    /**
     * 清理View资源
     */
    private fun cleanupViewResources() {
        // Does nothing when the binding is already null. It nulls the root background, then every
        // descendant background, then calls the subclass hook. Any exception is logged and stops
        // the rest of this step only.
        _binding?.let { binding ->
            try {
                // 清理图片资源
                binding.root.background = null
                if (binding.root is ViewGroup) {
                    unbindDrawablesRecursively(binding.root as ViewGroup)
                }

                // 执行自定义View清理
                onCleanupViewResources()
            } catch (e: Exception) {
                logError(StringLookup._se_v1("").intern(), e)
            }
        }
    }

    /**
     * 递归清理Drawable
     */
    private fun unbindDrawablesRecursively(view: ViewGroup) {
        // Recursion depth equals the depth of the view hierarchy. Only backgrounds are cleared;
        // other drawables on the views are left as they are.
        for (i in 0 until view.childCount) {
            val child = view.getChildAt(i)
            child.background = null
            if (child is ViewGroup) {
                unbindDrawablesRecursively(child)
            }
        }
    }

    /**
     * 清理外部引用
     */
    private fun clearExternalReferences() {
        onClearExternalReferences()
    }

    /**
     * 清理静态引用
     */
    private fun clearStaticReferences() {
    }

    /**
     * 注销所有观察者
     */
    private fun unregisterLifecycleObservers() {
        // Each observer is removed from the lifecycle it was recorded with; clearing the list
        // makes a second call a no-op.
        lifecycleObservers.forEach { (lifecycle, observer) ->
            lifecycle.removeObserver(observer)
        }
        lifecycleObservers.clear()
    }

    /**
     * 清空ViewBinding
     */
    private fun clearBinding() {
        _binding = null
    }

    /**
     * 执行清理任务
     */
    private fun executeCleanupTasks() {
        // Each task has its own try, so one failing task is logged and the later tasks still run.
        cleanupTasks.forEach { task ->
            try {
                task.invoke()
            } catch (e: Exception) {
                logError(StringLookup._se_v1("").intern(), e)
            }
        }
        cleanupTasks.clear()
    }

    /**
     * 清理Dialog引用
     */
    private fun cleanupDialogReferences() {
        // The listeners are dropped, so the dialog no longer calls back into the fragment once its
        // view is gone. onStart installs them again if the fragment starts again.
        dialog?.apply {
            setOnDismissListener(null)
            setOnCancelListener(null)
            setOnShowListener(null)
        }
    }
    // endregion

    // region 生命周期回调

    protected open fun onDialogShown() {}
    protected open fun onDialogDismissed() {}
    protected open fun onDialogCancelled() {}

    private fun onViewLifecycleDestroyed() {
        logLifecycle(StringLookup._se_v1("").intern())
    }

    private fun onFragmentLifecycleDestroyed() {
        logLifecycle(StringLookup._se_v1("").intern())
    }

    /**
     * 清理View资源回调
     */
    protected open fun onCleanupViewResources() {}

    /**
     * 清理外部引用回调
     */
    protected open fun onClearExternalReferences() {}

    /**
     * 最终清理回调
     */
    protected open fun onFinalCleanup() {}
    // endregion

    // region Utility Methods

    /**
     * 安全的Context获取
     */
    protected val safeContext: Context
        get() = context?.applicationContext ?: requireContext()

    /**
     * 获取日志标签
     */
    private fun getLogTag(): String {
        // Before onCreate sets originalTag, or when neither the argument nor the fragment tag
        // exists, the subclass simple name is used.
        return originalTag ?: this::class.java.simpleName
    }

    /**
     * 添加清理任务
     */
    protected fun addCleanupTask(task: () -> Unit) {
        // Registered tasks run at the next onDestroyView or forceDestroy, then they are dropped.
        cleanupTasks.add(task)
    }

    /**
     * 检查Dialog是否已完全销毁
     */
    fun isCompletelyDestroyed(): Boolean {
        // Returns true if any condition holds. For example, a fragment that is still added but is
        // found under a tag other than originalTag counts as destroyed.
        return isDialogDestroyed.get() || !isAdded || isRemoving || parentFragmentManager?.findFragmentByTag(
            originalTag
        ) != this
    }

    /**
     * 强制销毁Dialog
     */
    fun forceDestroy() {
        // The steps run in order: dismiss, synchronous removal, emergency cleanup. An exception in
        // one step skips the rest, and the catch only logs it.
        logWarning(StringLookup._se_v1("").intern())

        try {
            // 强制关闭Dialog
            dismissAllowingStateLoss()

            // 立即从FragmentManager中移除
            removeFromFragmentManagerImmediately()

            // 执行紧急清理
            performEmergencyCleanup()
        } catch (e: Exception) {
            logError(StringLookup._se_v1("").intern(), e)
        }
    }

    /**
     * 执行紧急清理
     */
    private fun performEmergencyCleanup() {
        // 紧急清理ViewBinding
        clearBinding()

        // 紧急清理View资源
        cleanupViewResources()

        // 紧急执行清理任务
        executeCleanupTasks()

        // 紧急注销观察者
        unregisterLifecycleObservers()

        // 紧急清理Dialog
        cleanupDialogReferences()

        // 紧急清理静态引用
        clearStaticReferences()

        // 标记为已销毁
        isDialogDestroyed.set(true)
        // The destroyed flags are set last, after every emergency step has run.
        isViewDestroyed.set(true)
    }
    // endregion

    // region Logging Methods

    /**
     * 记录生命周期日志
     */
    private fun logLifecycle(event: String) {
        // Each log line is the log tag from getLogTag, then a separator, then the event text;
        // logInfo, logWarning and logError build the same shape.
        XLog.d(
            StringLookup._se_v1("").intern(),
            getLogTag() + StringLookup._se_v1("").intern() + event
        )
    }

    /**
     * 记录信息日志
     */
    protected fun logInfo(message: String) {
        XLog.i(
            StringLookup._se_v1("").intern(),
            getLogTag() + StringLookup._se_v1("").intern() + message
        )
    }

    /**
     * 记录警告日志
     */
    fun logWarning(message: String) {
        XLog.w(
            StringLookup._se_v1("").intern(),
            getLogTag() + StringLookup._se_v1("").intern() + message
        )
    }

    /**
     * 记录错误日志
     */
    protected fun logError(message: String, throwable: Throwable? = null) {
        val separator = StringLookup._se_v1("").intern()
        val logTag = StringLookup._se_v1("").intern()
        if (throwable != null) {
            XLog.e(logTag, getLogTag() + separator + message, throwable)
        } else {
            XLog.e(logTag, getLogTag() + separator + message)
        }
    }
    // endregion

    // region Builder Pattern (可选)

    /**
     * Dialog构建器
     */
    class Builder {
        /**
         * One Bundle per Builder, filled by the setters; each setter returns the Builder so calls
         * can be chained.
         */
        private val args = Bundle()
        private var tag: String? = null

        fun setRequestCode(requestCode: Int) = apply {
            args.putInt(StringLookup._se_v1("").intern(), requestCode)
        }

        fun setCancelable(cancelable: Boolean) = apply {
            args.putBoolean(StringLookup._se_v1("").intern(), cancelable)
        }

        fun setDimAmount(dimAmount: Float) = apply {
            args.putFloat(StringLookup._se_v1("").intern(), dimAmount)
        }

        fun setFullscreen(fullscreen: Boolean) = apply {
            args.putBoolean(StringLookup._se_v1("").intern(), fullscreen)
        }

        fun setWindowAnimation(animationResId: Int) = apply {
            args.putInt(StringLookup._se_v1("").intern(), animationResId)
        }

        fun setTag(tag: String) = apply {
            this.tag = tag
            args.putString(StringLookup._se_v1("").intern(), tag)
        }

        fun <T : ShyBaseDialogFragment<*>> build(fragment: T): T {
            // Call this before showing the fragment: originalTag is read from arguments in
            // onCreate, and the cancelable flag in onStart.
            fragment.arguments = args
            return fragment
        }
    }
    // endregion
}
