/*
 * Stand-in for Daguerre (com.jay.daguerre), an image/video picker library that can't be had here. Written
 * from the app's callers: launch() opens the system picker (ACTION_GET_CONTENT) for the mime types, for
 * several items when more than one may be picked, as an activity for a result; obtainResultSet /
 * obtainResult read the picked items back as file paths: a file URI gives its path, any other URI is
 * copied into the app's cache (daguerre/, emptied at each launch). At most maxSelectable items are kept.
 * The library's own grid (spanCount, the ImageLoader) has no use with the system picker.
 */
package com.jay.daguerre;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v4.app.Fragment;
import android.webkit.MimeTypeMap;

import com.jay.daguerre.provider.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Daguerre {
    /** The application context and the last launch's limit, for reading the result back. */
    private static Context sContext;
    private static int sMaxSelectable = 1;

    private final Activity mActivity;
    private final Fragment mFragment;
    private int mSpanCount = 3;
    private int mMaxSelectable = 1;
    private int mMimeKind;
    private String[] mMimeTypes = {"image/*"};
    private ImageLoader mImageLoader;

    private Daguerre(Activity activity, Fragment fragment) {
        mActivity = activity;
        mFragment = fragment;
    }

    public static Daguerre with(Activity activity) {
        sContext = activity.getApplicationContext();
        return new Daguerre(activity, null);
    }

    public static Daguerre with(Fragment fragment) {
        sContext = fragment.getActivity().getApplicationContext();
        return new Daguerre(null, fragment);
    }

    public Daguerre spanCount(int spanCount) {
        mSpanCount = spanCount;
        return this;
    }

    public Daguerre maxSelectable(int maxSelectable) {
        mMaxSelectable = maxSelectable;
        return this;
    }

    /** kind: 1 images, 2 videos; then the mime types offered. */
    public Daguerre mimeType(int kind, String... mimeTypes) {
        mMimeKind = kind;
        if (mimeTypes.length > 0) {
            mMimeTypes = mimeTypes;
        }
        return this;
    }

    public Daguerre setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public void launch(int requestCode) {
        sMaxSelectable = mMaxSelectable;
        File[] old = cacheDir().listFiles();
        if (old != null) {
            for (File f : old) {
                f.delete();
            }
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(mMimeTypes.length == 1 ? mMimeTypes[0] : (mMimeKind == 2 ? "video/*" : "image/*"));
        if (mMimeTypes.length > 1) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mMimeTypes);
        }
        if (mMaxSelectable > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        if (mFragment != null) {
            mFragment.startActivityForResult(intent, requestCode);
        } else {
            mActivity.startActivityForResult(intent, requestCode);
        }
    }

    /** The picked items' file paths (at most maxSelectable); empty when nothing can be read. */
    public static ArrayList<String> obtainResultSet(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        ArrayList<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            if (paths.size() >= sMaxSelectable) {
                break;
            }
            String path = toPath(uri, paths.size());
            if (path != null) {
                paths.add(path);
            }
        }
        return paths;
    }

    /** The first picked item's file path, or null. */
    public static String obtainResult(Intent data) {
        ArrayList<String> paths = obtainResultSet(data);
        return paths.isEmpty() ? null : paths.get(0);
    }

    private static String toPath(Uri uri, int index) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (sContext == null) {
            return null;
        }
        ContentResolver resolver = sContext.getContentResolver();
        File out = new File(cacheDir(), index + "_" + displayName(resolver, uri));
        try (InputStream in = resolver.openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
            return out.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            out.delete();
            return null;
        }
    }

    /** The provider's name for the item, else "picked" with the extension of its type. */
    private static String displayName(ContentResolver resolver, Uri uri) {
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0).replace('/', '_');
            }
        } catch (RuntimeException e) {
            // the provider offers no name
        }
        String extension = null;
        try {
            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        } catch (RuntimeException e) {
            // nor a type
        }
        return "picked" + (extension == null ? "" : "." + extension);
    }

    private static File cacheDir() {
        File dir = new File(sContext.getCacheDir(), "daguerre");
        dir.mkdirs();
        return dir;
    }
}
