/*
 * Stand-in for com.drake.brv.BindingAdapter of BRV (com.drake.brv), which no registry here serves. Written from
 * its callers in this tree (the setup {} blocks of the app, shybase and ouiconversation screens): a
 * RecyclerView.Adapter whose models are a plain list; each model's class is mapped by addType to a layout id,
 * which is also the item view type; the item view is inflated from that layout and getBinding<B>() binds it
 * with the binding class's static bind(View) (data-binding or view-binding class alike); onBind runs on every
 * bind and onClick listeners are set on the views of the ids given (the whole item when no id is given).
 * Hover (sticky header) models are shown as plain items; the hover listener is kept but not called.
 */
package com.drake.brv

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.drake.brv.listener.OnHoverAttachListener

open class BindingAdapter : RecyclerView.Adapter<BindingAdapter.BindingViewHolder>() {

    /** Model class to the block giving its layout id (the item view type). */
    @PublishedApi
    internal val typePool = LinkedHashMap<Class<*>, Any?.(position: Int) -> Int>()

    private val modelList = ArrayList<Any?>()
    private var onBind: (BindingViewHolder.() -> Unit)? = null

    /** View id (View.NO_ID: the whole item) to its click block, in the order registered. */
    private val clickListeners = LinkedHashMap<Int, BindingViewHolder.(viewId: Int) -> Unit>()
    private var hoverAttachListener: OnHoverAttachListener? = null

    /** The models shown, one per item. Setting them replaces all and refreshes the list. */
    var models: List<Any?>?
        get() = modelList
        @JvmName("replaceModels")
        set(value) {
            val copy = value?.toList()
            modelList.clear()
            if (copy != null) modelList.addAll(copy)
            notifyDataSetChanged()
        }

    fun setModels(models: List<Any?>?) {
        this.models = models
    }

    /** Appends models (a next page) and notifies their insertion. */
    internal fun addModels(models: List<Any?>?) {
        if (models.isNullOrEmpty()) return
        val copy = models.toList()
        val start = modelList.size
        modelList.addAll(copy)
        notifyItemRangeInserted(start, copy.size)
    }

    /** Models of class [M] (or a subclass / implementation) use the layout [layout]. */
    inline fun <reified M> addType(@LayoutRes layout: Int) {
        typePool[M::class.java] = { layout }
    }

    /** Models of class [M] use the layout that [block] returns for the model and its position. */
    @Suppress("UNCHECKED_CAST")
    inline fun <reified M> addType(noinline block: M.(position: Int) -> Int) {
        typePool[M::class.java] = block as Any?.(Int) -> Int
    }

    fun onBind(block: BindingViewHolder.() -> Unit) {
        onBind = block
    }

    /** Click on the views of [id] in each item; with no id, click on the item itself. */
    fun onClick(@IdRes vararg id: Int, block: BindingViewHolder.(viewId: Int) -> Unit) {
        if (id.isEmpty()) clickListeners[View.NO_ID] = block
        for (viewId in id) clickListeners[viewId] = block
    }

    /** `R.id.x.onClick { }`: the same as onClick(R.id.x) { }. */
    fun @receiver:IdRes Int.onClick(block: BindingViewHolder.(viewId: Int) -> Unit) {
        onClick(this, block = block)
    }

    fun setOnHoverAttachListener(listener: OnHoverAttachListener?) {
        hoverAttachListener = listener
    }

    override fun getItemCount(): Int = modelList.size

    override fun getItemViewType(position: Int): Int {
        val model = modelList[position]
        val block = model?.let { typePool[it.javaClass] }
            ?: typePool.entries.firstOrNull { it.key.isInstance(model) }?.value
            ?: throw IllegalStateException(
                "No addType for model " + (model?.javaClass?.name ?: "null") + " at position " + position
            )
        return model.block(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        val holder = BindingViewHolder(itemView)
        for ((viewId, block) in clickListeners) {
            val target = if (viewId == View.NO_ID) itemView else itemView.findViewById<View>(viewId) ?: continue
            target.setOnClickListener {
                if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) holder.block(viewId)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        holder.attachModel(modelList[position])
        onBind?.invoke(holder)
    }

    inner class BindingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var model: Any? = null
        private var viewBinding: ViewBinding? = null

        internal fun attachModel(model: Any?) {
            this.model = model
        }

        /** The model bound to this item. */
        @Suppress("UNCHECKED_CAST")
        fun <M> getModel(): M = model as M

        /** The item view's binding of class [B], made on first use with B.bind(itemView). */
        inline fun <reified B : ViewBinding> getBinding(): B = getBinding(B::class.java)

        @PublishedApi
        internal fun <B : ViewBinding> getBinding(type: Class<B>): B {
            viewBinding?.let { if (type.isInstance(it)) return type.cast(it)!! }
            val existing = DataBindingUtil.getBinding<ViewDataBinding>(itemView)
            val binding = if (type.isInstance(existing)) {
                type.cast(existing)!!
            } else {
                type.cast(type.getMethod("bind", View::class.java).invoke(null, itemView))!!
            }
            viewBinding = binding
            return binding
        }
    }
}
