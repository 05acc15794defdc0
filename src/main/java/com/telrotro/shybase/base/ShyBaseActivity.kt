/*
 * Base activity that builds a ViewModel and a ViewBinding by reflecting on the subclass's generic
 * arguments, then runs a fixed onCreate sequence: register UI-event observers, set the content
 * view, bind the lifecycle owner, install back handling and insets, adapt the title bar, and
 * finally call the initObserve and initData hooks. The loadingDialog field is shared state:
 * showLoading and hideLoading replace or dismiss it, and the view model observers drive both.
 * Touch dispatch hides the soft keyboard when the user taps outside the focused view.
 */
package com.telrotro.shybase.base

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.activity.addCallback
import androidx.annotation.LayoutRes
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding

import apkmanager.stringen.v1.H7f96fc5e

import com.telrotro.shybase.R
import com.telrotro.shybase.base.internal.findParameterizedSupertype
import com.telrotro.shybase.dialog.LoadingDialog
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.vm.BaseViewModel

import io.openim.android.ouicore.base.FixedFontScaleAppCompatActivity
import io.openim.android.ouicore.base.vm.OuiCoreUiEvents
import io.openim.android.ouicore.base.vm.observeUiEvents
import io.openim.android.ouicore.base.vm.injection.BaseVM
import io.openim.android.ouicore.im.ImSdkReadiness
import io.openim.android.ouicore.utils.ActivityManager
import io.openim.android.ouicore.utils.ImmersionBarCompat
import io.openim.android.ouicore.utils.XLog
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper

/**
 * ShyBase 基类 Activity，提供 ViewModel/ViewBinding 创建、状态栏适配、加载框与触摸收键盘等通用能力。
 */
