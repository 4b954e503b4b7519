/*
 * Gives every grid cell a top gap of space. It splits the side gaps so that cells at span index 0
 * get the full gap on the left, and all other cells get it on the right.
 */
package com.pelsanor.mall.adapter;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridLayoutSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private int columnCount;

    public GridLayoutSpaceItemDecoration(int space, int columnCount) {
        this.space = space;
        this.columnCount = columnCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.top = space;
        // Assumes a GridLayoutManager. Any other layout manager's params would make this cast
        // throw.
        GridLayoutManager.LayoutParams layoutParams= (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int spanIndex=layoutParams.getSpanIndex();
        // With space 20 and 2 columns, span 0 gets left 20 and right 10, and span 1 gets left 10
        // and right 20. With 3 columns, spans 1 and 2 both get left 6 (20/3 by integer division)
        // and right 20.
        if (spanIndex%columnCount==0){
            outRect.left=space;
            outRect.right=space/columnCount;
        }else {
            outRect.left=space/columnCount;
            outRect.right=space;
        }
    }
}
