/*
 * Builds its layout in code: a translucent padded box holding a ring view and a text of the same
 * 96dp size, stacked in a FrameLayout so that the text sits centred over the ring. setProgress
 * clamps the value and redraws the ring. setProgressText sets the label separately, so callers
 * update both.
 */
package com.pelsanor.mall.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A download's progress: a ring filling up with a text ("3/9", "45%") in its middle.
 */
public class DownCircleProgressDialog extends Dialog {
    private final CircleView circleView;
    private final TextView progressText;

    public DownCircleProgressDialog(Context context) {
        super(context);
        // requestWindowFeature has to run before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are given in dp and turned into pixels with the screen density; at density 2 the
        // ring is 192px.
        int size = (int) (96 * density);
        FrameLayout content = new FrameLayout(context);
        content.setBackgroundColor(0xCC333333);
        int padding = (int) (16 * density);
        content.setPadding(padding, padding, padding, padding);
        circleView = new CircleView(context, 6 * density);
        content.addView(circleView, new FrameLayout.LayoutParams(size, size));
        progressText = new TextView(context);
        progressText.setTextColor(Color.WHITE);
        progressText.setGravity(Gravity.CENTER);
        content.addView(progressText, new FrameLayout.LayoutParams(size, size));
        setContentView(content);
        // Taps outside don't close it; the back key still can, since the dialog stays cancelable.
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            // The transparent window background hides the default dialog frame, so only the dark
            // box shows.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setProgressText(String text) {
        progressText.setText(text);
    }

    /** 0 to 100. */
    public void setProgress(float progress) {
        // Clamped to 0..100, so 130 becomes 100 (a full ring) and −5 becomes 0; invalidate then
        // schedules onDraw.
        circleView.progress = Math.max(0, Math.min(100, progress));
        circleView.invalidate();
    }

    private static class CircleView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF oval = new RectF();
        private final float stroke;
        /**
         * Written directly by the outer dialog and read in onDraw.
         */
        float progress;

        CircleView(Context context, float stroke) {
            super(context);
            this.stroke = stroke;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Inset by half the stroke because the stroke is centred on the oval's edge; without
            // the inset, half of it would fall outside the view.
            oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
            paint.setColor(0x55FFFFFF);
            // The faint full circle is the track; the progress arc is painted over it.
            canvas.drawArc(oval, 0, 360, false, paint);
            paint.setColor(0xFF8C75B3);
            // Starts at −90° (the top) and sweeps clockwise in proportion, so a progress of 45
            // gives 162°.
            canvas.drawArc(oval, -90, 360 * progress / 100f, false, paint);
        }
    }
}
