/*
 * A generic base Fragment finds its ViewModel and ViewBinding classes from its own type arguments
 * by reflection, inflates the binding in onCreateView and drops it in onDestroyView. onViewCreated
 * wires everything in a fixed order: UI-event and loading observers, the back-press callback and
 * status-bar insets, then the subclass hooks initView, onInitView, initObserve and initData.
 * Loading calls go to the host activity only when it implements LoadingHost, and otherwise do
 * nothing.
 */
package com.telrotro.shybase.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.addCallback
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding

import apkmanager.stringen.v1.H7f96fc5e

import com.telrotro.shybase.R
import com.telrotro.shybase.base.internal.findParameterizedSupertype
import com.telrotro.shybase.utils.popBackStack
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.vm.BaseViewModel

import io.openim.android.ouicore.base.vm.OuiCoreUiEvents
import io.openim.android.ouicore.base.vm.observeUiEvents
import io.openim.android.ouicore.base.vm.injection.BaseVM
import io.openim.android.ouicore.utils.ImmersionBarCompat
import io.openim.android.ouicore.utils.XLog

abstract class ShyBaseFragment<VM : ViewModel, VB : ViewBinding>(@LayoutRes contentLayoutId: Int = 0) :
    Fragment(contentLayoutId) {
    private var _binding: VB? = null

    /**
     * The ViewModel class is the first type argument of the ShyBaseFragment supertype; the
     * instance is scoped to this fragment, and the lazy is unsynchronized, so it must be read from
     * one thread.
     */
    @Suppress("UNCHECKED_CAST")
    val viewModel: VM by lazy(LazyThreadSafetyMode.NONE) {
        val vmClass = javaClass.findParameterizedSupertype(ShyBaseFragment::class.java
        ).actualTypeArguments[0] as Class<VM>
        ViewModelProvider(this).get(vmClass)
    }
    
    /**
     * Throws NullPointerException when read before onCreateView or after onDestroyView; use
     * bindingOrNull there.
     */
    val binding: VB
        get() = _binding!!

    protected val bindingOrNull: VB?
        get() = _binding

    var page = 0

    open fun onBack() {
        popBackStack();
    }

    open fun VB.initView() {}

    protected open fun onInitView(binding: VB) {
    }

    protected open fun initData() {

    }

    protected open fun initObserve() {

    }

    override fun onCreateView(
       inflater: LayoutInflater,
       container: ViewGroup?,
       savedInstanceState: Bundle?,
    ): View? {
        // The binding class is the second type argument; inflate it reflectively
        val bindingClass = javaClass.findParameterizedSupertype(ShyBaseFragment::class.java
        ).actualTypeArguments[1] as Class<VB>
        // Looks up a static method of the binding class by name with the (LayoutInflater,
        // ViewGroup, Boolean) signature; the null receiver on the next line only works for a
        // static method.
        val m = bindingClass.getMethod(H7f96fc5e._se_v1("").intern(), LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)
        // Passing false keeps the root detached, so the fragment manager adds it to the container
        // itself.
        _binding = m.invoke(null, inflater, container, false) as VB
        return _binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view tree while the fragment instance may stay alive on the back stack.
        _binding = null
    }

    private fun registerDefUIChange() {
        (viewModel as? BaseViewModel)?.apply {
            // Observing with viewLifecycleOwner removes the observer when the view is destroyed,
            // so a recreated view does not get duplicate observers.
            isLoading.observe(viewLifecycleOwner) {
                if (it) showLoading()
                else hideLoading()
            }
            errorMsg.observe(viewLifecycleOwner) {
                // A null error message throws here.
                showToast(it!!)
            }
        }
    }

    private fun registerOuiCoreUiEvents() {
        (viewModel as? OuiCoreUiEvents)?.apply {
            observeUiEvents(
                viewLifecycleOwner,
                { message ->
                    if (message.isNotEmpty()) showToast(message)
                },
                {
                    // The second callback ends the whole host activity, not just this fragment.
                    activity?.finish()
                },
            )
            (viewModel as? BaseVM)?.loadingVisible?.observe(viewLifecycleOwner) {
                if (it) showLoading() else hideLoading()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        XLog.d(H7f96fc5e._se_v1("").intern(), toString())
    }

    override fun onPause() {
        super.onPause()
    }

    private fun loadingHost(): LoadingHost? = activity as? LoadingHost

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(itemView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(itemView, savedInstanceState)
        registerOuiCoreUiEvents()

        // Bound to the view lifecycle, so the callback is removed with the view; by default onBack
        // pops the back stack.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner) {
            onBack()
        }

        // A layout that contains titleLayout gets that view pushed below the status bar; otherwise
        // the default immersive setup is applied.
        itemView.findViewById<View>(com.telrotro.shybase.R.id.titleLayout)?.let {
            setStatusBar(it)
        } ?: run {
            ImmersionBarCompat.apply(this)
        }
        registerDefUIChange()
        // Runs after all observers are registered, so subclass hooks can trigger loading or error
        // updates that are already observed.
        binding.initView()
        onInitView(binding)
        initObserve()
        initData()


    }

    /**
     * Null or empty tips show nothing.
     */
    fun toast(tips: String?) {
        if (!tips.isNullOrEmpty()) {
            showToast(tips)
        }
    }

    fun setStatusBar(
        topView: View?,
        isAutoDarkMode: Boolean = false,
    ) {
        ImmersionBarCompat.apply(this) {
            if (topView != null) {
                titleBarMarginTop(topView)
            }
        }
    }

    /**
     * 加载对话框显示
     *
     */
    fun showLoading() {
        loadingHost()?.showLoading()
    }

    /**
     * 加载显示
     *
     */
    fun showLoadingFore() {
        loadingHost()?.showLoadingFore()
    }

    /**
     * 加载对话框消失
     *
     */
    fun hideLoading() {
        loadingHost()?.hideLoading()
    }

}
