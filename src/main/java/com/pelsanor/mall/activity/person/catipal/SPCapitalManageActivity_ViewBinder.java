/*
 * Creates the SPCapitalManageActivity_ViewBinding for a target and view source, and returns it as
 * the Unbinder that clears those bindings later.
 */
package com.pelsanor.mall.activity.person.catipal;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SPCapitalManageActivity_ViewBinder implements ViewBinder<SPCapitalManageActivity> {
  @Override public Unbinder bind(Finder finder, SPCapitalManageActivity target, Object source) {
    return new SPCapitalManageActivity_ViewBinding<>(target, finder, source);
  }
}