abstract class ShyBaseActivity<VM : ViewModel, VB : ViewBinding>(@LayoutRes contentLayoutId: Int = 0) :
    FixedFontScaleAppCompatActivity(contentLayoutId), LoadingHost {

    /**
     * Created on first access through createViewModel; the NONE lazy mode gives no
     * synchronisation, so read it only on the main thread. registerOuiCoreUiEvents in onCreate is
     * normally the first reader.
     */
    @Suppress("UNCHECKED_CAST")
    val viewModel: VM by lazy(LazyThreadSafetyMode.NONE) { createViewModel() }

    @Suppress("UNCHECKED_CAST")
    val binding: VB by lazy(LazyThreadSafetyMode.NONE) {
        // Argument index 1 is VB, which must be a concrete binding class. Its static inflate-style
        // method, whose name comes from H7f96fc5e._se_v1, is invoked with a null receiver and the
        // activity's layoutInflater.
        val type = javaClass.findParameterizedSupertype(ShyBaseActivity::class.java).actualTypeArguments[1]
        (type as Class<VB>).getMethod(H7f96fc5e._se_v1("").intern(), LayoutInflater::class.java)
            .invoke(null, layoutInflater) as VB
    }

    /**
     * Gates the keyboard-hiding logic in dispatchTouchEvent; subclasses can override it to false
     * to keep focus on outside taps.
     */
    open var touchClearFocus: Boolean = true

    private var loadingDialog: DialogFragment? = null
    private var singleToast: Toast? = null

    protected open fun onCreateAfterSuper(savedInstanceState: Bundle?) = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        // These run before super.onCreate, so the activity is registered and the session bootstrap
        // has been requested before fragments are restored.
        ActivityManager.push(this)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        ImSdkReadiness.ensureSessionBootstrap()
        super.onCreate(savedInstanceState)

        onCreateAfterSuper(savedInstanceState)

        registerOuiCoreUiEvents()

        // Unless a hook has already touched binding, the layout is inflated here on first access.
        setContentView(binding.root)

        bindDataBindingLifecycleOwner()

        // System back goes to onBack, which finishes by default, so subclasses can intercept it by
        // overriding onBack.
        onBackPressedDispatcher.addCallback(this) { onBack() }

        registerDefUIChange()
        binding.initView()
        onInitView(binding)
        applyRootSystemBarsInset()

        // A layout with immersiveTitle takes the immersive path with a 50f title height. Otherwise
        // setStatusBar receives titleLayout, which may be null, and only then is no margin
        // applied.
        findViewById<View>(R.id.immersiveTitle)?.let { title ->
            ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(title, 50f, null)
            ImmersiveTitleBarHelper.applyActivityImmersionBar(
                this,
                title,
                enableImmersionKeyboard()
            )
            findViewById<View>(R.id.ivTitleBarLeft)?.visibility = View.VISIBLE
        } ?: run {
            setStatusBar(findViewById(R.id.titleLayout))
        }
        (findViewById<View>(R.id.ivBack) ?: findViewById(R.id.ivTitleBarLeft))?.click {
            finish()
        }
        // Observers are registered before initData so that data loaded there reaches them.
        initObserve()
        initData()
    }

    /** 是否在沉浸式标题栏 Activity 上启用键盘适配。 */
    protected open fun enableImmersionKeyboard(): Boolean = false

    /**
     * 应用 edge-to-edge 后的通用 insets 适配：
     * - 默认对根布局设置 padding
     * - 若 [findBottomInsetTarget] 返回非空，仅对其处理底部导航栏 insets
     */
    protected open fun applyRootSystemBarsInset() {
        val root = binding.root
        val bottomTarget = findBottomInsetTarget(root)
        // When a bottom target exists, only that view gets navigation-bar padding and the root is
        // left untouched.
        if (bottomTarget != null) {
            applyNavigationBarInset(bottomTarget)
            return
        }

        // The original padding is captured once, so repeated inset dispatches do not accumulate.
        // For example, a bottom padding of 16 with a 48 bar always yields 64, never 112.
        val initialLeft = root.paddingLeft
        val initialTop = root.paddingTop
        val initialRight = root.paddingRight
        val initialBottom = root.paddingBottom

        ViewCompat.setOnApplyWindowInsetsListener(root) { v, windowInsets ->
            val bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Only the bottom edge grows; the top is left to the title-bar helpers.
            v.setPadding(
                initialLeft,
                initialTop,
                initialRight,
                initialBottom + bars.bottom
            )
            // Returning the insets unconsumed lets child views still receive them.
            windowInsets
        }
        // Requesting a new pass makes the listener run even if insets were dispatched before it
        // was set.
        ViewCompat.requestApplyInsets(root)
    }

    /** 返回需要应用底部系统导航栏 insets 的目标 view；默认优先寻找 `R.id.bottomNavigation`。 */
    protected open fun findBottomInsetTarget(root: View): View? = root.findViewById(R.id.bottomNavigation)

    private fun applyNavigationBarInset(target: View) {
        val initialLeft = target.paddingLeft
        val initialTop = target.paddingTop
        val initialRight = target.paddingRight
        val initialBottom = target.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(target) { v, windowInsets ->
            val bars = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
            v.setPadding(
                initialLeft,
                initialTop,
                initialRight,
                initialBottom + bars.bottom
            )
            windowInsets
        }
        ViewCompat.requestApplyInsets(target)
    }

    protected open fun onInitView(binding: VB) = Unit

    /** 按第一个泛型参数解析 ViewModel 类型并创建 */
    @Suppress("UNCHECKED_CAST")
    protected open fun createViewModel(): VM {
        val vmType = javaClass.findParameterizedSupertype(ShyBaseActivity::class.java
        ).actualTypeArguments[0]
        // Index 0 is VM. The provider is scoped to this activity, so the same instance is returned
        // after a configuration change.
        return ViewModelProvider(this).get(vmType as Class<VM>)
    }

    protected open fun initData() = Unit

    protected open fun initObserve() = Unit

    open fun VB.initView() = Unit

    protected open fun recycle() = Unit

    open fun onBack() {
        finish()
    }

    open fun toBack(v: View) = onBack()

    fun setStatusBar(topView: View?) {
        ImmersionBarCompat.apply(this) {
            if (topView != null) titleBarMarginTop(topView)
        }
    }

    /** 与 [LoadingHost] 契约一致 */
    override fun showLoading() {
        showLoading(isFore = false)
    }

    override fun showLoadingFore() {
        showLoading(isFore = true)
    }

    fun showWaiting() = showLoadingFore()

    override fun hideLoading() {
        loadingDialog?.dismissAllowingStateLoss()
        loadingDialog = null
    }

    /**
     * Any existing dialog is dismissed first, so at most one loading dialog is tracked. isFore
     * makes it non-cancelable, and commitAllowingStateLoss allows showing it after the state has
     * been saved.
     */
    private fun showLoading(isFore: Boolean = false) {
        hideLoading()
        val dialog = LoadingDialog().apply {
            if (isFore) isCancelable = false
        }
        supportFragmentManager.beginTransaction().add(dialog, H7f96fc5e._se_v1("").intern())
            .commitAllowingStateLoss()
        loadingDialog = dialog
    }

    fun cancelWaiting() = hideLoading()

    private fun registerDefUIChange() {
        // This applies only to BaseViewModel subclasses; their isLoading shows the cancelable
        // variant.
        val baseVm = viewModel as? BaseViewModel ?: return
        baseVm.isLoading.observe(this) { if (it) showLoading() else hideLoading() }
        baseVm.errorMsg.observe(this) { showToast(it!!) }
    }

    private fun registerOuiCoreUiEvents() {
        // Empty messages are ignored, and the second callback finishes the activity. The BaseVM
        // loadingVisible flag uses showWaiting, which is non-cancelable, and shares the same
        // dialog slot as isLoading.
        val uiEvents = viewModel as? OuiCoreUiEvents ?: return
        uiEvents.observeUiEvents(
            this,
            { message ->
                if (message.isNotEmpty()) showToast(message)
            },
            { finish() }
        )
        (viewModel as? BaseVM)?.loadingVisible?.observe(this) { visible ->
            if (visible) showWaiting() else hideLoading()
        }
    }

    override fun onResume() {
        super.onResume()
        XLog.d(H7f96fc5e._se_v1("").intern(), toString())
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Every fragment currently attached, including the loading dialog, is told about the new
        // configuration.
        supportFragmentManager.fragments.forEach { it.onConfigurationChanged(newConfig) }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        // recycle runs only on a real finish, not on a destroy caused by recreation. The dialog is
        // dismissed before super.onDestroy.
        if (isFinishing) recycle()
        ActivityManager.remove(this)
        hideLoading()
        super.onDestroy()
    }

    /**
     * The InputMethodManager is looked up by a service name from H7f96fc5e._se_v1.
     */
    private fun hideKeyboard(view: View) {
        (getSystemService(H7f96fc5e._se_v1("").intern()) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** 供子类提供在 [dispatchTouchEvent] 收键盘时排除的 view 白名单。 */
    open fun getKeyboardExcludeViews(): List<View> = emptyList()

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // This acts only on ACTION_DOWN. The keyboard is hidden when the touch falls outside both
        // the excluded views and the focused view, and the event is always passed on to super
        // afterwards.
        if (touchClearFocus && ev.action == MotionEvent.ACTION_DOWN) {
            val view = currentFocus
            if (view != null && !isTouchInExcludedViews(ev, getKeyboardExcludeViews())
                && shouldHideKeyboard(view, ev)
            ) {
                hideKeyboard(view)
                view.clearFocus()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Raw screen coordinates are compared with each view's global visible rect; the first hit
     * returns true.
     */
    open fun isTouchInExcludedViews(ev: MotionEvent, views: List<View>): Boolean {
        for (view in views) {
            val r = Rect()
            view.getGlobalVisibleRect(r)
            if (r.contains(ev.rawX.toInt(), ev.rawY.toInt())) return true
        }
        return false
    }

    private fun shouldHideKeyboard(target: View, ev: MotionEvent): Boolean {
        val r = Rect()
        target.getGlobalVisibleRect(r)
        // A touch inside the focused view keeps the keyboard open.
        return !r.contains(ev.rawX.toInt(), ev.rawY.toInt())
    }

    private fun bindDataBindingLifecycleOwner() {
        // 反射调用绑定类上接收 LifecycleOwner 的方法，不存在时忽略
        try {
            // Plain ViewBinding classes lack this method, so the exception is swallowed and the
            // step is skipped.
            binding.javaClass
                .getMethod(H7f96fc5e._se_v1("").intern(), LifecycleOwner::class.java)
                .invoke(binding, this)
        } catch (_: Exception) {
        }
    }

    fun toast(tips: String?) {
        // Null or empty text shows nothing.
        if (!tips.isNullOrEmpty()) showToast(tips)
    }

    /** 互斥 Toast（先取消旧的再显示） */
    fun singleInstanceToast(tips: String?) {
        // The previous toast is cancelled so rapid calls replace each other instead of queueing.
        if (tips.isNullOrEmpty()) return
        singleToast?.cancel()
        singleToast = Toast.makeText(this, tips, Toast.LENGTH_SHORT).apply { show() }
    }

}
