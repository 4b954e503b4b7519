/*
 * Creates the view binding for SPCouponCenterActivity, returning an Unbinder that fills the
 * activity's view fields from the given source.
 */
package com.pelsanor.mall.activity.person;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SPCouponCenterActivity_ViewBinder implements ViewBinder<SPCouponCenterActivity> {
  @Override public Unbinder bind(Finder finder, SPCouponCenterActivity target, Object source) {
    return new SPCouponCenterActivity_ViewBinding<>(target, finder, source);
  }
}
