/*
 * Binds an SPCitySelectActivity to its layout by storing the city ListView in the activity. It
 * routes clicks from the province, city, district and town radio views and from the back and right
 * buttons to one onViewClick, passing the clicked view. unbind undoes every step and throws if the
 * bindings were already cleared.
 */
package com.pelsanor.mall.activity.person.address;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.pelsanor.mall.R;

public class SPCitySelectActivity_ViewBinding<T extends SPCitySelectActivity> implements Unbinder {
  protected T target;

  /**
   * The six click views are held here so unbind can remove their listeners; the activity itself
   * receives only lvCity.
   */
  private View rbProvince;

  private View rbCity;

  private View rbDistrict;

  private View rbTown;

  private View btnBack;

  private View btnRight;

  public SPCitySelectActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.lvCity = finder.findRequiredViewAsType(source, R.id.lv_city, "field 'lvCity'", ListView.class);
    // A missing id makes the Finder throw rather than return null, so each following
    // setOnClickListener can assume a non-null view.
    view = finder.findRequiredView(source, R.id.rb_province, "method 'onViewClick'");
    rbProvince = view;
    // Debouncing drops extra clicks that arrive before the main thread loops again, so a fast
    // double tap does not run onViewClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_city, "method 'onViewClick'");
    rbCity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_district, "method 'onViewClick'");
    rbDistrict = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_town, "method 'onViewClick'");
    rbTown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onViewClick'");
    btnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_right, "method 'onViewClick'");
    btnRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, because it ends by nulling this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lvCity = null;

    // Removing the listeners matters because each anonymous listener captures target; without this
    // step the views would keep the activity reachable.
    rbProvince.setOnClickListener(null);
    rbProvince = null;
    rbCity.setOnClickListener(null);
    rbCity = null;
    rbDistrict.setOnClickListener(null);
    rbDistrict = null;
    rbTown.setOnClickListener(null);
    rbTown = null;
    btnBack.setOnClickListener(null);
    btnBack = null;
    btnRight.setOnClickListener(null);
    btnRight = null;

    this.target = null;
  }
}
