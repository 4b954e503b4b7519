/*
 * Binds the text-area screen: the edit field and the limit text go onto the activity, while the OK
 * button has no field and only gets a debouncing click listener that calls onButtonClick.
 */
package com.pelsanor.mall.activity.common;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.pelsanor.mall.R;

public class SPTextAreaViewActivity_ViewBinding<T extends SPTextAreaViewActivity> implements Unbinder {
  protected T target;

  /**
   * The only reference to the OK button, held so that unbind can remove its listener.
   */
  private View okBtnView;

  public SPTextAreaViewActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.valueEtv = finder.findRequiredViewAsType(source, R.id.value_edtv, "field 'valueEtv'", EditText.class);
    target.limitTxtv = finder.findRequiredViewAsType(source, R.id.limit_txtv, "field 'limitTxtv'", TextView.class);
    View view;
    view = finder.findRequiredView(source, R.id.ok_btn, "method 'onButtonClick'");
    okBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onButtonClick(clickedView);
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of working on a cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.valueEtv = null;
    target.limitTxtv = null;

    okBtnView.setOnClickListener(null);
    okBtnView = null;

    this.target = null;
  }
}
