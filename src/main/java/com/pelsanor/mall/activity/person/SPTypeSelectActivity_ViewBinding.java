/*
 * Wires an SPTypeSelectActivity to its layout with ButterKnife. The constructor puts the title
 * TextView and the city ListView into the activity's fields. It sends clicks from three radio
 * views and two buttons to the activity's single onViewClick handler, passing the clicked view.
 * unbind reverses all of this and may run only once per binding.
 */
package com.pelsanor.mall.activity.person;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.pelsanor.mall.R;

public class SPTypeSelectActivity_ViewBinding<T extends SPTypeSelectActivity> implements Unbinder {
  protected T target;

  /**
   * The click views are kept here, not on the activity, so that unbind can detach their listeners
   * later.
   */
  private View rbFirst;

  private View rbSecond;

  private View rbThird;

  private View btnBack;

  private View btnRight;

  /**
   * Each lookup is required: if the id is absent from source, the Finder throws, and the quoted
   * description names the field or method that failed.
   */
  public SPTypeSelectActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tvTittle = finder.findRequiredViewAsType(source, R.id.tv_tittle, "field 'tvTittle'", TextView.class);
    target.lvCity = finder.findRequiredViewAsType(source, R.id.lv_city, "field 'lvCity'", ListView.class);
    view = finder.findRequiredView(source, R.id.rb_first, "method 'onViewClick'");
    rbFirst = view;
    // The debouncing listener drops further clicks that arrive before the main thread returns to
    // its message queue, so a quick double tap reaches onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_second, "method 'onViewClick'");
    rbSecond = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_third, "method 'onViewClick'");
    rbThird = view;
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

  /**
   * Clears the activity's view fields and removes every listener so the views no longer hold the
   * activity; a second call finds target null and throws.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTittle = null;
    target.lvCity = null;

    rbFirst.setOnClickListener(null);
    rbFirst = null;
    rbSecond.setOnClickListener(null);
    rbSecond = null;
    rbThird.setOnClickListener(null);
    rbThird = null;
    btnBack.setOnClickListener(null);
    btnBack = null;
    btnRight.setOnClickListener(null);
    btnRight = null;

    this.target = null;
  }
}
