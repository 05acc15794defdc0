/*
 * Base RecyclerView adapter that keeps its own copy of the item list and hands each row to the
 * subclass's onBindView. View holders are built by reflection from the holder class given to the
 * second constructor. If a subclass uses the no-arg constructor, it must override
 * onCreateViewHolder, or viewHolder!! throws. setItems replaces the list and refreshes every row.
 * setOnLoadMoreListener adds a scroll listener that asks for the next page as the user nears the
 * end of the list.
 */
package io.openim.android.ouicore.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.openim.android.ouicore.utils.XLog
import java.lang.reflect.InvocationTargetException

abstract class RecyclerViewAdapter<T, V : RecyclerView.ViewHolder> :
    RecyclerView.Adapter<V> {
    private var items: List<T>? = null
    private var viewHolder: Class<out V>? = null

    constructor()

    constructor(viewHolder: Class<out V>) {
        this.viewHolder = viewHolder
    }

    override fun getItemCount(): Int {
        return if (items != null) items!!.size else 0
    }

    fun getItems(): List<T>? {
        return items
    }

    abstract fun onBindView(holder: V, data: T?, position: Int)
    override fun onBindViewHolder(holder: V, position: Int) {
        onBindView(holder, items?.get(position), position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): V {
        return try {
            // The holder class needs a constructor that takes a single View. The parent ViewGroup
            // is passed as that View.
            viewHolder!!.getConstructor(View::class.java).newInstance(parent) as V
        } catch (e: NoSuchMethodException) {
            XLog.e(e)
            // Each reflection failure is logged and then rethrown as a bare NullPointerException,
            // without the original cause.
            throw NullPointerException()
        } catch (e: IllegalAccessException) {
            XLog.e(e)
            throw NullPointerException()
        } catch (e: InvocationTargetException) {
            XLog.e(e)
            throw NullPointerException()
        } catch (e: InstantiationException) {
            XLog.e(e)
            throw NullPointerException()
        }
    }

    open fun setItems(items: List<*>?) {
        // The list is copied, so later edits to the caller's list have no effect until setItems is
        // called again.
        this.items = if (items == null) null else ArrayList(items) as List<T>
        notifyDataSetChanged()
    }

    fun interface OnLoadMoreListener {
        fun onLoad()
    }

    /**
     * 加载下一页
     *
     * @param view       被监听的recycle view
     * @param pageSize
     * @param listener
     */
    fun setOnLoadMoreListener(view: RecyclerView, pageSize: Int, listener: OnLoadMoreListener) {
        view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only downward scrolls (positive dy) can start a load.
                if (dy <= 0) return

                val layoutManager = recyclerView.layoutManager as LinearLayoutManager? ?: return
                val lastVisiblePosition =
                    layoutManager.findLastCompletelyVisibleItemPosition() // 最后一个完全可见item下标


                // A list shorter than one page means no further pages exist.
                if ((items?.size ?: 0) < pageSize) return
                // With 20 items, the threshold is index 17, so a load starts once item 17 or any
                // later item is fully visible.
                if (lastVisiblePosition >= ((items?.size ?: 0) - 1) - 2) {
                    listener.onLoad()
                }
            }
        })
    }

}
