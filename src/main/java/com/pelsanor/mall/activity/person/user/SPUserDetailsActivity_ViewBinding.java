/*
 * Looks up the user details screen's views in the source and stores each one in a field of the
 * activity, then clears those fields on unbind. The constructor does every lookup at once, so the
 * activity can use its fields only after binding. Afterwards unbind may be called at most once,
 * because it drops its own target reference.
 */
package com.pelsanor.mall.activity.person.user;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelsanor.mall.R;

public class SPUserDetailsActivity_ViewBinding<T extends SPUserDetailsActivity> implements Unbinder {
  protected T target;

  public SPUserDetailsActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type makes the finder throw,
    // naming the field in the message, and the fields after it stay unset.
    target.headImage = finder.findRequiredViewAsType(source, R.id.head_mimgv, "field 'headImage'", SimpleDraweeView.class);
    target.phoneRl = finder.findRequiredViewAsType(source, R.id.phone_rl, "field 'phoneRl'", RelativeLayout.class);
    target.phoneNumTxt = finder.findRequiredViewAsType(source, R.id.phone_num_txt, "field 'phoneNumTxt'", TextView.class);
    target.nicknameRl = finder.findRequiredViewAsType(source, R.id.nickname_rl, "field 'nicknameRl'", RelativeLayout.class);
    target.nickName = finder.findRequiredViewAsType(source, R.id.nickname_txtv, "field 'nickName'", TextView.class);
    target.sexRl = finder.findRequiredViewAsType(source, R.id.sex_rl, "field 'sexRl'", RelativeLayout.class);
    target.sexTxt = finder.findRequiredViewAsType(source, R.id.sex_txtv, "field 'sexTxt'", TextView.class);
    target.birthRl = finder.findRequiredViewAsType(source, R.id.birth_rl, "field 'birthRl'", RelativeLayout.class);
    target.birthTxtv = finder.findRequiredViewAsType(source, R.id.birth_txtv, "field 'birthTxtv'", TextView.class);
    target.modifyPwdRl = finder.findRequiredViewAsType(source, R.id.modify_pwd_rl, "field 'modifyPwdRl'", RelativeLayout.class);
    target.setPwdRl = finder.findRequiredViewAsType(source, R.id.set_pwd_rl, "field 'setPwdRl'", RelativeLayout.class);
    target.btnSave = finder.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headImage = null;
    target.phoneRl = null;
    target.phoneNumTxt = null;
    target.nicknameRl = null;
    target.nickName = null;
    target.sexRl = null;
    target.sexTxt = null;
    target.birthRl = null;
    target.birthTxtv = null;
    target.modifyPwdRl = null;
    target.setPwdRl = null;
    target.btnSave = null;

    // Dropping the reference lets the activity be collected and marks this binding as spent.
    this.target = null;
  }
}
