/*
 * Binds the gender screen's male and female radio buttons to the activity's fields through
 * required lookups, which throw if either view is missing or is not a RadioButton. Unbind nulls
 * both fields, and it throws when it is called a second time.
 */
package com.pelsanor.mall.activity.person.user;

import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.pelsanor.mall.R;

public class SPUserGenderActivity_ViewBinding<T extends SPUserGenderActivity> implements Unbinder {
  protected T target;

  public SPUserGenderActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.male = finder.findRequiredViewAsType(source, R.id.rad_male, "field 'male'", RadioButton.class);
    target.female = finder.findRequiredViewAsType(source, R.id.rad_female, "field 'female'", RadioButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.male = null;
    target.female = null;

    this.target = null;
  }
}
