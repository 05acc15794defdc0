/*
 * Base list adapter that binds items through a ViewBinding and tracks one checked row. On bind,
 * each holder is marked checked or not from the stored position, and then the subclass's initView
 * extension runs on the binding. The click helpers register listeners and return the adapter for
 * chaining; the checked-click variant moves the checked position before it calls its callback.
 */
package io.openim.android.ouicore.widget

import android.content.Context
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.util.setOnDebouncedItemClick

abstract class MyBaseQuickAdapter<T : Any, VB : ViewBinding> :
    BaseQuickAdapter<T, ViewBindingHolder<VB>>() {
    /**
     * Starts at 0, so the first row counts as checked before any click; negative values mean none
     * and are skipped when notifying.
     */
    private var mCheckedPosition = 0
    override fun onBindViewHolder(holder: ViewBindingHolder<VB>, position: Int, item: T?) {
        // Runs before initView, so subclass code sees the holder's checked state.
        holder.setChecked(mCheckedPosition == position)
        holder.mBind.initView(holder, position, item)
    }

    fun addCheckedClickEvent(onCheck: (position: Int, item: T) -> Unit = { p: Int, item: T -> }):MyBaseQuickAdapter<T,VB>{
        setOnItemClickListener { adapter, view, position ->
            checkedPosition(position)
            // The checked row is moved and both rows are refreshed before the callback runs.
            onCheck.invoke(position, items[position])
        }
        return this
    }

    fun addOnDebouncedItemClick(onClick: (item: T) -> Unit): MyBaseQuickAdapter<T, VB> {
        // The debounced variant ignores rapid repeat clicks on items.
        setOnDebouncedItemClick { adapter, view, position -> onClick.invoke(items[position]) }
        return this
    }

    fun addOnItemClickListener(onClick: (item: T) -> Unit):MyBaseQuickAdapter<T,VB>{
        setOnItemClickListener { adapter, view, position -> onClick.invoke(items[position]) }
        return this
    }

    abstract fun VB.initView(holder: ViewBindingHolder<VB>, position: Int, item: T?)

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): ViewBindingHolder<VB> {
        return ViewBindingHolder(this.inflateBinding(parent))
    }

    /**
     * Both the new and the old rows are notified, so the old row loses its mark. Example: moving
     * from 0 to 3 redraws rows 3 and 0.
     */
    fun checkedPosition(position: Int) {
        val lastPos = mCheckedPosition
        mCheckedPosition = position
        if (position >= 0) notifyItemChanged(position)
        if (lastPos >= 0) notifyItemChanged(lastPos)
    }

    /**
     * Reads items at the stored position, so the list must hold that index; with the default 0, an
     * empty list has no such item.
     */
    fun getCheckedData(): T {
        return items[mCheckedPosition]
    }

    fun getCheckedPosition(): Int {
        return mCheckedPosition
    }
}
