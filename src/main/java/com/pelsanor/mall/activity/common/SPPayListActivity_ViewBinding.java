/*
 * Binds SPPayListActivity's payMoneyText field and attaches its onButtonClick method to the Alipay
 * and WeChat views. unbind reverses this once, clearing the field, the listeners and the target.
 */
package com.pelsanor.mall.activity.common;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.pelsanor.mall.R;

public class SPPayListActivity_ViewBinding<T extends SPPayListActivity> implements Unbinder {
  protected T target;

  private View alipayView;
  private View wechatView;

  public SPPayListActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The view is cast to TextView and assigned straight into the activity's field, which
    // therefore cannot be private.
    target.payMoneyText = finder.findRequiredViewAsType(source, R.id.pay_money_txtv, "field 'payMoneyText'", TextView.class);
    view = finder.findRequiredView(source, R.id.pay_alipay_aview, "method 'onButtonClick'");
    alipayView = view;
    // Each click is debounced and passed to onButtonClick with the clicked view, so the activity
    // tells the two buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onButtonClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_wechat_aview, "method 'onButtonClick'");
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onButtonClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is read into a local and checked, so a second unbind throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    // Nulling the field stops the activity from holding a view that is no longer bound.
    target.payMoneyText = null;

    alipayView.setOnClickListener(null);
    alipayView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;

    this.target = null;
  }
}
