/*
 * Butter Knife binding for SPFindPasswordActivity. The constructor looks up each view by id in
 * source through the Finder and assigns it to the matching target field. It keeps the target so
 * that unbind can later set every one of those fields back to null. Because the lookups are
 * required ones, a missing view or a view of another class makes the bind fail instead of leaving
 * a null field.
 */
package com.pelsanor.mall.activity.person.user;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.pelsanor.mall.R;
import com.pelsanor.mall.widget.SwitchButton;

// Generated code from Butter Knife. Do not modify!
public class SPFindPasswordActivity_ViewBinding<T extends SPFindPasswordActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind. Its being null is how unbind detects a second call.
   */
  protected T target;

  public SPFindPasswordActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted string names the field in the error Butter Knife raises when this lookup fails.
    target.randomCodeView = finder.findRequiredViewAsType(source, R.id.txt_rand_code, "field 'randomCodeView'", ImageView.class);
    target.txtAccountName = finder.findRequiredViewAsType(source, R.id.account_name, "field 'txtAccountName'", EditText.class);
    target.txtRandCode = finder.findRequiredViewAsType(source, R.id.check_code_edtv, "field 'txtRandCode'", EditText.class);
    target.mLayoutFirst = finder.findRequiredViewAsType(source, R.id.layout_first, "field 'mLayoutFirst'", RelativeLayout.class);
    target.mLayoutSecond = finder.findRequiredViewAsType(source, R.id.layout_second, "field 'mLayoutSecond'", RelativeLayout.class);
    target.mLayoutThird = finder.findRequiredViewAsType(source, R.id.layout_third, "field 'mLayoutThird'", RelativeLayout.class);
    target.btnNextOne = finder.findRequiredViewAsType(source, R.id.btn_first_next, "field 'btnNextOne'", Button.class);
    target.btnNextTwo = finder.findRequiredViewAsType(source, R.id.btn_second_next, "field 'btnNextTwo'", Button.class);
    target.btnDone = finder.findRequiredViewAsType(source, R.id.btn_done, "field 'btnDone'", Button.class);
    target.txtPhoneNumber = finder.findRequiredViewAsType(source, R.id.txt_phone_number, "field 'txtPhoneNumber'", TextView.class);
    target.txtAccountNumber = finder.findRequiredViewAsType(source, R.id.txt_account_name, "field 'txtAccountNumber'", TextView.class);
    target.txtVerificationCode = finder.findRequiredViewAsType(source, R.id.edit_verification_code, "field 'txtVerificationCode'", EditText.class);
    target.btnVerification = finder.findRequiredViewAsType(source, R.id.btn_verification_code, "field 'btnVerification'", Button.class);
    // The new-password toggle is bound as the app's own SwitchButton widget, so the layout view
    // with this id must be of that class.
    target.btnShowPwd = finder.findRequiredViewAsType(source, R.id.btn_show_pwd, "field 'btnShowPwd'", SwitchButton.class);
    target.txtNewPwd = finder.findRequiredViewAsType(source, R.id.txt_new_pwd, "field 'txtNewPwd'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first one clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each bound field lets the views be released while the activity object lives on.
    target.randomCodeView = null;
    target.txtAccountName = null;
    target.txtRandCode = null;
    target.mLayoutFirst = null;
    target.mLayoutSecond = null;
    target.mLayoutThird = null;
    target.btnNextOne = null;
    target.btnNextTwo = null;
    target.btnDone = null;
    target.txtPhoneNumber = null;
    target.txtAccountNumber = null;
    target.txtVerificationCode = null;
    target.btnVerification = null;
    target.btnShowPwd = null;
    target.txtNewPwd = null;

    // Clearing target last marks this binding as used up.
    this.target = null;
  }
}
