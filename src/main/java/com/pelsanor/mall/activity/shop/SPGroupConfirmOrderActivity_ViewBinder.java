package com.pelsanor.mall.activity.shop;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Creates the binding for SPGroupConfirmOrderActivity: confirmLl and the submit button.
 */
public final class SPGroupConfirmOrderActivity_ViewBinder implements ViewBinder<SPGroupConfirmOrderActivity> {
  @Override
  public Unbinder bind(Finder finder, SPGroupConfirmOrderActivity target, Object source) {
    return new SPGroupConfirmOrderActivity_ViewBinding<>(target, finder, source);
  }
}
