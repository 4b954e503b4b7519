/*
 * Creates the view binding for SPCouponListActivity, returning an Unbinder that fills the
 * activity's view fields from the given source.
 */
package com.pelsanor.mall.activity.person;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SPCouponListActivity_ViewBinder implements ViewBinder<SPCouponListActivity> {
  @Override public Unbinder bind(Finder finder, SPCouponListActivity target, Object source) {
    return new SPCouponListActivity_ViewBinding<>(target, finder, source);
  }
}
