/*
 * Creates the SPWithdrawActivity_ViewBinding for a withdrawal activity and returns it as the
 * Unbinder that undoes it.
 */
package com.pelsanor.mall.activity.person.catipal;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SPWithdrawActivity_ViewBinder implements ViewBinder<SPWithdrawActivity> {
  @Override public Unbinder bind(Finder finder, SPWithdrawActivity target, Object source) {
    return new SPWithdrawActivity_ViewBinding<>(target, finder, source);
  }
}
