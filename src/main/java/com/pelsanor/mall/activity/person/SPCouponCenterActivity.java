/*
 * Fetches every coupon category in one request and builds one pager page per category, each a list
 * of coupon rows with a take button. The categories array is the shared state: the pager counts
 * it, the tab titles are read from it once, and each page's adapter looks up its coupons by page
 * index on every call. Taking a coupon posts its id and then reloads everything, so button states
 * come from the server instead of being changed locally.
 */
package com.pelsanor.mall.activity.person;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.common.SPBaseActivity;
import com.pelsanor.mall.http.base.SPBaseRequest;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPMobileHttptRequest;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.widget.SPPagerTabs;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 领券中心: a page per category of the coupons the server offers; a coupon is taken with its button.
 */
public class SPCouponCenterActivity extends SPBaseActivity {
    MagicIndicator mMagicIndicator;
    ViewPager mViewPager;

    /** The categories: [{cat, coupons: [{coupon_id, name, money, condition, left, is_get}]}]. */
    private JSONArray categories = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setCustomerTitle(true, true, getString(R.string.coupon_center));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_center);
        // Runs initData after setContentView has bound mViewPager and mMagicIndicator through
        // ButterKnife.
        super.init();
    }

    @Override
    public void initData() {
        loadCoupons();
    }

    private void loadCoupons() {
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "Coupon", "couponCenter"), null, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object response) {
                // Pages and tabs are built on the first non-empty answer, and later answers reuse
                // them. If the first answer is empty, this stays true, so the next answer builds
                // them.
                boolean first = categories.length() == 0;
                // Swapping the array is enough for the live pages, because their adapters look
                // categories up on every call instead of holding a copy.
                categories = (JSONArray) response;
                if (first) {
                    showPages();
                } else {
                    // Makes the pager call getItemPosition for each live page, and that call
                    // refreshes the page's list.
                    mViewPager.getAdapter().notifyDataSetChanged();
                }
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String msg, int errorCode) {
                showFailedToast(msg);
            }
        });
    }

    private void showPages() {
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return categories.length();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ListView list = new ListView(container.getContext());
                list.setTag(position);
                list.setAdapter(new CouponAdapter(position));
                container.addView(list);
                return list;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                ((BaseAdapter) ((ListView) object).getAdapter()).notifyDataSetChanged();
                // Keeps every existing page in place and only redraws its rows. The page count is
                // still read from categories.
                return POSITION_UNCHANGED;
            }
        });
        // Tab titles are read only here, so they follow the categories of the first answer that
        // builds the pages.
        String[] titles = new String[categories.length()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = categories.optJSONObject(i).optString("cat");
        }
        SPPagerTabs.bind(mMagicIndicator, mViewPager, titles);
    }

    private void takeCoupon(JSONObject coupon) {
        RequestParams params = new RequestParams();
        // Only the coupon id is sent, and the server's msg becomes the toast.
        params.put("coupon_id", coupon.optString("coupon_id"));
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "Coupon", "getCoupon"), params, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object response) {
                showSuccessToast(msg);
                // Reloads so each row's is_get, and so its button, comes from the new answer.
                loadCoupons();
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String msg, int errorCode) {
                showFailedToast(msg);
            }
        });
    }

    /** The coupons of one category. */
    private class CouponAdapter extends BaseAdapter {
        /**
         * Stores the category index rather than a copy of its coupons, so the rows follow each
         * reload of categories.
         */
        private final int page;

        CouponAdapter(int page) {
            this.page = page;
        }

        private JSONArray coupons() {
            // Looked up on every call, so getCount, getItem and getView all see the newest answer.
            return categories.optJSONObject(page).optJSONArray("coupons");
        }

        @Override
        public int getCount() {
            return coupons().length();
        }

        @Override
        public Object getItem(int position) {
            return coupons().optJSONObject(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every text and the listener below are set again for the
            // current coupon.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon_center, parent, false);
            }
            final JSONObject coupon = coupons().optJSONObject(position);
            ((TextView) convertView.findViewById(R.id.coupon_name_txtv)).setText(coupon.optString("name"));
            ((TextView) convertView.findViewById(R.id.coupon_money_txtv)).setText("¥" + coupon.optString("money"));
            ((TextView) convertView.findViewById(R.id.coupon_condition_txtv)).setText("满" + coupon.optString("condition") + "可用");
            Button take = (Button) convertView.findViewById(R.id.coupon_take_btn);
            // An is_get of 1 means the coupon is already taken, so the button shows coupon_taken
            // and is disabled. Any other value, or none, leaves the button enabled with
            // take_coupon.
            boolean taken = coupon.optInt("is_get") == 1;
            take.setText(taken ? R.string.coupon_taken : R.string.take_coupon);
            take.setEnabled(!taken);
            // Set again on every bind so a recycled row never takes the coupon it showed before.
            take.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    takeCoupon(coupon);
                }
            });
            return convertView;
        }
    }
}
