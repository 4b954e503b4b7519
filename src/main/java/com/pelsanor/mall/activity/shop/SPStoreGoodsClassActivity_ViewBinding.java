/*
 * Binds the goods-class screen's one sticky-header grid to the activity field, and construction
 * fails if that view is missing or of another class. Unbind clears both the field and the target,
 * and it can succeed only once.
 */
package com.pelsanor.mall.activity.shop;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.pelsanor.mall.R;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

public class SPStoreGoodsClassActivity_ViewBinding<T extends SPStoreGoodsClassActivity> implements Unbinder {
  protected T target;

  public SPStoreGoodsClassActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mStoreGoodsClassGdv = finder.findRequiredViewAsType(source, R.id.store_goods_class_gdv, "field 'mStoreGoodsClassGdv'", StickyGridHeadersGridView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mStoreGoodsClassGdv = null;

    this.target = null;
  }
}
