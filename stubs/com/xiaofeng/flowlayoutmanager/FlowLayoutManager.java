/*
 * Stand-in for com.xiaofeng.flowlayoutmanager.FlowLayoutManager (not served by any registry here): lays the items
 * out in rows, at most maxItemsPerLine a row, over RecyclerView's GridLayoutManager (rows start on the left).
 * Only the members CreateLabelActivity calls: maxItemsPerLine, setAutoMeasureEnabled (RecyclerView's), setAlignment
 * (kept; the one alignment called is LEFT, the grid's own).
 */
package com.xiaofeng.flowlayoutmanager;

import androidx.recyclerview.widget.GridLayoutManager;

public class FlowLayoutManager extends GridLayoutManager {

    private Alignment alignment = Alignment.LEFT;

    public FlowLayoutManager() {
        super(null, 1);
    }

    public FlowLayoutManager maxItemsPerLine(int count) {
        setSpanCount(Math.max(1, count));
        return this;
    }

    public FlowLayoutManager setAlignment(Alignment alignment) {
        this.alignment = alignment;
        return this;
    }
}
