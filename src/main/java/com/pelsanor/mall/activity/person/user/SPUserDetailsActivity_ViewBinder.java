/*
 * Factory that ButterKnife calls to bind an SPUserDetailsActivity: bind passes the target, finder
 * and source into a new binding and returns it as the Unbinder.
 */
package com.pelsanor.mall.activity.person.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SPUserDetailsActivity_ViewBinder implements ViewBinder<SPUserDetailsActivity> {
  @Override public Unbinder bind(Finder finder, SPUserDetailsActivity target, Object source) {
    return new SPUserDetailsActivity_ViewBinding<>(target, finder, source);
  }
}
