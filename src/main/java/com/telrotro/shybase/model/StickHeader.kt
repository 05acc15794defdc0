/*
 * Labels a list section; itemHover starts true, marking it as hovering.
 */
package com.telrotro.shybase.model

import com.drake.brv.item.ItemHover

data class StickHeader(

    var header: String = "",

    override var itemHover: Boolean = true

) : ItemHover
