/*
 * Looks up the indicator and the view pager in source by id and assigns them to the activity's
 * fields. findRequiredViewAsType fails when a view is missing or has the wrong type. unbind()
 * clears those fields and then the target, so a second call throws IllegalStateException.
 */
package com.pelsanor.mall.activity.person;

import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.pelsanor.mall.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class SPCouponCenterActivity_ViewBinding<T extends SPCouponCenterActivity> implements Unbinder {
  protected T target;

  public SPCouponCenterActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mMagicIndicator = finder.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.coupon_center_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMagicIndicator = null;
    target.mViewPager = null;

    this.target = null;
  }
}
