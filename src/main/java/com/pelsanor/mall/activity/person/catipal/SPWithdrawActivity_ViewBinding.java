/*
 * Fills a withdrawal activity's seven view fields: five text inputs, the code image and the submit
 * button. Each lookup is required and type-checked, and unbind nulls the same seven fields. No
 * listeners are set here, so any click handling on btnSubmit or imgCode has to be attached by the
 * activity itself after binding.
 */
package com.pelsanor.mall.activity.person.catipal;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.pelsanor.mall.R;

public class SPWithdrawActivity_ViewBinding<T extends SPWithdrawActivity> implements Unbinder {
  protected T target;

  public SPWithdrawActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Every field uses findRequiredViewAsType, so one missing id or wrong widget type aborts the
    // whole binding.
    target.editCardNumber = finder.findRequiredViewAsType(source, R.id.txt_withdraw_card_number, "field 'editCardNumber'", EditText.class);
    target.editCardOwer = finder.findRequiredViewAsType(source, R.id.txt_withdraw_card_ower, "field 'editCardOwer'", EditText.class);
    target.editBalance = finder.findRequiredViewAsType(source, R.id.txt_withdraw_bank_balance, "field 'editBalance'", EditText.class);
    target.editBank = finder.findRequiredViewAsType(source, R.id.txt_withdraw_bank, "field 'editBank'", EditText.class);
    target.editCode = finder.findRequiredViewAsType(source, R.id.txt_withdraw_code, "field 'editCode'", EditText.class);
    // The view with id txt_rand_code is bound as an ImageView, so the layout must declare it as
    // one.
    target.imgCode = finder.findRequiredViewAsType(source, R.id.txt_rand_code, "field 'imgCode'", ImageView.class);
    target.btnSubmit = finder.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws, because target was nulled after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each field set in the constructor is cleared here; a field added there also needs a matching
    // line in this list.
    target.editCardNumber = null;
    target.editCardOwer = null;
    target.editBalance = null;
    target.editBank = null;
    target.editCode = null;
    target.imgCode = null;
    target.btnSubmit = null;

    this.target = null;
  }
}
