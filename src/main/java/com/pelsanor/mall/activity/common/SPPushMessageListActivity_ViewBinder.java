/*
 * Factory that gives ButterKnife a new SPPushMessageListActivity_ViewBinding for the target
 * activity and its view source.
 */
package com.pelsanor.mall.activity.common;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SPPushMessageListActivity_ViewBinder implements ViewBinder<SPPushMessageListActivity> {
  @Override public Unbinder bind(Finder finder, SPPushMessageListActivity target, Object source) {
    return new SPPushMessageListActivity_ViewBinding<>(target, finder, source);
  }
}
