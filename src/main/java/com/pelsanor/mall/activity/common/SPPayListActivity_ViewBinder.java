/*
 * Factory that gives ButterKnife a new SPPayListActivity_ViewBinding for the target activity and
 * its view source.
 */
package com.pelsanor.mall.activity.common;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SPPayListActivity_ViewBinder implements ViewBinder<SPPayListActivity> {
  @Override public Unbinder bind(Finder finder, SPPayListActivity target, Object source) {
    return new SPPayListActivity_ViewBinding<>(target, finder, source);
  }
}
