/*
 * Gives ButterKnife the binder for SPStoreAboutActivity: each bind call builds an
 * SPStoreAboutActivity_ViewBinding, and the Unbinder it returns later releases that binding.
 */
package com.pelsanor.mall.activity.shop;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SPStoreAboutActivity_ViewBinder implements ViewBinder<SPStoreAboutActivity> {
  @Override public Unbinder bind(Finder finder, SPStoreAboutActivity target, Object source) {
    return new SPStoreAboutActivity_ViewBinding<>(target, finder, source);
  }
}
