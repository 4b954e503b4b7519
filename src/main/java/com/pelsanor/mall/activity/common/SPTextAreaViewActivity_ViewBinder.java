/*
 * Creates the SPTextAreaViewActivity_ViewBinding for a target and source; that object binds the
 * text area, the limit text and the OK button, and serves as the Unbinder.
 */
package com.pelsanor.mall.activity.common;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SPTextAreaViewActivity_ViewBinder implements ViewBinder<SPTextAreaViewActivity> {
  @Override public Unbinder bind(Finder finder, SPTextAreaViewActivity target, Object source) {
    return new SPTextAreaViewActivity_ViewBinding<>(target, finder, source);
  }
}
