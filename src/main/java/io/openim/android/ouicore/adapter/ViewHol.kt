/*
 * Holds the row holders that RecyclerViewAdapter instantiates from a parent view. Each one
 * inflates its binding into the parent without attaching it and passes the root to
 * RecyclerView.ViewHolder. It then binds that same itemView again and exposes the binding as view.
 * Each constructor casts the parent to ViewGroup, so the parent must be one.
 */
package io.openim.android.ouicore.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.openim.android.ouicore.databinding.ItemImageTxtRightBinding
import io.openim.android.ouicore.databinding.ItemJoinedGroupBinding
import io.openim.android.ouicore.databinding.ItemLabelBinding
import io.openim.android.ouicore.databinding.ItemLabelMemberBinding
import io.openim.android.ouicore.databinding.ItemMemberGridBinding
import io.openim.android.ouicore.databinding.ItemPersonSelectBinding

/**
 * [RecyclerViewAdapter] 用到的 ViewHolder：它们由适配器以 (parent) 反射创建，自己填充布局。
 */
class ViewHol {
    /** 群头像、群名、官方标签与成员数的一行。 */
    class GroupViewHo(parent: View) : RecyclerView.ViewHolder(
        ItemJoinedGroupBinding.inflate(LayoutInflater.from(parent.context), parent as ViewGroup, false).root,
    ) {
        /**
         * bind only looks up views inside the layout already inflated for itemView; no second
         * layout is inflated.
         */
        val view: ItemJoinedGroupBinding = ItemJoinedGroupBinding.bind(itemView)
    }

    /** 标签名与其成员的一行。 */
    class LabelItem(parent: View) : RecyclerView.ViewHolder(
        ItemLabelBinding.inflate(LayoutInflater.from(parent.context), parent as ViewGroup, false).root,
    ) {
        val view: ItemLabelBinding = ItemLabelBinding.bind(itemView)
    }

    /** 新建标签时已选成员：名字与移除按钮。 */
    class LabelMemberItem(parent: View) : RecyclerView.ViewHolder(
        ItemLabelMemberBinding.inflate(LayoutInflater.from(parent.context), parent as ViewGroup, false).root,
    ) {
        val view: ItemLabelMemberBinding = ItemLabelMemberBinding.bind(itemView)
    }

    /** 头像、名称与右侧操作图标的一行。 */
    class ImageTxtRightViewHolder(parent: View) : RecyclerView.ViewHolder(
        ItemImageTxtRightBinding.inflate(LayoutInflater.from(parent.context), parent as ViewGroup, false).root,
    ) {
        /**
         * This field alone is typed nullable, so callers such as the two search screens check it
         * before binding.
         */
        val view: ItemImageTxtRightBinding? = ItemImageTxtRightBinding.bind(itemView)
    }

    /** 可勾选的一行：勾选框、头像、名称、认证标签、群身份与右侧菜单。 */
    class ItemViewHo(parent: View) : RecyclerView.ViewHolder(
        ItemPersonSelectBinding.inflate(LayoutInflater.from(parent.context), parent as ViewGroup, false).root,
    ) {
        val view: ItemPersonSelectBinding = ItemPersonSelectBinding.bind(itemView)
    }

    /** 宫格中的一位成员：头像、名称与删除角标。 */
    class ItemViewHo2(parent: View) : RecyclerView.ViewHolder(
        ItemMemberGridBinding.inflate(LayoutInflater.from(parent.context), parent as ViewGroup, false).root,
    ) {
        val view: ItemMemberGridBinding = ItemMemberGridBinding.bind(itemView)
    }
}
