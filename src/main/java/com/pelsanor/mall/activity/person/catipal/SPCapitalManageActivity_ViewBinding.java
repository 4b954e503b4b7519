/*
 * Wires an SPCapitalManageActivity to its views: the constructor fills two TextView fields on the
 * target and gives four clickable views debouncing listeners that all call target.viewClicked. The
 * four views are kept in fields of this binding so that unbind can detach their listeners. unbind
 * clears the target's fields and these references, and it may run only once.
 */
package com.pelsanor.mall.activity.person.catipal;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.pelsanor.mall.R;

public class SPCapitalManageActivity_ViewBinding<T extends SPCapitalManageActivity> implements Unbinder {
  protected T target;

  /**
   * These four view references exist only so that unbind can remove the click listeners they were
   * given.
   */
  private View balanceDetailView;

  private View pointDetailView;

  private View rechargeHistoryView;

  private View withdrawHistoryView;

  public SPCapitalManageActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or the view has another type; the quoted
    // string names the field in that error.
    target.txtFrozenBalance = finder.findRequiredViewAsType(source, R.id.txt_frozen_balance, "field 'txtFrozenBalance'", TextView.class);
    target.txtBalanceValue = finder.findRequiredViewAsType(source, R.id.txt_balance_value, "field 'txtBalanceValue'", TextView.class);
    view = finder.findRequiredView(source, R.id.capital_balance_detail, "method 'viewClicked'");
    balanceDetailView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that comes while an earlier one is
    // still being handled. It then passes the clicked view to viewClicked, which receives the
    // clicks of all four views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.capital_point_detail, "method 'viewClicked'");
    pointDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.capital_recharge_history, "method 'viewClicked'");
    rechargeHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.capital_withdraw_history, "method 'viewClicked'");
    withdrawHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtFrozenBalance = null;
    target.txtBalanceValue = null;

    // Each listener is removed before the view reference is dropped, so the views no longer call
    // back into the activity.
    balanceDetailView.setOnClickListener(null);
    balanceDetailView = null;
    pointDetailView.setOnClickListener(null);
    pointDetailView = null;
    rechargeHistoryView.setOnClickListener(null);
    rechargeHistoryView = null;
    withdrawHistoryView.setOnClickListener(null);
    withdrawHistoryView = null;

    // Clearing target last marks the binding as used up for the check at the top of unbind.
    this.target = null;
  }
}
