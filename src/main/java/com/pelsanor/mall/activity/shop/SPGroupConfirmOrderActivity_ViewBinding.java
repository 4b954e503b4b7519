/*
 * Binds SPGroupConfirmOrderActivity's views through ButterKnife's Finder. The constructor sets the
 * confirmLl field and routes clicks on btn_submit to onButtonClick, and unbind undoes both. unbind
 * works once; a second call throws.
 */
package com.pelsanor.mall.activity.shop;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.pelsanor.mall.R;

public class SPGroupConfirmOrderActivity_ViewBinding<T extends SPGroupConfirmOrderActivity> implements Unbinder {
  protected T target;

  private View submitView;

  public SPGroupConfirmOrderActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description if the view is missing or is not a
    // RelativeLayout.
    target.confirmLl = finder.findRequiredViewAsType(source, R.id.confirm_ll, "field 'confirmLl'", RelativeLayout.class);
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'onButtonClick'");
    submitView = view;
    // DebouncingOnClickListener drops a click that arrives right after one it has passed on, so a
    // quick double tap calls onButtonClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.confirmLl = null;

    // Clearing the listener drops the button's reference to the target through the anonymous
    // class.
    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}
