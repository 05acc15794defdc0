/*
 * Base for activities that need only a view binding, supplying a placeholder EmptyViewModel to
 * ShyBaseActivity.
 */
package com.telrotro.shybase.base

import androidx.annotation.LayoutRes
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding

import com.telrotro.shybase.vm.EmptyViewModel

/**
 * 仅使用 ViewBinding、无业务 ViewModel 的外层 Host。
 */
public abstract class ShyBaseBindingActivity<VB : ViewBinding>(
    @LayoutRes contentLayoutId: Int = 0,
) : ShyBaseActivity<EmptyViewModel, VB>(contentLayoutId) {

    /**
     * Scoped to this activity through ViewModelProvider, so the same instance is returned across
     * configuration changes.
     */
    override fun createViewModel(): EmptyViewModel =
        ViewModelProvider(this)[EmptyViewModel::class.java]
}
