package com.pelsanor.mall.activity.person;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife's entry for SPMerchantsSettledV2Activity: every bind call creates a new
 * SPMerchantsSettledV2Activity_ViewBinding that fills the activity's view fields from source.
 */
public final class SPMerchantsSettledV2Activity_ViewBinder implements ViewBinder<SPMerchantsSettledV2Activity> {
  @Override public Unbinder bind(Finder finder, SPMerchantsSettledV2Activity target, Object source) {
    return new SPMerchantsSettledV2Activity_ViewBinding<>(target, finder, source);
  }
}
