/*
 * Lets ButterKnife bind an SPCitySelectActivity by building an SPCitySelectActivity_ViewBinding,
 * which is also the Unbinder returned to release it.
 */
package com.pelsanor.mall.activity.person.address;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SPCitySelectActivity_ViewBinder implements ViewBinder<SPCitySelectActivity> {
  @Override
  public Unbinder bind(Finder finder, SPCitySelectActivity target, Object source) {
    return new SPCitySelectActivity_ViewBinding<>(target, finder, source);
  }
}
