/*
 * Looks up the progress web view and the save button in source by id and assigns them to the
 * activity's fields, failing when either is missing or mistyped. unbind() clears both fields and
 * then the target, so calling it twice throws IllegalStateException.
 */
package com.pelsanor.mall.activity.person;

import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.pelsanor.mall.R;
import com.pelsanor.mall.widget.ProgressWebView;

public class SPMerchantsSettledActivity_ViewBinding<T extends SPMerchantsSettledActivity> implements Unbinder {
  protected T target;

  public SPMerchantsSettledActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.webView = finder.findRequiredViewAsType(source, R.id.webView, "field 'webView'", ProgressWebView.class);
    target.btnSave = finder.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", Button.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;
    target.btnSave = null;

    this.target = null;
  }
}
