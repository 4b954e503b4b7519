/*
 * Fills the web view and the buy and membership buttons of an SPMerchantsSettledV2Activity from
 * the given source, and clears them again on unbind.
 */
package com.pelsanor.mall.activity.person;

import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.pelsanor.mall.R;
import com.pelsanor.mall.widget.ProgressCornersWebView;

public class SPMerchantsSettledV2Activity_ViewBinding<T extends SPMerchantsSettledV2Activity> implements Unbinder {
  protected T target;

  public SPMerchantsSettledV2Activity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time if an id is absent or has another view type, and
    // it names the field in the message.
    target.webView = finder.findRequiredViewAsType(source, R.id.webView, "field 'webView'", ProgressCornersWebView.class);
    target.btnGouMai = finder.findRequiredViewAsType(source, R.id.bt_merchants_settledv2_goumai, "field 'btnGouMai'", Button.class);
    target.btnHuiYuan = finder.findRequiredViewAsType(source, R.id.bt_merchants_settledv2_kaitong, "field 'btnHuiYuan'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call on the same binding throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;
    target.btnGouMai = null;
    target.btnHuiYuan = null;

    this.target = null;
  }
}
