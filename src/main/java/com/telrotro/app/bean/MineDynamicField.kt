package com.telrotro.app.bean

/** “我的”菜单行右侧展示的动态值；[NONE] 表示不展示。 */
enum class MineDynamicField {
    NONE,
}
