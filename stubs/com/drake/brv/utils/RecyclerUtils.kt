/*
 * Stand-in for the RecyclerView extensions of BRV (com.drake.brv.utils), which no registry here serves: the
 * ones the tree calls (setup, bindingAdapter / getBindingAdapter, setModels, linear, grid, divider).
 */
@file:JvmName("RecyclerUtils")

package com.drake.brv.utils

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.BindingAdapter
import com.drake.brv.DefaultDecoration

/** The RecyclerView's BindingAdapter; throws when setup {} has not been called on it. */
val RecyclerView.bindingAdapter: BindingAdapter
    @JvmName("requireBindingAdapter")
    get() = adapter as? BindingAdapter
        ?: throw NullPointerException("RecyclerView has no BindingAdapter: call setup {} first")

fun RecyclerView.getBindingAdapter(): BindingAdapter = bindingAdapter

/** Replaces the models of the RecyclerView's BindingAdapter. */
fun RecyclerView.setModels(models: List<Any?>?) {
    bindingAdapter.models = models
}

/**
 * Makes a BindingAdapter, lets [block] configure it (types, onBind, onClick…) and sets it on the RecyclerView;
 * a RecyclerView without a layout manager gets a vertical LinearLayoutManager.
 */
fun RecyclerView.setup(block: BindingAdapter.(RecyclerView) -> Unit): BindingAdapter {
    val adapter = BindingAdapter()
    adapter.block(this)
    if (layoutManager == null) layoutManager = LinearLayoutManager(context)
    this.adapter = adapter
    return adapter
}

fun RecyclerView.linear(@RecyclerView.Orientation orientation: Int = RecyclerView.VERTICAL): RecyclerView {
    layoutManager = LinearLayoutManager(context, orientation, false)
    return this
}

fun RecyclerView.grid(spanCount: Int): RecyclerView {
    layoutManager = GridLayoutManager(context, spanCount)
    return this
}

/** Adds a DefaultDecoration configured by [block]. */
fun RecyclerView.divider(block: DefaultDecoration.() -> Unit): RecyclerView {
    val decoration = DefaultDecoration(context)
    decoration.block()
    addItemDecoration(decoration)
    return this
}
