/*
 * Hands the search screen's finder, target and source to a new SPSearchCommonActivity_ViewBinding,
 * which binds the views and the click handler and is returned as the Unbinder.
 */
package com.pelsanor.mall.activity.common;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SPSearchCommonActivity_ViewBinder implements ViewBinder<SPSearchCommonActivity> {
  @Override public Unbinder bind(Finder finder, SPSearchCommonActivity target, Object source) {
    return new SPSearchCommonActivity_ViewBinding<>(target, finder, source);
  }
}
