/*
 * Checks FileUtils.commPressPic on a large picture: a 3000 x 2000 gradient is saved as PNG and its
 * path passed in. The callback must run on the main thread and get a JPEG smaller than the source,
 * at most 1280 wide, keeping the 3:2 shape. NATIVE graphics mode makes Robolectric encode and
 * decode real pixels.
 */
package com.pelsanor.mall.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Looper;

import com.pelsanor.mall.MallTestBase;
import com.pelsanor.mall.global.SPMobileApplication;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileUtilsTest extends MallTestBase {

    @Test
    public void commPressPicHandsSmallerJpegsToTheMainThread() throws Exception {
        Bitmap big = Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // A gradient gives the PNG real content, so the size check compares against a file that is
        // not trivially small.
        paint.setShader(new LinearGradient(0, 0, 3000, 2000, 0xFF8C75B3, 0xFF43A047, Shader.TileMode.MIRROR));
        new Canvas(big).drawRect(0, 0, 3000, 2000, paint);
        File picked = new File(SPMobileApplication.getInstance().getFilesDir(), "picked.png");
        try (FileOutputStream os = new FileOutputStream(picked)) {
            big.compress(Bitmap.CompressFormat.PNG, 100, os);
        }

        AtomicReference<List<File>> result = new AtomicReference<>();
        AtomicReference<Thread> thread = new AtomicReference<>();
        FileUtils.getInstance().commPressPic(Collections.singletonList(picked.getPath()), files -> {
            thread.set(Thread.currentThread());
            result.set(files);
        });
        idleUntil(() -> result.get() != null);

        assertSame(Looper.getMainLooper().getThread(), thread.get());
        File out = result.get().get(0);
        assertTrue(out.length() > 0 && out.length() < picked.length());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Reads only the header: fills outMimeType, outWidth and outHeight without decoding
        // pixels.
        bounds.inJustDecodeBounds = true;
        try (FileInputStream in = new FileInputStream(out)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        assertEquals("image/jpeg", bounds.outMimeType);
        // Exact 3:2 in whole pixels: 750 x 500 passes (1500 = 1500), while 1280 x 853 fails (2560
        // ≠ 2559).
        assertTrue(bounds.outWidth <= 1280 && bounds.outWidth * 2 == bounds.outHeight * 3);
    }
}
