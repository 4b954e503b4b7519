/*
 * Wires the search screen: the constructor finds the delete button, hot-key layout, key list and
 * search view in source, stores them on the activity, and routes delete-button clicks to
 * onButtonClick through a debouncing listener. unbind undoes this once; a second call throws
 * because target is already null.
 */
package com.pelsanor.mall.activity.common;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.pelsanor.mall.R;
import com.pelsanor.mall.widget.SPSearchView;

public class SPSearchCommonActivity_ViewBinding<T extends SPSearchCommonActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the click listener from the same view after the activity's
   * fields are cleared.
   */
  private View deleteBtnView;

  public SPSearchCommonActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click hook, so this id must resolve to a Button.
    view = finder.findRequiredView(source, R.id.search_delete_btn, "field 'deleteBtn' and method 'onButtonClick'");
    target.deleteBtn = finder.castView(view, R.id.search_delete_btn, "field 'deleteBtn'", Button.class);
    deleteBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onButtonClick(clickedView);
      }
    });
    target.buttonGallery = finder.findRequiredViewAsType(source, R.id.search_hotkey_lyaout, "field 'buttonGallery'", LinearLayout.class);
    target.searchkeyListv = finder.findRequiredViewAsType(source, R.id.search_key_listv, "field 'searchkeyListv'", ListView.class);
    target.searchView = finder.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SPSearchView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.deleteBtn = null;
    target.buttonGallery = null;
    target.searchkeyListv = null;
    target.searchView = null;

    deleteBtnView.setOnClickListener(null);
    deleteBtnView = null;

    this.target = null;
  }
}
