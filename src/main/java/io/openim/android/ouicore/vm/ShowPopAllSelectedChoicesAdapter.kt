/*
 * Binds each selected MultipleChoice to a row that shows its icon and name, with a right-side
 * control that removes that choice through GroupMemberVM and redraws the list.
 */
package io.openim.android.ouicore.vm

import android.annotation.SuppressLint
import io.openim.android.ouicore.adapter.RecyclerViewAdapter
import io.openim.android.ouicore.adapter.ViewHol
import io.openim.android.ouicore.ex.MultipleChoice
import io.openim.android.ouicore.utils.Constants

/**
 * 弹出所有已选
 */
class ShowPopAllSelectedChoicesAdapter constructor(
    clz: Class<ViewHol.ImageTxtRightViewHolder>,
    private val vm: GroupMemberVM,
) :
    RecyclerViewAdapter<MultipleChoice, ViewHol.ImageTxtRightViewHolder>(clz) {
    @SuppressLint("NotifyDataSetChanged")
    override fun onBindView(
        holder: ViewHol.ImageTxtRightViewHolder,
        data: MultipleChoice?,
        position: Int,
    ){
        if (data == null) return
        // Group entries load the icon as a group avatar with no name fallback, user entries pass
        // the name, and the last flag comes from a Constants check on the key.
        if (data.isGroup)
            holder.view!!.img.load(
                data.icon, true, null, Constants.isGfGroup(data.key)
            )
        else
            holder.view!!.img.load(
                data.icon, false, data.name, Constants.isGfUser(data.key)
            )
        holder.view!!.txt.text = data.name
        holder.view!!.right.setOnClickListener {
            vm.removeChoice(data.key)
            // After the view model removes the choice by key, every row is refreshed rather than a
            // single position.
            notifyDataSetChanged()
        }
    }
}
