/*
 * Gives Butter Knife the link from an SPTypeSelectActivity to its generated binding. Each bind
 * call returns a new binding, whose Unbinder later releases the views.
 */
package com.pelsanor.mall.activity.person;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Builds SPTypeSelectActivity_ViewBinding for the given activity and view source.
 */
public final class SPTypeSelectActivity_ViewBinder implements ViewBinder<SPTypeSelectActivity> {
  @Override public Unbinder bind(Finder finder, SPTypeSelectActivity target, Object source) {
    return new SPTypeSelectActivity_ViewBinding<>(target, finder, source);
  }
}
