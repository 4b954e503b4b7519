/*
 * Stand-in for Daguerre's ImageLoader (com.jay.daguerre, see Daguerre): how the library's own picker
 * would draw thumbnails. The stand-in hands picking to the system picker, so it keeps the loader only.
 */
package com.jay.daguerre.provider;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void loadImage(Context context, ImageView imageView, String imagePath, boolean holdAR, boolean isWideScale);

    void loadPreviewImage(Context context, ImageView imageView, String imagePath, boolean holdAR, boolean isWideScale);

    void loadAlbumImage(Context context, ImageView imageView, String imagePath);
}
