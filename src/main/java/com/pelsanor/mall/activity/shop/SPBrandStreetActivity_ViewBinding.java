/*
 * Binds the refresh recycler view of an SPBrandStreetActivity. The constructor looks up
 * R.id.super_recyclerview through the Finder and stores it in the activity's field, and unbind
 * sets that field back to null.
 */
package com.pelsanor.mall.activity.shop;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.pelsanor.mall.R;
import com.pelsanor.mall.widget.swipetoloadlayout.SuperRefreshRecyclerView;

public class SPBrandStreetActivity_ViewBinding<T extends SPBrandStreetActivity> implements Unbinder {
  protected T target;

  public SPBrandStreetActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.refreshRecyclerView = finder.findRequiredViewAsType(source, R.id.super_recyclerview, "field 'refreshRecyclerView'", SuperRefreshRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshRecyclerView = null;

    this.target = null;
  }
}
