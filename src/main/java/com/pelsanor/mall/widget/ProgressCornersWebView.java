/*
 * Overrides draw rather than onDraw, so the web content, the scroll bars and the child progress
 * bar are all clipped to a rounded rectangle over the visible part. Loading and progress behaviour
 * come from ProgressWebView.
 */
package com.pelsanor.mall.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * A {@link ProgressWebView} drawn with rounded corners (8dp).
 */
public class ProgressCornersWebView extends ProgressWebView {
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private float radius;

    public ProgressCornersWebView(Context context) {
        this(context, null);
    }

    public ProgressCornersWebView(Context context, AttributeSet attrs) {
        // Uses the platform's webViewStyle as the default style, as the superclass does.
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public ProgressCornersWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 8dp in pixels, computed once.
        radius = 8 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void draw(Canvas canvas) {
        // the canvas is in content coordinates: clip to the part on screen
        path.reset();
        rect.set(getScrollX(), getScrollY(), getScrollX() + getWidth(), getScrollY() + getHeight());
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // Saving and restoring keeps the clip to this draw pass.
        int save = canvas.save();
        canvas.clipPath(path);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
