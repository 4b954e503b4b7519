/*
 * Looks up the store-about screen's views in the source through the Finder, stores them in the
 * activity's fields, and gives eight of them click handlers that all forward to the activity's
 * onButtonClick. The constructor does every lookup at once, so a missing or wrongly typed view
 * fails at bind time rather than on first use. The private View fields keep the clickable views so
 * that unbind can remove their listeners. Unbind then clears the activity's fields and the target,
 * and it can succeed only once for each binding.
 */
package com.pelsanor.mall.activity.shop;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.pelsanor.mall.R;

/**
 * Set only between construction and unbind; a null value means the bindings were already cleared.
 */
public class SPStoreAboutActivity_ViewBinding<T extends SPStoreAboutActivity> implements Unbinder {
  protected T target;

  /**
   * This field and the seven below keep the clickable views so that unbind can still reach them.
   * The views for serviceOnline, shopCode and sellerTel have no activity field at all.
   */
  private View collect1BtnView;

  private View collect2BtnView;

  private View storeCountView;

  private View newTxtvView;

  private View hotTxtvView;

  private View serviceOnlineView;

  private View shopCodeView;

  private View sellerTelView;

  /**
   * Every lookup is required, so a view that is absent from the source, or is not of the requested
   * class, stops binding with an exception instead of leaving a null field. The quoted description
   * names the field or method in that error.
   */
  public SPStoreAboutActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Reused for each clickable view. The view is first fetched as a plain View, then cast for the
    // activity field and kept for later listener removal.
    View view;
    target.aboutScrollv = finder.findRequiredViewAsType(source, R.id.about_scrollv, "field 'aboutScrollv'", ScrollView.class);
    target.logoImgv = finder.findRequiredViewAsType(source, R.id.store_logo_imgv, "field 'logoImgv'", ImageView.class);
    target.storeNameTxtv = finder.findRequiredViewAsType(source, R.id.store_name_txtv, "field 'storeNameTxtv'", TextView.class);
    target.sellerNameTxtv = finder.findRequiredViewAsType(source, R.id.seller_name_txtv, "field 'sellerNameTxtv'", TextView.class);
    view = finder.findRequiredView(source, R.id.collect1_btn, "field 'collect1Btn' and method 'onButtonClick'");
    target.collect1Btn = finder.castView(view, R.id.collect1_btn, "field 'collect1Btn'", Button.class);
    collect1BtnView = view;
    // The listener captures target and passes on the clicked view, so onButtonClick must tell its
    // eight sources apart by the view it receives. The debouncing base class ignores further
    // clicks on any debounced view until a step it posts has run, so a quick double tap reaches
    // onButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onButtonClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.collect2_btn, "field 'collect2Btn' and method 'onButtonClick'");
    target.collect2Btn = finder.castView(view, R.id.collect2_btn, "field 'collect2Btn'", Button.class);
    collect2BtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onButtonClick(clickedView);
      }
    });
    target.sellerCountTxtv = finder.findRequiredViewAsType(source, R.id.seller_count_txtv, "field 'sellerCountTxtv'", TextView.class);
    target.sellerTel = finder.findRequiredViewAsType(source, R.id.seller_tel, "field 'sellerTel'", TextView.class);
    view = finder.findRequiredView(source, R.id.store_count_txtv, "field 'storeCount' and method 'onButtonClick'");
    target.storeCount = finder.castView(view, R.id.store_count_txtv, "field 'storeCount'", TextView.class);
    storeCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onButtonClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.new_txtv, "field 'newTxtv' and method 'onButtonClick'");
    target.newTxtv = finder.castView(view, R.id.new_txtv, "field 'newTxtv'", TextView.class);
    newTxtvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onButtonClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.hot_txtv, "field 'hotTxtv' and method 'onButtonClick'");
    target.hotTxtv = finder.castView(view, R.id.hot_txtv, "field 'hotTxtv'", TextView.class);
    hotTxtvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onButtonClick(clickedView);
      }
    });
    target.locationTxtv = finder.findRequiredViewAsType(source, R.id.value_location_txtv, "field 'locationTxtv'", TextView.class);
    target.timeTxtv = finder.findRequiredViewAsType(source, R.id.value_time_txtv, "field 'timeTxtv'", TextView.class);
    target.companyName = finder.findRequiredViewAsType(source, R.id.company_name_txt, "field 'companyName'", TextView.class);
    target.desccreditTxt = finder.findRequiredViewAsType(source, R.id.desccredit_txt, "field 'desccreditTxt'", TextView.class);
    // The dot images have the generic ids imageView2 to imageView4, paired in order with the
    // description, service and delivery credit texts.
    target.desccreditDot = finder.findRequiredViewAsType(source, R.id.imageView2, "field 'desccreditDot'", ImageView.class);
    target.servicecreditTxt = finder.findRequiredViewAsType(source, R.id.servicecredit_txt, "field 'servicecreditTxt'", TextView.class);
    target.servicecreditDot = finder.findRequiredViewAsType(source, R.id.imageView3, "field 'servicecreditDot'", ImageView.class);
    target.deliverycreditTxt = finder.findRequiredViewAsType(source, R.id.deliverycredit_txt, "field 'deliverycreditTxt'", TextView.class);
    target.deliverycreditDot = finder.findRequiredViewAsType(source, R.id.imageView4, "field 'deliverycreditDot'", ImageView.class);
    // These three containers are bound only for clicks; the activity keeps no field for them.
    view = finder.findRequiredView(source, R.id.service_online_rl, "method 'onButtonClick'");
    serviceOnlineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onButtonClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.shop_code_rl, "method 'onButtonClick'");
    shopCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onButtonClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.seller_tel_rl, "method 'onButtonClick'");
    sellerTelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onButtonClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the activity's fields drops its references to the views.
    target.aboutScrollv = null;
    target.logoImgv = null;
    target.storeNameTxtv = null;
    target.sellerNameTxtv = null;
    target.collect1Btn = null;
    target.collect2Btn = null;
    target.sellerCountTxtv = null;
    target.sellerTel = null;
    target.storeCount = null;
    target.newTxtv = null;
    target.hotTxtv = null;
    target.locationTxtv = null;
    target.timeTxtv = null;
    target.companyName = null;
    target.desccreditTxt = null;
    target.desccreditDot = null;
    target.servicecreditTxt = null;
    target.servicecreditDot = null;
    target.deliverycreditTxt = null;
    target.deliverycreditDot = null;

    // Each listener holds the target it captured, so removing it stops a view that outlives the
    // activity from keeping the activity reachable. The saved View fields make this possible after
    // the target fields above have been nulled.
    collect1BtnView.setOnClickListener(null);
    collect1BtnView = null;
    collect2BtnView.setOnClickListener(null);
    collect2BtnView = null;
    storeCountView.setOnClickListener(null);
    storeCountView = null;
    newTxtvView.setOnClickListener(null);
    newTxtvView = null;
    hotTxtvView.setOnClickListener(null);
    hotTxtvView = null;
    serviceOnlineView.setOnClickListener(null);
    serviceOnlineView = null;
    shopCodeView.setOnClickListener(null);
    shopCodeView = null;
    sellerTelView.setOnClickListener(null);
    sellerTelView = null;

    // Nulling the target last marks the binding as cleared for the check at the top.
    this.target = null;
  }
}
