/*
 * Stand-in for Fresco's SimpleDraweeView (com.facebook.drawee.view): Fresco's native loader doesn't start
 * under Robolectric, the app's host. An ImageView that loads the URI it is given through Glide, as the
 * rest of the app loads images; Fresco's "res:" URIs (a drawable id as the path) show that drawable.
 */
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class SimpleDraweeView extends ImageView {
    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageURI(Uri uri) {
        if (uri != null && "res".equals(uri.getScheme())) {
            Glide.clear(this);
            setImageResource(Integer.parseInt(uri.getPath().replace("/", "")));
            return;
        }
        Glide.with(getContext()).load(uri).into(this);
    }
}
