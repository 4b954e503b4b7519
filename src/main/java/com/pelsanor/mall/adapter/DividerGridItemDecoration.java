/*
 * Draws a divider drawable between items of a grid-style RecyclerView and reserves room for it.
 * onDraw paints a strip under every attached child and another to its right. getItemOffsets uses
 * the span count and the isLastRow and isLastColumn tests to drop the bottom gap in the last row
 * and the right gap in the last column. Both tests first shift the position back by one for some
 * adapter classes.
 */
package com.pelsanor.mall.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.headerfooter.songhang.library.SmartRecyclerAdapter;
import com.pelsanor.mall.R;

public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Its intrinsic width sets the vertical strip's thickness and the right offset, and its
     * intrinsic height sets the horizontal strip's thickness and the bottom offset.
     */
    private Drawable mDivider;
    public DividerGridItemDecoration(Context context) {
        mDivider = context.getResources().getDrawable(R.drawable.divider_grid_item);
    }
    public DividerGridItemDecoration(Drawable divider) {
        mDivider = divider;
    }
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Both passes draw for every attached child, whatever offsets getItemOffsets gave it.
        drawHorizontal(c, parent);
        drawVertical(c, parent);
    }
    private int getSpanCount(RecyclerView parent) {
        // 列数 int
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // 如果是grid网格列表
        if(layoutManager instanceof GridLayoutManager){
            return ((GridLayoutManager)layoutManager).getSpanCount();//返回列数
        }else if(layoutManager instanceof StaggeredGridLayoutManager){
            return ((StaggeredGridLayoutManager)layoutManager).getSpanCount();
        }
        // Returned for any other layout manager; isLastRow and isLastColumn then reach neither
        // grid branch and return false, so every item gets both offsets.
        return -1;
    }
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        // 绘制子视图
        for (int i = 0; i < childCount; i++) {
            // 得到子视图
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // 横向分割线的开始位置
            final int left = child.getLeft() - params.leftMargin;
            // Extending the right edge by the divider width fills the square where this strip
            // meets the vertical strip drawn at the child's right.
            final int right = child.getRight() + params.rightMargin+ mDivider.getIntrinsicWidth();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();
// 设置开始、结束坐标
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }
    private void drawVertical(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // 纵向分割线的开始坐标和结束坐标
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            // The strip starts at the child's right margin edge and runs from its top margin to
            // its bottom margin.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDivider.getIntrinsicWidth();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    private boolean isLastColumn(RecyclerView parent, int pos, int spanCount,
                                int childCount) {
        // When the adapter is an SPStoreHomeAdapter or SmartRecyclerAdapter, the position is
        // shifted back by one, so adapter position 1 is treated as 0 in the arithmetic below.
        if(parent.getAdapter() instanceof SPStoreHomeAdapter){
            pos --;
        } else if (parent.getAdapter() instanceof SmartRecyclerAdapter){
            pos --;
        }

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // 如果是最后一列，则不需要绘制右边
            if ((pos + 1) % spanCount == 0) {
                return true;
            }
        } else if ( layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager)layoutManager;
            int orientation = staggeredGridLayoutManager.getOrientation();
            if ( orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((pos + 1) % spanCount == 0) { // 如果是最后一列，则不需要绘制右边
                    return true;
                }
            } else {
                // A horizontal staggered grid uses the same cut that a vertical grid uses for its
                // last row: with 7 items and 3 spans the cut is 6, so only position 6 counts as
                // the last column.
                childCount = childCount - (childCount % spanCount == 0 ? spanCount : childCount % spanCount);
                if (pos >= childCount) { // 如果是最后一列，则不需要绘制右边
                    return true;
                }
            }
        }
        return false;
    }
    private boolean isLastRow(RecyclerView parent, int pos, int spanCount,
                              int childCount) {
        // Only SmartRecyclerAdapter shifts the position here; an SPStoreHomeAdapter item is tested
        // at its raw position for the last row.
        if(parent.getAdapter() instanceof SmartRecyclerAdapter){
            pos --;
        }
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // Cuts off the last row. With 10 items and 3 spans the cut is 9, so position 9 and
            // later count as the last row; with 9 items the cut is 6.
            childCount = childCount - (childCount % spanCount == 0 ? spanCount : childCount % spanCount);
            if (pos >= childCount){ // 如果是最后一行，则不需要绘制底部
                return true;
            }
        } else if ( layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager)layoutManager;
            int orientation = staggeredGridLayoutManager.getOrientation();
            if ( orientation == StaggeredGridLayoutManager.VERTICAL) {
                childCount = childCount - (childCount % spanCount == 0 ? spanCount : childCount % spanCount);
                if (pos >= childCount) { // 如果是最后一行，则不需要绘制底部
                    return true;
                }
            } else {
                // In a horizontal staggered grid, each multiple of spanCount ends a row, so with 3
                // spans positions 2, 5 and 8 count as the last row.
                if ((pos + 1) % spanCount == 0) { // 如果是最后一行，则不需要绘制底部
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        int spanCount = getSpanCount(parent);
        // The count comes from the adapter, not the attached children, so the last row is judged
        // over the whole data set.
        int childCount = parent.getAdapter().getItemCount();
        // The last-row test runs first, so an item in both the last row and the last column still
        // gets a right offset. With 3 spans and 10 items on a plain adapter, position 9 gets only
        // the right offset and position 5 only the bottom one.
        if (isLastRow(parent, itemPosition, spanCount, childCount)) {
            // 如果是最后一行，则不需要绘制底部
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        } else if (isLastColumn(parent, itemPosition, spanCount, childCount)) {
            // 如果是最后一列，则不需要绘制右边
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), mDivider.getIntrinsicHeight());
        }
    }
}
