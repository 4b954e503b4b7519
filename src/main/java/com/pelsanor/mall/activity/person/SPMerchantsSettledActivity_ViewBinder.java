/*
 * Creates the view binding for SPMerchantsSettledActivity, returning an Unbinder that fills the
 * activity's web view and button fields from the source.
 */
package com.pelsanor.mall.activity.person;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SPMerchantsSettledActivity_ViewBinder implements ViewBinder<SPMerchantsSettledActivity> {
  @Override public Unbinder bind(Finder finder, SPMerchantsSettledActivity target, Object source) {
    return new SPMerchantsSettledActivity_ViewBinding<>(target, finder, source);
  }
}
