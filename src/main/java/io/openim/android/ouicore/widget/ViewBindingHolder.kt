/*
 * Pairs a ViewHolder with its binding and a selection flag, and lets a MyBaseQuickAdapter subclass
 * inflate item bindings by reflection on its own declared type argument.
 */
package io.openim.android.ouicore.widget

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/** 持有一项 ViewBinding 的 ViewHolder，并记录该项是否为选中项。 */
class ViewBindingHolder<VB : ViewBinding>(val mBind: VB) : RecyclerView.ViewHolder(mBind.root) {
    private var checked = false

    val isChecked: Boolean get() = checked

    fun setChecked(checked: Boolean) {
        this.checked = checked
    }
}

/** 按子类声明的 ViewBinding 类型参数（[MyBaseQuickAdapter] 的第二个）调用其 inflate 创建一项的视图。 */
@Suppress("UNCHECKED_CAST")
fun <VB : ViewBinding> MyBaseQuickAdapter<*, VB>.inflateBinding(parent: ViewGroup): VB {
    var type: Class<*>? = javaClass
    // Climbs to the class that directly extends MyBaseQuickAdapter; if none does, type ends up
    // null and the !! throws.
    while (type != null && type.superclass != MyBaseQuickAdapter::class.java) type = type.superclass
    // The second type argument must be a concrete binding class, not a type variable, or this cast
    // fails.
    val bindingClass = (type!!.genericSuperclass as ParameterizedType).actualTypeArguments[1] as Class<VB>
    val inflate = bindingClass.getMethod(
        "inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType,
    )
    return inflate.invoke(null, LayoutInflater.from(parent.context), parent, false) as VB
}
