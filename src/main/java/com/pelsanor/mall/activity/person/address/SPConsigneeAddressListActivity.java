/*
 * Fetches the user's shipping addresses once at start and lists them as two-line rows, with name
 * and phone over the full address, and shows a message when there are none. The fetched list is
 * kept in addresses, and picker mode reads the tapped address from it by position.
 */
package com.pelsanor.mall.activity.person.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.common.SPBaseActivity;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.http.shop.SPShopRequest;
import com.pelsanor.mall.model.person.SPConsigneeAddress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's shipping addresses; with "getAddress" = "1" a tap answers 102 with "consignee".
 */
public class SPConsigneeAddressListActivity extends SPBaseActivity {
    private ListView listView;
    private List<SPConsigneeAddress> addresses = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCustomerTitle(true, false, "收货地址");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_list);
        init();
    }

    @Override
    public void initSubViews() {
        listView = (ListView) findViewById(R.id.group_listv);
    }

    @Override
    public void initEvent() {
        // Without the flag no click listener is set, so the list only displays addresses.
        if (!"1".equals(getIntent().getStringExtra("getAddress"))) {
            return;
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // Rows are built from addresses in the same order, so the list position indexes it
                // directly.
                data.putExtra("consignee", addresses.get(position));
                // The result code is 102 rather than RESULT_OK, so the caller has to check for
                // 102.
                setResult(102, data);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        showLoadingSmallToast();
        SPShopRequest.getConsigneeAddressList(new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object response) {
                hideLoadingSmallToast();
                // The response replaces the whole list, and the click handler reads this new list.
                addresses = (List<SPConsigneeAddress>) response;
                List<Map<String, String>> rows = new ArrayList<>();
                for (SPConsigneeAddress address : addresses) {
                    Map<String, String> row = new HashMap<>();
                    // Two spaces separate the consignee from the mobile number on the first line.
                    row.put("name", address.getConsignee() + "  " + address.getMobile());
                    row.put("address", address.getFullAddress());
                    rows.add(row);
                }
                listView.setAdapter(new SimpleAdapter(SPConsigneeAddressListActivity.this, rows, android.R.layout.simple_list_item_2,
                        new String[]{"name", "address"}, new int[]{android.R.id.text1, android.R.id.text2}));
                TextView empty = (TextView) findViewById(R.id.group_empty_txtv);
                empty.setText("暂无收货地址");
                // The empty view is bound only after a successful load. From then on the list
                // shows it whenever there are no rows.
                listView.setEmptyView(empty);
            }
        }, new SPFailuredListener(this) {
            @Override
            public void onRespone(String msg, int code) {
                hideLoadingSmallToast();
                showFailedToast(msg);
            }
        });
    }
}
