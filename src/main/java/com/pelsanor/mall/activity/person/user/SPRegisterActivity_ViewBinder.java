/*
 * Butter Knife binder whose bind builds a SPRegisterActivity_ViewBinding, which wires the target's
 * fields from the given source.
 */
package com.pelsanor.mall.activity.person.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SPRegisterActivity_ViewBinder implements ViewBinder<SPRegisterActivity> {
  @Override
  public Unbinder bind(Finder finder, SPRegisterActivity target, Object source) {
    return new SPRegisterActivity_ViewBinding<>(target, finder, source);
  }
}
