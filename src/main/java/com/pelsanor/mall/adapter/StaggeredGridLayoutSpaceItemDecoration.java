/*
 * Adds spacing around items in a staggered grid. Every item gets top space, and the horizontal
 * gaps are split by column position. The span index comes from each item's
 * StaggeredGridLayoutManager.LayoutParams, so it only works with that layout manager.
 */
package com.pelsanor.mall.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class StaggeredGridLayoutSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;
    private int columnCount;


    /**
     * @param space       间隔
     * @param columnCount 列数
     */
    public StaggeredGridLayoutSpaceItemDecoration(int space, int columnCount) {
        this.space = space;
        this.columnCount = columnCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.top = space;
        //获取item在第几列
        int spanIndex = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();

        // With space 20 and 2 columns, the left column gets left 20 and right 10, and the right
        // column gets left 10 and right 20. That gives 20 at both outer edges and 20 between the
        // columns.
        if (spanIndex % columnCount == 0) {
            //如果在第一列, 左侧完整间隔, 右侧按列数均分
            outRect.left = space;
            outRect.right = space / columnCount;
        } else {
            outRect.left = space / columnCount;
            outRect.right = space;
        }

    }
}
