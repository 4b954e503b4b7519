/*
 * setImgList replaces the children with one CENTER_CROP ImageView per image and asks Glide to load
 * each one. onMeasure and onLayout share cellSize, so every child is the same square and the
 * children fill a grid three columns wide.
 */
package com.pelsanor.mall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelsanor.mall.model.FindBean;
import com.pelsanor.mall.utils.SPUtils;

import java.util.List;

/** A post's image grid: three to a row (one picture alone takes two thirds of the width). */
public class PengYouQuanFlagLayout extends ViewGroup {
    private static final int COLUMNS = 3;
    /**
     * The gap between cells both across and down, 4dp in pixels.
     */
    private final int spacing;

    public PengYouQuanFlagLayout(Context context) {
        this(context, null);
    }

    public PengYouQuanFlagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    public void setImgList(FindBean findBean) {
        // Clearing first means binding a new post replaces the old images instead of adding to
        // them.
        removeAllViews();
        List<String> imgs = findBean.getImgs();
        for (int i = 0; i < imgs.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imageView);
            // Each entry is passed through SPUtils.getImageUrl before Glide loads it.
            Glide.with(getContext()).load(SPUtils.getImageUrl(imgs.get(i))).into(imageView);
        }
    }

    private int cellSize(int width) {
        // Example: width 300 with spacing 8 gives (300 − 16) / 3 = 94; a lone image gets 188.
        int cell = (width - spacing * (COLUMNS - 1)) / COLUMNS;
        return getChildCount() == 1 ? cell * 2 : cell;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        int count = getChildCount();
        // Rounds up, so 4 images need 2 rows and 0 images need 0.
        int rows = (count + COLUMNS - 1) / COLUMNS;
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(spec, spec);
        }
        // Two rows of 94 with a gap of 8 give a height of 196; with no images the group is 0 high.
        setMeasuredDimension(width, rows == 0 ? 0 : rows * cell + (rows - 1) * spacing);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Column i % 3 and row i / 3; a lone image sits at the top left.
            int left = (i % COLUMNS) * (cell + spacing);
            int top = (i / COLUMNS) * (cell + spacing);
            child.layout(left, top, left + cell, top + cell);
        }
    }
}
