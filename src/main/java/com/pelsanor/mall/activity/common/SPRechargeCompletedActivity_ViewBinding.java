/*
 * Looks up the recharge-completed screen's order button and paid-amount text inside source, stores
 * them on the activity, and clears them again in unbind.
 */
package com.pelsanor.mall.activity.common;

import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.pelsanor.mall.R;

public class SPRechargeCompletedActivity_ViewBinding<T extends SPRechargeCompletedActivity> implements Unbinder {
  protected T target;

  public SPRechargeCompletedActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view is not of the given class, and
    // the quoted string names the field in that failure.
    target.checkOrder = finder.findRequiredViewAsType(source, R.id.check_order_btn, "field 'checkOrder'", Button.class);
    target.payMoneyText = finder.findRequiredViewAsType(source, R.id.pay_money_txtv, "field 'payMoneyText'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.checkOrder = null;
    target.payMoneyText = null;

    this.target = null;
  }
}
