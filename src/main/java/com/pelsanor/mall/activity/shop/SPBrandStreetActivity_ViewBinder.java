/*
 * Creates an SPBrandStreetActivity_ViewBinding for the given activity, finder and source; that
 * binding does the view lookup and the later unbinding.
 */
package com.pelsanor.mall.activity.shop;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SPBrandStreetActivity_ViewBinder implements ViewBinder<SPBrandStreetActivity> {
  @Override
  public Unbinder bind(Finder finder, SPBrandStreetActivity target, Object source) {
    return new SPBrandStreetActivity_ViewBinding<>(target, finder, source);
  }
}
