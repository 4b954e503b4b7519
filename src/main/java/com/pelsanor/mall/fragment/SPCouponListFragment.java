/*
 * Shows the user's coupons of one kind in a vertical list. It fetches a page when the view is
 * built and the next one whenever scrolling reaches the last row. Coupons are kept as raw JSON
 * objects in one list that only grows, and the adapter reads each row's fields straight from it.
 * page, hasMore and loading are shared between the scroll listener and the request callbacks, so
 * the next request waits for the current one, and loading stops once a page comes back short.
 */
package com.pelsanor.mall.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsanor.mall.R;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.http.person.SPPersonRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One page of SPCouponListActivity: the user's coupons of one kind (0 unused, 1 used, 2 expired),
 * ten more each time the list reaches its end.
 */
public class SPCouponListFragment extends SPBaseFragment {
    /**
     * 0, 1 or 2 from the arguments; sent with every page request.
     */
    private int type;
    /**
     * Starts at 1 and goes up by one before each later request. It is never reset, matching a list
     * that is never cleared.
     */
    private int page = 1;
    /**
     * hasMore turns false once a page has fewer than ten rows. loading is true while a request is
     * out, so the scroll listener cannot start a second one.
     */
    private boolean hasMore = true, loading;
    private final List<JSONObject> coupons = new ArrayList<>();
    private RecyclerView recyclerView;
    private TextView emptyView;

    public static SPCouponListFragment newInstance(int type) {
        SPCouponListFragment fragment = new SPCouponListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        type = getArguments().getInt("type");
        View view = inflater.inflate(R.layout.fragment_coupon_list, container, false);
        init(view);
        return view;
    }

    /**
     * Nothing runs after the view is created; all setup already ran through init in onCreateView.
     */
    @Override
    public void lazyInit(View view, Bundle savedInstanceState) {
    }

    @Override
    public void initSubView(View view) {
        emptyView = (TextView) view.findViewById(R.id.coupon_empty_txtv);
        recyclerView = (RecyclerView) view.findViewById(R.id.coupon_list_recyclerview);
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // A bare anonymous ViewHolder is enough, because binding looks up each view by id
                // every time.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Every field is read with opt*, so a missing key shows an empty string instead of
                // throwing. use_end_time is taken as seconds and multiplied by 1000 for the
                // milliseconds Date expects; a missing value gives 0.
                JSONObject c = coupons.get(position);
                View v = holder.itemView;
                ((TextView) v.findViewById(R.id.coupon_money_txtv)).setText("¥" + c.optString("money"));
                ((TextView) v.findViewById(R.id.coupon_name_txtv)).setText(c.optString("name"));
                ((TextView) v.findViewById(R.id.coupon_condition_txtv)).setText("满" + c.optString("condition") + "可用");
                ((TextView) v.findViewById(R.id.coupon_time_txtv)).setText("有效期至" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(c.optLong("use_end_time") * 1000)));
            }

            @Override
            public int getItemCount() {
                // Reads the shared list directly, so the notifyDataSetChanged call after each page
                // is what makes new rows appear.
                return coupons.size();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // With 10 coupons loaded, showing position 9 asks for page 2. The loading flag
                // stops the further onScrolled calls made during that request from asking again.
                if (hasMore && !loading && manager.findLastVisibleItemPosition() >= coupons.size() - 1) {
                    // Incremented before the request, so initData always asks for the page after
                    // the last one requested.
                    page++;
                    initData();
                }
            }
        });
    }

    @Override
    public void initData() {
        // Set before the request goes out, so scroll events in the meantime start nothing.
        loading = true;
        SPPersonRequest.getCouponList(type, page, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object obj) {
                loading = false;
                JSONArray array = (JSONArray) obj;
                // A page of 10 or more rows means more may follow; a page of 7, or a null result,
                // stops further loading.
                hasMore = array != null && array.length() >= 10;
                // The array != null test in the loop condition makes a null result add nothing
                // instead of throwing.
                for (int i = 0; array != null && i < array.length(); i++) {
                    coupons.add(array.optJSONObject(i));
                }
                // The empty view shows only when nothing has been loaded at all, not when a later
                // page comes back empty.
                emptyView.setVisibility(coupons.isEmpty() ? View.VISIBLE : View.GONE);
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String msg, int code) {
                loading = false;
                // A failure is shown only if it carries a message; with a null message it passes
                // silently.
                if (msg != null) {
                    showFailedToast(msg);
                }
            }
        });
    }

    @Override
    public void initEvent() {
    }
}
