/*
 * Shows one banner image per page under the convenientbanner Holder contract: createView inflates
 * the head-image layout and keeps its SimpleDraweeView, and UpdateUI later loads a URL string into
 * that view, so createView must run first.
 */
package com.pelsanor.mall.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import com.bigkoo.convenientbanner.holder.Holder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelsanor.mall.R;

public class NetworkImageHolderView implements Holder<String 	> {
    private SimpleDraweeView imageView;
    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.goods_item_head_img, null);
        imageView = view.findViewById(R.id.sdv_item_head_img);
        return view;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        // A null URL skips the load and leaves whatever image the view already holds.
        if(data != null) imageView.setImageURI(Uri.parse(data));

    }
}
