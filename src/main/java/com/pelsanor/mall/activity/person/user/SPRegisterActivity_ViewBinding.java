/*
 * Binds SPRegisterActivity's fields to views looked up by id in the source through Butter Knife's
 * Finder. It routes clicks on the submit and send-code buttons to the target's onViewClick. The
 * constructor does every lookup at once. unbind nulls those fields, detaches both listeners and
 * clears the target, so it can run only once.
 */
package com.pelsanor.mall.activity.person.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.pelsanor.mall.R;

public class SPRegisterActivity_ViewBinding<T extends SPRegisterActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the listener from the same view that received it.
   */
  private View submitBtnClickView;

  private View sendCodeBtnClickView;

  public SPRegisterActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.phoneNumEdtv = finder.findRequiredViewAsType(source, R.id.phone_num_edtv, "field 'phoneNumEdtv'", EditText.class);
    target.checkCodeEdtv = finder.findRequiredViewAsType(source, R.id.check_code_edtv, "field 'checkCodeEdtv'", EditText.class);
    // The view is fetched once as a plain View, cast to Button for the field, and the same
    // reference gets the click listener.
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submitBtn' and method 'onViewClick'");
    target.submitBtn = finder.castView(view, R.id.submit_btn, "field 'submitBtn'", Button.class);
    submitBtnClickView = view;
    // DebouncingOnClickListener filters rapid repeat taps before forwarding to onViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.send_code_btn, "field 'sendCodeBtn' and method 'onViewClick'");
    target.sendCodeBtn = finder.castView(view, R.id.send_code_btn, "field 'sendCodeBtn'", Button.class);
    sendCodeBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.passwordEdtv = finder.findRequiredViewAsType(source, R.id.password_edtv, "field 'passwordEdtv'", EditText.class);
    target.repasswordEdtv = finder.findRequiredViewAsType(source, R.id.repassword_edtv, "field 'repasswordEdtv'", EditText.class);
    target.imgViewPwd = finder.findRequiredViewAsType(source, R.id.img_view_pwd, "field 'imgViewPwd'", ImageButton.class);
    target.img_view_repwd = finder.findRequiredViewAsType(source, R.id.img_view_repwd, "field 'img_view_repwd'", ImageButton.class);
    target.txtCapacheCode = finder.findRequiredViewAsType(source, R.id.validate_code_edtv, "field 'txtCapacheCode'", EditText.class);
    target.randomCodeView = finder.findRequiredViewAsType(source, R.id.txt_rand_code, "field 'randomCodeView'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Target is nulled at the end of unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.phoneNumEdtv = null;
    target.checkCodeEdtv = null;
    target.submitBtn = null;
    target.sendCodeBtn = null;
    target.passwordEdtv = null;
    target.repasswordEdtv = null;
    target.imgViewPwd = null;
    target.img_view_repwd = null;
    target.txtCapacheCode = null;
    target.randomCodeView = null;

    // Removing the listeners drops the anonymous classes, which hold the captured target.
    submitBtnClickView.setOnClickListener(null);
    submitBtnClickView = null;
    sendCodeBtnClickView.setOnClickListener(null);
    sendCodeBtnClickView = null;

    this.target = null;
  }
}
