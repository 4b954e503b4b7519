/*
 * Shows the coupons passed in by the caller as two-line rows and returns the tapped coupon to the
 * caller as an activity result. The list read from the intent backs both the rows and the result,
 * so a row's position indexes the same coupon that is sent back.
 */
package com.pelsanor.mall.activity.person.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.common.SPBaseActivity;
import com.pelsanor.mall.model.shop.SPCoupon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The coupons an order may use ("coupons"); a tap answers 104 with "selectCoupon".
 */
public class SPGroupOrderCouponListActivity extends SPBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCustomerTitle(true, false, "选择优惠券");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_list);
        init();
    }

    @Override
    public void initSubViews() {
        // Callers must put a serializable list under "coupons", because the loop below reads it
        // with no null check; it is final so the click listener can reach it.
        final List<SPCoupon> coupons = (List<SPCoupon>) getIntent().getSerializableExtra("coupons");
        List<Map<String, String>> rows = new ArrayList<>();
        for (SPCoupon coupon : coupons) {
            Map<String, String> row = new HashMap<>();
            // Row keys match the from array given to SimpleAdapter below: a coupon named X worth
            // 10 with condition 99 shows "X  ¥10" on the first line and "满99元可用" on the second.
            row.put("name", coupon.getName() + "  ¥" + coupon.getMoney());
            row.put("condition", "满" + coupon.getCondition() + "元可用");
            rows.add(row);
        }
        ListView listView = (ListView) findViewById(R.id.group_listv);
        listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "condition"}, new int[]{android.R.id.text1, android.R.id.text2}));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("selectCoupon", coupons.get(position));
                // The caller gets the chosen coupon under "selectCoupon" with result code 104, not
                // RESULT_OK, so it must check for 104.
                setResult(104, data);
                finish();
            }
        });
    }
}
