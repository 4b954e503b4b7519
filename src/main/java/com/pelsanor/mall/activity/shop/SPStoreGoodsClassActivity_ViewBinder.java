/*
 * Gives ButterKnife the binder for SPStoreGoodsClassActivity, which creates the
 * SPStoreGoodsClassActivity_ViewBinding whose Unbinder later clears it.
 */
package com.pelsanor.mall.activity.shop;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SPStoreGoodsClassActivity_ViewBinder implements ViewBinder<SPStoreGoodsClassActivity> {
  @Override public Unbinder bind(Finder finder, SPStoreGoodsClassActivity target, Object source) {
    return new SPStoreGoodsClassActivity_ViewBinding<>(target, finder, source);
  }
}
