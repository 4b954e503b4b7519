package com.pelsanor.mall.utils;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Video thumbnails and saving bitmaps as JPEG files.
 */
public class ImageUtils {

    /**
     * A frame of the video as a bitmap of the given kind (MediaStore.Images.Thumbnails.MINI_KIND
     * or MICRO_KIND), scaled and cropped to width x height when both are above 0; null when the
     * video can't be read.
     */
    public static Bitmap getVideoThumbnail(String videoPath, int kind, int width, int height) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        if (bitmap != null && width > 0 && height > 0) {
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }

    /** Saves the bitmap as a JPEG in the cache; the file, or null when it could not be written. */
    public static File saveBitmap2file(Bitmap bitmap) {
        return save(bitmap, FileUtils.getInstance().getDiskCacheDir("thumb"));
    }

    /** Saves the bitmap as a JPEG in the pictures directory; the file, or null when it could not be written. */
    public static File saveBitmap2file2Picdirs(Bitmap bitmap) {
        return save(bitmap, FileUtils.getInstance().getDIRECTORY_PICTURESDir());
    }

    private static File save(Bitmap bitmap, File dir) {
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
            return file;
        } catch (IOException e) {
            return null;
        }
    }
}
