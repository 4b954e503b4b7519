/*
 * Fills the store-street activity's four view fields from the given source, and clears them again
 * on unbind; one binding serves one target and can be unbound only once.
 */
package com.pelsanor.mall.activity.shop;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.pelsanor.mall.R;
import com.pelsanor.mall.widget.swipetoloadlayout.SuperRefreshRecyclerView;

public class SPStoreStreetActivity_ViewBinding<T extends SPStoreStreetActivity> implements Unbinder {
    protected T target;

    public SPStoreStreetActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        // Each lookup asks the Finder for a required view of the stated class, so a layout that
        // lacks the id fails here instead of leaving the field null.
        target.backTxtv = finder.findRequiredViewAsType(source, R.id.back_txtv, "field 'backTxtv'", TextView.class);
        target.searchkeyEdtv = finder.findRequiredViewAsType(source, R.id.searchkey_edtv, "field 'searchkeyEdtv'", EditText.class);
        target.searchTxtv = finder.findRequiredViewAsType(source, R.id.search_txtv, "field 'searchTxtv'", TextView.class);
        target.refreshRecyclerView = finder.findRequiredViewAsType(source, R.id.super_recyclerview, "field 'refreshRecyclerView'", SuperRefreshRecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds the target already null and throws, so each binding must be paired
        // with exactly one unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.backTxtv = null;
        target.searchkeyEdtv = null;
        target.searchTxtv = null;
        target.refreshRecyclerView = null;

        this.target = null;
    }
}
