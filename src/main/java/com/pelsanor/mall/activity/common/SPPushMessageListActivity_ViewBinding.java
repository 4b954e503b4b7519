/*
 * The constructor fills the target's two view fields from source, and unbind nulls them and drops
 * the target, so the views can be released with the screen.
 */
package com.pelsanor.mall.activity.common;

import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.pelsanor.mall.R;

/**
 * Binds the message list and its empty view. There are no click bindings, so unbind only clears
 * fields.
 */
public class SPPushMessageListActivity_ViewBinding<T extends SPPushMessageListActivity> implements Unbinder {
  protected T target;

  public SPPushMessageListActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted text names the field in ButterKnife's failure message if source lacks this id or
    // the view has another type.
    target.messageListv = finder.findRequiredViewAsType(source, R.id.push_message_listv, "field 'messageListv'", ListView.class);
    target.emptyTxtv = finder.findRequiredViewAsType(source, R.id.empty_txtv, "field 'emptyTxtv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.messageListv = null;
    target.emptyTxtv = null;

    // Clearing target last is what makes a second unbind throw at the check above.
    this.target = null;
  }
}
