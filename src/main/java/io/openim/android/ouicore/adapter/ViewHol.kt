package io.openim.android.ouicore.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.openim.android.ouicore.databinding.ItemImageTxtRightBinding

/**
 * [RecyclerViewAdapter] 用到的 ViewHolder：它们由适配器以 (parent) 反射创建，自己填充布局。
 */
class ViewHol {
    /** 头像、名称与右侧操作图标的一行。 */
    class ImageTxtRightViewHolder(parent: View) : RecyclerView.ViewHolder(
        ItemImageTxtRightBinding.inflate(LayoutInflater.from(parent.context), parent as ViewGroup, false).root,
    ) {
        val view: ItemImageTxtRightBinding? = ItemImageTxtRightBinding.bind(itemView)
    }
}
