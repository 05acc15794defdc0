/*
 * Every property has a default, so entries can be built by naming only needed fields.
 */
package com.telrotro.app.bean

data class MineFunction(
    var icon: Int = 0,
    var name: String = "",
    val targetActivity: Class<*>? = null,
    var content: String = "",
    var showArrow: Boolean = true,
    val dynamicField: MineDynamicField = MineDynamicField.NONE
)
