/*
 * Stand-in for com.drake.brv.item.ItemHover of BRV (com.drake.brv), which no registry here serves: the
 * sticky-header flag that shybase's StickHeader model implements. This stand-in's BindingAdapter shows such
 * models as plain items (no floating header).
 */
package com.drake.brv.item

interface ItemHover {
    /** Whether the item would float as a sticky header. */
    var itemHover: Boolean
}
