/*
 * Lets the user pick a type through up to three levels fetched from the server, with one list and
 * one tab per loaded level. levels and chosen together form a path. Tapping an item trims both
 * back to the shown level, records the item and asks for its children. A response becomes the next
 * level only if that level is still the one expected. The confirm button returns the deepest
 * chosen id and the joined names.
 */
package com.pelsanor.mall.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.common.SPBaseActivity;
import com.pelsanor.mall.http.base.SPBaseRequest;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPMobileHttptRequest;
import com.pelsanor.mall.http.base.SPSuccessListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 三级类型选择: answers RESULT_OK with "type_id" (the last level chosen) and "type_name"
 * (the chosen names, space separated).
 */
public class SPTypeSelectActivity extends SPBaseActivity {
    /**
     * Tab ids indexed by level, so their count caps the depth at three.
     */
    private static final int[] TABS = {R.id.rb_first, R.id.rb_second, R.id.rb_third};

    TextView tvTittle;
    ListView lvCity;

    /** The list of each level once loaded, and the item chosen on it. */
    private final List<List<JSONObject>> levels = new ArrayList<List<JSONObject>>();
    /**
     * chosen.get(i) is the item picked from levels.get(i), so chosen never holds more entries than
     * levels.
     */
    private final List<JSONObject> chosen = new ArrayList<JSONObject>();
    /**
     * Index into levels of the list shown in lvCity; click positions refer to this list.
     */
    private int shownLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type_select);
        super.init();
    }

    @Override
    public void initSubViews() {
        tvTittle.setText(R.string.select_type);
    }

    @Override
    public void initData() {
        // The top level is fetched with parent id "0" and is expected at index 0.
        loadLevel("0", 0);
    }

    @Override
    public void initEvent() {
        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JSONObject item = levels.get(shownLevel).get(position);
                // Example: with three levels loaded and A, B and C chosen, a tap on level 0
                // empties chosen and leaves only level 0 in levels, so the new pick starts a fresh
                // path.
                while (chosen.size() > shownLevel) {
                    chosen.remove(chosen.size() - 1);
                }
                while (levels.size() > shownLevel + 1) {
                    levels.remove(levels.size() - 1);
                }
                chosen.add(item);
                showTabs();
                // Only picks on the first two levels fetch children, and a third-level pick just
                // ends the path.
                if (shownLevel < TABS.length - 1) {
                    loadLevel(item.optString("id"), shownLevel + 1);
                }
            }
        });
    }

    private void loadLevel(String parentId, final int level) {
        RequestParams params = new RequestParams();
        params.put("parent_id", parentId);
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "Index", "getTypeList"), params, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object response) {
                JSONArray array = (JSONArray) response;
                // An empty array adds no level, so the last pick stays the deepest. A response
                // whose level is not the next free index is dropped.
                if (array.length() == 0 || levels.size() != level) {
                    return;
                }
                List<JSONObject> items = new ArrayList<JSONObject>();
                for (int i = 0; i < array.length(); i++) {
                    items.add(array.optJSONObject(i));
                }
                levels.add(items);
                showLevel(level);
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String msg, int errorCode) {
                showFailedToast(msg);
            }
        });
    }

    private void showLevel(int level) {
        shownLevel = level;
        List<String> names = new ArrayList<String>();
        for (JSONObject item : levels.get(level)) {
            names.add(item.optString("name"));
        }
        lvCity.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        showTabs();
    }

    private void showTabs() {
        for (int i = 0; i < TABS.length; i++) {
            RadioButton tab = (RadioButton) findViewById(TABS[i]);
            // INVISIBLE rather than GONE keeps each tab's space in the row while the levels load.
            tab.setVisibility(i < levels.size() ? View.VISIBLE : View.INVISIBLE);
            tab.setChecked(i == shownLevel);
            tab.setSelected(i == shownLevel);
            if (i < chosen.size()) {
                tab.setText(chosen.get(i).optString("name"));
            } else {
                tab.setText(i == 0 ? R.string.type_first : i == 1 ? R.string.type_second : R.string.type_third);
            }
        }
    }

    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.rb_first:
                showLevel(0);
                break;
            case R.id.rb_second:
                // Tabs for levels that are not loaded yet are ignored.
                if (levels.size() > 1) {
                    showLevel(1);
                }
                break;
            case R.id.rb_third:
                if (levels.size() > 2) {
                    showLevel(2);
                }
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_right:
                if (chosen.isEmpty()) {
                    showFailedToast("请选择类型");
                    return;
                }
                StringBuilder names = new StringBuilder();
                for (JSONObject item : chosen) {
                    // Names are joined by single spaces; picks named A, B and C give "A B C".
                    names.append(names.length() == 0 ? "" : " ").append(item.optString("name"));
                }
                Intent data = new Intent();
                // The id of the deepest pick is returned, whatever level it is on.
                data.putExtra("type_id", chosen.get(chosen.size() - 1).optString("id"));
                data.putExtra("type_name", names.toString());
                setResult(RESULT_OK, data);
                finish();
                break;
            default:
        }
    }
}
