/*
 * Three inputs feed one search action: typed text from the search view, taps on hot keywords and
 * taps on history rows all call onSearch. The history is a list backed by the adapter and is
 * stored as a JSON string array under one key. It is read once in initData and rewritten on every
 * change. Hot keywords are fetched once per screen and added as inflated text views.
 */
package com.pelsanor.mall.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.shop.SPProductListActivity;
import com.pelsanor.mall.global.SPSaveData;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.http.home.SPHomeRequest;
import com.pelsanor.mall.widget.SPSearchView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索: the search box, the server's hot keywords and the searches kept on the device; a search
 * opens the goods list with its keyword.
 */
public class SPSearchCommonActivity extends SPBaseActivity implements SPSearchView.SPSearchViewListener {
    private static final String HISTORY_KEY = "searchHistory";

    Button deleteBtn;
    LinearLayout buttonGallery;
    ListView searchkeyListv;
    SPSearchView searchView;

    /**
     * The adapter wraps this same list, so changing the list and calling notifyDataSetChanged is
     * enough to refresh the rows.
     */
    private final List<String> history = new ArrayList<>();
    private ArrayAdapter<String> historyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCustomerTitle(true, false, getString(R.string.search));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_common);
        // initSubViews has to run before initData, because initData calls notifyDataSetChanged on
        // the adapter that initSubViews creates.
        init();
    }

    @Override
    public void initSubViews() {
        historyAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, history);
        searchkeyListv.setAdapter(historyAdapter);
    }

    @Override
    public void initData() {
        // Gson returns null for a missing value, and saveHistory stores null when the history is
        // empty, so both cases end with no rows.
        List<String> saved = new Gson().fromJson(SPSaveData.getString(this, HISTORY_KEY), new TypeToken<List<String>>() {}.getType());
        if (saved != null) {
            history.addAll(saved);
        }
        historyAdapter.notifyDataSetChanged();
        SPHomeRequest.getHotKeywords(new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object response) {
                // The response is treated as a list of keyword strings. Each keyword gets its own
                // tappable view, and its final copy is captured by that view's listener.
                for (final String keyword : (List<String>) response) {
                    TextView keyView = (TextView) LayoutInflater.from(SPSearchCommonActivity.this)
                            .inflate(R.layout.search_hotkey_item, buttonGallery, false);
                    keyView.setText(keyword);
                    keyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onSearch(keyword);
                        }
                    });
                    buttonGallery.addView(keyView);
                }
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String msg, int errorCode) {
                showFailedToast(msg);
            }
        });
    }

    @Override
    public void initEvent() {
        searchView.setSearchViewListener(this);
        searchkeyListv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onSearch(history.get(position));
            }
        });
    }

    /** Keeps the keyword first in the history and opens the goods list; an empty keyword is refused. */
    @Override
    public void onSearch(String keyword) {
        // Blank input such as "   " is refused, but a valid keyword is stored and sent without
        // trimming.
        if (keyword == null || keyword.trim().isEmpty()) {
            showToast(getString(R.string.search_empty));
            return;
        }
        // Removing first moves a repeated keyword to the front without a duplicate: [a, b, c]
        // after searching b becomes [b, a, c].
        history.remove(keyword);
        history.add(0, keyword);
        saveHistory();
        Intent intent = new Intent(this, SPProductListActivity.class);
        intent.putExtra("keyword", keyword);
        startActivity(intent);
    }

    public void onButtonClick(View view) {
        // Only the delete button's id is handled, and clearing also wipes the saved value.
        if (view.getId() == R.id.search_delete_btn) {
            history.clear();
            saveHistory();
        }
    }

    private void saveHistory() {
        historyAdapter.notifyDataSetChanged();
        // An empty history is saved as null rather than as an empty JSON array.
        SPSaveData.putValue(this, HISTORY_KEY, history.isEmpty() ? null : new Gson().toJson(history));
    }
}
