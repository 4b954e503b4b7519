/*
 * Glide calls transform with the decoded bitmap and the target size. It draws the source through a
 * scaled, centred shader into a pooled bitmap as a rounded rectangle. It then paints square
 * patches over the corners marked as excepted. getId folds the radius and flags into Glide's cache
 * key.
 */
package com.pelsanor.mall.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Scales the image to fill the target (cropping the overflow) and rounds its corners (Glide 3).
 * setExceptCorner names the corners that stay square.
 */
public class CornerTransform extends BitmapTransformation {
    /**
     * The radius is in pixels, exactly as passed in; no dp conversion happens here.
     */
    private final float radius;
    private boolean exceptLeftTop;
    private boolean exceptRightTop;
    private boolean exceptLeftBottom;
    private boolean exceptRightBottom;

    public CornerTransform(Context context, int radius) {
        super(context);
        this.radius = radius;
    }

    /** true keeps that corner square. */
    public void setExceptCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        exceptLeftTop = leftTop;
        exceptRightTop = rightTop;
        exceptLeftBottom = leftBottom;
        exceptRightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // A target side of zero or below falls back to the source's own side.
        int width = outWidth > 0 ? outWidth : toTransform.getWidth();
        int height = outHeight > 0 ? outHeight : toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Glide 3's pool returns null when it holds no bitmap of this size and config, so one is
        // allocated.
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        // centre crop: scale to cover the target, then centre
        float scale = Math.max(width / (float) toTransform.getWidth(), height / (float) toTransform.getHeight());
        // Example: a 400×200 source into 300×300 gives scale max(0.75, 1.5) = 1.5, so the image
        // becomes 600×300 and is shifted by (300 − 600) / 2 = −150 in x and 0 in y.
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - toTransform.getWidth() * scale) / 2f, (height - toTransform.getHeight() * scale) / 2f);
        // CLAMP repeats the edge pixels, so any fractional gap at the border shows edge colour
        // rather than a tiled copy.
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);

        Canvas canvas = new Canvas(result);
        // All four corners are rounded first; the excepted ones are squared afterwards.
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        // The patch uses the same shader in the same canvas coordinates, so it fills the cut-away
        // corner with the image's own pixels and that corner turns square again.
        if (exceptLeftTop) {
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        if (exceptRightTop) {
            canvas.drawRect(width - radius, 0, width, radius, paint);
        }
        if (exceptLeftBottom) {
            canvas.drawRect(0, height - radius, radius, height, paint);
        }
        if (exceptRightBottom) {
            canvas.drawRect(width - radius, height - radius, width, height, paint);
        }
        return result;
    }

    @Override
    public String getId() {
        // Radius and all four flags go into the id, so instances with different settings don't
        // share cached results.
        return getClass().getName() + radius + exceptLeftTop + exceptRightTop + exceptLeftBottom + exceptRightBottom;
    }
}
