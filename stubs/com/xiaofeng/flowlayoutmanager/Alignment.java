/*
 * Stand-in for com.xiaofeng.flowlayoutmanager.Alignment of FlowLayoutManager (com.xiaofeng.flowlayoutmanager),
 * which no registry here serves: the side that each row of a FlowLayoutManager keeps to.
 */
package com.xiaofeng.flowlayoutmanager;

public enum Alignment {
    LEFT,
    RIGHT
}
