/*
 * Lets the user pick a region through province, city, district and town, with one list and one tab
 * per level. SPCityUtil loads each list and posts it to the main-thread handler, which sorts it
 * and appends it as the next level if that level is still expected. Tapping an entry trims the
 * path back to the shown level, records the pick and requests its children. Confirm returns every
 * pick under its level's key.
 */
package com.pelsanor.mall.activity.person.address;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.common.SPBaseActivity;
import com.pelsanor.mall.common.PinyinComparator;
import com.pelsanor.mall.model.SPCity;
import com.pelsanor.mall.utils.SPCityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 省市区街道选择: answers RESULT_OK with "province", "city", "district" and "town" (SPCity; the
 * levels not chosen are absent).
 */
public class SPCitySelectActivity extends SPBaseActivity {
    private static final int[] TABS = {R.id.rb_province, R.id.rb_city, R.id.rb_district, R.id.rb_town};
    private static final int[] TAB_NAMES = {R.string.province, R.string.city, R.string.district, R.string.town};
    /**
     * TABS, TAB_NAMES and KEYS are indexed by level, from 0 for province to 3 for town.
     */
    private static final String[] KEYS = {"province", "city", "district", "town"};

    ListView lvCity;

    /** The list of each level once loaded, and the region chosen on it. */
    private final List<List<SPCity>> levels = new ArrayList<List<SPCity>>();
    private final List<SPCity> chosen = new ArrayList<SPCity>();
    private int shownLevel;
    private SPCityUtil cityUtil;

    /** SPCityUtil hands each list with what = its level (1 the provinces, 4 the towns). */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The list is copied before sorting, so the list that SPCityUtil passed keeps its
            // order.
            List<SPCity> cities = new ArrayList<SPCity>((List<SPCity>) msg.obj);
            // what runs from 1 to 4, so it is shifted to the 0-based index used by levels and
            // chosen.
            int level = msg.what - 1;
            // An empty list adds no level, so the last pick stays the deepest. A list for any
            // level other than the next free index is dropped.
            if (cities.isEmpty() || levels.size() != level) {
                return;
            }
            Collections.sort(cities, new PinyinComparator());
            levels.add(cities);
            showLevel(level);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_select);
        super.init();
    }

    @Override
    public void initData() {
        // The handler is built on the main looper, so results reach the list view on the UI
        // thread.
        cityUtil = new SPCityUtil(this, handler);
        cityUtil.initProvince();
    }

    @Override
    public void initEvent() {
        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SPCity city = levels.get(shownLevel).get(position);
                while (chosen.size() > shownLevel) {
                    chosen.remove(chosen.size() - 1);
                }
                while (levels.size() > shownLevel + 1) {
                    levels.remove(levels.size() - 1);
                }
                chosen.add(city);
                showTabs();
                if (shownLevel < TABS.length - 1) {
                    // The pick sits at index shownLevel and its children belong at shownLevel + 1,
                    // which arrives as what = shownLevel + 2. For example, a province pick (level
                    // 0) asks with 2, and the cities land as level 1.
                    cityUtil.initChildrenRegion(city.getId(), shownLevel + 2);
                }
            }
        });
    }

    private void showLevel(int level) {
        shownLevel = level;
        List<String> names = new ArrayList<String>();
        for (SPCity city : levels.get(level)) {
            names.add(city.getName());
        }
        lvCity.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        showTabs();
    }

    private void showTabs() {
        for (int i = 0; i < TABS.length; i++) {
            RadioButton tab = (RadioButton) findViewById(TABS[i]);
            tab.setVisibility(i < levels.size() ? View.VISIBLE : View.INVISIBLE);
            tab.setChecked(i == shownLevel);
            tab.setSelected(i == shownLevel);
            if (i < chosen.size()) {
                tab.setText(chosen.get(i).getName());
            } else {
                tab.setText(TAB_NAMES[i]);
            }
        }
    }

    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.rb_province:
            case R.id.rb_city:
            case R.id.rb_district:
            case R.id.rb_town:
                // The tapped tab's index is its level, and levels that are not loaded yet are
                // skipped.
                for (int i = 0; i < TABS.length; i++) {
                    if (TABS[i] == v.getId() && i < levels.size()) {
                        showLevel(i);
                    }
                }
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_right:
                if (chosen.isEmpty()) {
                    showFailedToast("请选择地区");
                    return;
                }
                Intent data = new Intent();
                // Keys follow the pick order, so picking only a province and a city puts just
                // "province" and "city" in the result.
                for (int i = 0; i < chosen.size(); i++) {
                    data.putExtra(KEYS[i], chosen.get(i));
                }
                setResult(RESULT_OK, data);
                finish();
                break;
            default:
        }
    }
}
