/*
 * Factory that gives ButterKnife a new SPPayListActivityV2_ViewBinding for the target activity and
 * its view source.
 */
package com.pelsanor.mall.activity.common;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SPPayListActivityV2_ViewBinder implements ViewBinder<SPPayListActivityV2> {
  @Override public Unbinder bind(Finder finder, SPPayListActivityV2 target, Object source) {
    return new SPPayListActivityV2_ViewBinding<>(target, finder, source);
  }
}
