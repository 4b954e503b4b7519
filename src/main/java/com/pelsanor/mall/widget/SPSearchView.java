/*
 * Inflates a layout with a keyword box and a button, and passes the trimmed keyword to one
 * registered listener. Both the button click and the keyboard's search action run the same private
 * search(), so they behave the same. Nothing is reported until setSearchViewListener has been
 * called.
 */
package com.pelsanor.mall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsanor.mall.R;

/**
 * The search bar: a box for the keyword and a search button (the keyboard's search key does the same).
 */
public class SPSearchView extends LinearLayout {

    public interface SPSearchViewListener {
        /**
         * Gets the box text with leading and trailing whitespace removed, so an empty box gives an
         * empty string.
         */
        void onSearch(String keyword);
    }

    private final EditText searchEdtv;
    private SPSearchViewListener listener;

    public SPSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true the inflated views become children of this LinearLayout, which
        // lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_search, this, true);
        searchEdtv = (EditText) findViewById(R.id.search_edtv);
        findViewById(R.id.search_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        searchEdtv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false for any other action, such
                // as done or next, leaves it to the EditText's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    public void setSearchViewListener(SPSearchViewListener listener) {
        this.listener = listener;
    }

    public EditText getSearchEditText() {
        return searchEdtv;
    }

    private void search() {
        // If no listener is set, a search is dropped.
        if (listener != null) {
            listener.onSearch(searchEdtv.getText().toString().trim());
        }
    }
}
