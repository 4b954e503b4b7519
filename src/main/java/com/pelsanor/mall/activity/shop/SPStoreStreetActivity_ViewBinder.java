/*
 * Gives ButterKnife a factory for the store-street screen, where each bind call builds a new
 * binding that fills that activity's view fields from the given source.
 */
package com.pelsanor.mall.activity.shop;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SPStoreStreetActivity_ViewBinder implements ViewBinder<SPStoreStreetActivity> {
    @Override
    public Unbinder bind(Finder finder, SPStoreStreetActivity target, Object source) {
        return new SPStoreStreetActivity_ViewBinding<>(target, finder, source);
    }
}
