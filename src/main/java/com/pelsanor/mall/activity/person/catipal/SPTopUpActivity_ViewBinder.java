/*
 * Creates the SPTopUpActivity_ViewBinding that fills a top-up activity's view fields, and returns
 * it as its Unbinder.
 */
package com.pelsanor.mall.activity.person.catipal;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SPTopUpActivity_ViewBinder implements ViewBinder<SPTopUpActivity> {
  @Override public Unbinder bind(Finder finder, SPTopUpActivity target, Object source) {
    return new SPTopUpActivity_ViewBinding<>(target, finder, source);
  }
}
