/*
 * Butter Knife entry point for SPFindPasswordActivity: bind simply creates the view binding that
 * fills the target's fields from source.
 */
package com.pelsanor.mall.activity.person.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class SPFindPasswordActivity_ViewBinder implements ViewBinder<SPFindPasswordActivity> {
  @Override public Unbinder bind(Finder finder, SPFindPasswordActivity target, Object source) {
    return new SPFindPasswordActivity_ViewBinding<>(target, finder, source);
  }
}
