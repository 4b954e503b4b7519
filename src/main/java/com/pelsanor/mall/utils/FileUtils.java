package com.pelsanor.mall.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.pelsanor.mall.global.SPMobileApplication;
import com.pelsanor.mall.utils.inter.FileSuccessListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's directories (on the external storage when there is one, else internal) and picture
 * compression before upload.
 */
public class FileUtils {
    /** The longest side a compressed picture keeps at most (roughly; it is halved in steps). */
    private static final int MAX_SIDE = 1280;
    private static final int JPEG_QUALITY = 80;

    private static FileUtils instance;

    public static FileUtils getInstance() {
        if (instance == null) {
            instance = new FileUtils();
        }
        return instance;
    }

    private static Context context() {
        return SPMobileApplication.getInstance();
    }

    private static File dir(File external, File internalParent, String name) {
        File dir = external != null ? external : new File(internalParent, name);
        dir.mkdirs();
        return dir;
    }

    public File getDIRECTORY_PICTURESDir() {
        return dir(context().getExternalFilesDir(Environment.DIRECTORY_PICTURES), context().getFilesDir(), Environment.DIRECTORY_PICTURES);
    }

    public File getDIRECTORY_MOVIESDir() {
        return dir(context().getExternalFilesDir(Environment.DIRECTORY_MOVIES), context().getFilesDir(), Environment.DIRECTORY_MOVIES);
    }

    public File getDiskMusicCacheDir() {
        File external = context().getExternalCacheDir();
        return dir(external != null ? new File(external, "music") : null, context().getCacheDir(), "music");
    }

    /** The cache directory (external if there is one). */
    File getDiskCacheDir(String name) {
        File external = context().getExternalCacheDir();
        return dir(external != null ? new File(external, name) : null, context().getCacheDir(), name);
    }

    /**
     * Compresses the pictures at paths to JPEGs (quality 80, scaled down to about 1280 px) in the
     * cache, on a background thread, and hands the new files, in order, to listener on the main
     * thread. A file that is no picture is handed on as it is.
     */
    public void commPressPic(final List<String> paths, final FileSuccessListener listener) {
        final List<String> copy = new ArrayList<>(paths);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<File> files = new ArrayList<>();
                File dir = getDiskCacheDir("compress");
                long time = System.currentTimeMillis();
                for (int i = 0; i < copy.size(); i++) {
                    files.add(compress(copy.get(i), new File(dir, time + "_" + i + ".jpg")));
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.successResult(files);
                    }
                });
            }
        }).start();
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    private static File compress(String path, File out) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = decode(path, options);
        if (bitmap == null) {
            return new File(path);
        }
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, os);
            return out;
        } catch (IOException e) {
            return new File(path);
        } finally {
            bitmap.recycle();
        }
    }
}
