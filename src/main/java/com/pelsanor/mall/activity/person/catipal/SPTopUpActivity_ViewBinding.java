/*
 * Looks up the submit button and the top-up amount field and stores them in the target's fields,
 * then nulls them again on unbind. It attaches no listeners, so unbinding only clears the
 * references, and it may happen once.
 */
package com.pelsanor.mall.activity.person.catipal;

import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.pelsanor.mall.R;

public class SPTopUpActivity_ViewBinding<T extends SPTopUpActivity> implements Unbinder {
  protected T target;

  public SPTopUpActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Both lookups are required; a missing id or a wrong view type fails here.
    target.mBtnSubmit = finder.findRequiredViewAsType(source, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
    target.txtTopUpMoney = finder.findRequiredViewAsType(source, R.id.txt_top_up_money, "field 'txtTopUpMoney'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBtnSubmit = null;
    target.txtTopUpMoney = null;

    this.target = null;
  }
}
