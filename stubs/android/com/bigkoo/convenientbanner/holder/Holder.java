/*
 * Stand-in for ConvenientBanner's Holder (com.bigkoo.convenientbanner, see ConvenientBanner): makes and
 * fills one page of the banner.
 */
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
