/*
 * Factory for the gender screen: bind passes the target, finder and source to a new
 * SPUserGenderActivity_ViewBinding and returns it as the Unbinder.
 */
package com.pelsanor.mall.activity.person.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SPUserGenderActivity_ViewBinder implements ViewBinder<SPUserGenderActivity> {
  @Override public Unbinder bind(Finder finder, SPUserGenderActivity target, Object source) {
    return new SPUserGenderActivity_ViewBinding<>(target, finder, source);
  }
}
