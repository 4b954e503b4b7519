/*
 * Attaches SPPayListActivityV2.onButtonClick to the Alipay and WeChat views and keeps those views
 * so unbind can detach them. The constructor performs the binding, and unbind must come after it
 * and only once.
 */
package com.pelsanor.mall.activity.common;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.pelsanor.mall.R;

public class SPPayListActivityV2_ViewBinding<T extends SPPayListActivityV2> implements Unbinder {
  protected T target;

  private View alipayView;
  private View wechatView;

  public SPPayListActivityV2_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails at bind time if the layout lacks this id; the text names the method
    // for that error.
    view = finder.findRequiredView(source, R.id.pay_alipay_aview, "method 'onButtonClick'");
    alipayView = view;
    // DebouncingOnClickListener passes on the first of several rapid taps, and both views call the
    // same method, which switches on the view id.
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
    // A second unbind call throws, because the first one clears target.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

    alipayView.setOnClickListener(null);
    alipayView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;

    this.target = null;
  }
}
