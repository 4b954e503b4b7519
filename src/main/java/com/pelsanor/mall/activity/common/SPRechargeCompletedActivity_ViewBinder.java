/*
 * Bridges a binding request to SPRechargeCompletedActivity_ViewBinding: bind passes finder, target
 * and source straight into a new binding, which does all the work.
 */
package com.pelsanor.mall.activity.common;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SPRechargeCompletedActivity_ViewBinder implements ViewBinder<SPRechargeCompletedActivity> {
  @Override public Unbinder bind(Finder finder, SPRechargeCompletedActivity target, Object source) {
    return new SPRechargeCompletedActivity_ViewBinding<>(target, finder, source);
  }
}
