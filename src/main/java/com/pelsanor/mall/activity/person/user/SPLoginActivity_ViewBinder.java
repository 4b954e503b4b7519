/*
 * Creates the binding for an SPLoginActivity; the returned Unbinder later releases the views and
 * click listeners it set.
 */
package com.pelsanor.mall.activity.person.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SPLoginActivity_ViewBinder implements ViewBinder<SPLoginActivity> {
  @Override public Unbinder bind(Finder finder, SPLoginActivity target, Object source) {
    return new SPLoginActivity_ViewBinding<>(target, finder, source);
  }
}
