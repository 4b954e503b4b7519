/*
 * Binds views of an SPLoginActivity to its fields by id and routes clicks on three of them to its
 * onClickListener method, then undoes this in unbind. The constructor looks each view up in source
 * through the Finder, which requires every view to exist. unbind clears each field and listener
 * and works once: it sets target to null, so a second call throws.
 */
package com.pelsanor.mall.activity.person.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.pelsanor.mall.R;

public class SPLoginActivity_ViewBinding<T extends SPLoginActivity> implements Unbinder {
  protected T target;

  /**
   * The three clickable views are kept here, apart from target's fields, so unbind can detach
   * their listeners after those fields are nulled.
   */
  private View boundQqIconTxt;

  private View boundWxIconTxt;

  private View boundImgViewPwd;

  public SPLoginActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each lookup names the field it fills, which appears in the error raised when the id is
    // absent from source.
    target.txtPhoneNum = finder.findRequiredViewAsType(source, R.id.edit_phone_num, "field 'txtPhoneNum'", EditText.class);
    target.txtPassword = finder.findRequiredViewAsType(source, R.id.edit_password, "field 'txtPassword'", EditText.class);
    target.btnLogin = finder.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
    target.txtRegister = finder.findRequiredViewAsType(source, R.id.txt_register, "field 'txtRegister'", TextView.class);
    target.txtForgetPwd = finder.findRequiredViewAsType(source, R.id.txt_forget_pwd, "field 'txtForgetPwd'", TextView.class);
    target.txtTestAccount = finder.findRequiredViewAsType(source, R.id.test_account_txtv, "field 'txtTestAccount'", TextView.class);
    target.txtTestPwd = finder.findRequiredViewAsType(source, R.id.test_pwd_txtv, "field 'txtTestPwd'", TextView.class);
    view = finder.findRequiredView(source, R.id.qq_icon_txt, "field 'qqIconTxt' and method 'onClickListener'");
    target.qqIconTxt = finder.castView(view, R.id.qq_icon_txt, "field 'qqIconTxt'", TextView.class);
    boundQqIconTxt = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks; all three views share the target's
    // single onClickListener, which must tell them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.wx_icon_txt, "field 'wxIconTxt' and method 'onClickListener'");
    target.wxIconTxt = finder.castView(view, R.id.wx_icon_txt, "field 'wxIconTxt'", TextView.class);
    boundWxIconTxt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    // These two views are bound as plain View without a type check and get no listener.
    target.wxView = finder.findRequiredView(source, R.id.wx_layout, "field 'wxView'");
    target.qqView = finder.findRequiredView(source, R.id.qq_layout, "field 'qqView'");
    view = finder.findRequiredView(source, R.id.img_view_pwd, "field 'imgViewPwd' and method 'onClickListener'");
    target.imgViewPwd = finder.castView(view, R.id.img_view_pwd, "field 'imgViewPwd'", ImageButton.class);
    boundImgViewPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    // The first unbind ends by clearing target, so a second call fails here instead of touching
    // views already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtPhoneNum = null;
    target.txtPassword = null;
    target.btnLogin = null;
    target.txtRegister = null;
    target.txtForgetPwd = null;
    target.txtTestAccount = null;
    target.txtTestPwd = null;
    target.qqIconTxt = null;
    target.wxIconTxt = null;
    target.wxView = null;
    target.qqView = null;
    target.imgViewPwd = null;

    // Listeners are removed before the references are dropped, so the views stop calling back into
    // the target.
    boundQqIconTxt.setOnClickListener(null);
    boundQqIconTxt = null;
    boundWxIconTxt.setOnClickListener(null);
    boundWxIconTxt = null;
    boundImgViewPwd.setOnClickListener(null);
    boundImgViewPwd = null;

    this.target = null;
  }
}
