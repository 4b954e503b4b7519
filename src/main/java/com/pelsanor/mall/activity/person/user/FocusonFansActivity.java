/*
 * Shows a paged list of the users following, or followed by, a given user, with a follow toggle on
 * each row. The user id and list type arrive as intent extras and are sent with every page
 * request. p holds the 1-based page; refresh resets it and load-more raises it before readData
 * runs. Page 1 replaces the list, later pages append, and the empty view is shown whenever the
 * accumulated list is empty. Tapping a row's follow button posts to the follow endpoint and
 * updates that row's flag from the reply.
 */
package com.pelsanor.mall.activity.person.user;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.common.SPBaseActivity;
import com.pelsanor.mall.adapter.FocusonFansAdapter;
import com.pelsanor.mall.entity.FocusonFansModel;
import com.pelsanor.mall.entity.FocusonFansUserModel;
import com.pelsanor.mall.http.base.SPBaseRequest;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPMobileHttptRequest;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.utils.SPUtils;
import com.pelsanor.mall.widget.swipetoloadlayout.OnLoadMoreListener;
import com.pelsanor.mall.widget.swipetoloadlayout.OnRefreshListener;
import com.pelsanor.mall.widget.swipetoloadlayout.SuperRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FocusonFansActivity extends SPBaseActivity implements OnRefreshListener, OnLoadMoreListener, FocusonFansAdapter.OnBtFollowsListener {

    /**
     * Intent extra keys read in onCreate: the list type string, passed as-is to the server, and
     * the user id, which defaults to 0 when absent.
     */
    public static String FOCUSONTYPE = "type";
    public static String FOCUSONFANSID = "id";
    private SuperRefreshRecyclerView refreshRecyclerView;
    private List<FocusonFansModel> focusonFansModelList;
    private FocusonFansAdapter adapter;
    /**
     * Current 1-based page number, sent as p; readData's failure handler steps it back after a
     * failed load-more.
     */
    private int p = 1;
    private String type;
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_focusonfans);
        type = getIntent().getStringExtra(FOCUSONTYPE);
        id = getIntent().getIntExtra(FOCUSONFANSID, 0);
        setBaseHeader();
        setTitle("TA的粉丝/关注");
    }

    @Override
    public void initSubViews() {
        focusonFansModelList = new ArrayList<>();
        adapter = new FocusonFansAdapter(focusonFansModelList, this);
        refreshRecyclerView = findViewById(R.id.focusonfans_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        refreshRecyclerView.init(linearLayoutManager, this, this);
        refreshRecyclerView.setAdapter(adapter);
        View emptyView = findViewById(R.id.empty_lstv);
        refreshRecyclerView.setEmptyView(emptyView);
        adapter.setOnBtFollowsListener(this);
    }

    @Override
    public void initData() {
        readData();
    }

    /**
     * Requests page p with ten rows. Callers set p first: onRefresh resets it to 1 and onLoadMore
     * increments it.
     */
    private void readData() {
        String url = SPMobileHttptRequest.getRequestUrl("api", "Finds", "getFollowOrfansList");
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", String.valueOf(id));
        requestParams.put("type", type);
        requestParams.put("pageNum", "10");
        requestParams.put("p", p);
        SPBaseRequest.postRequest(url, requestParams,
                new SPSuccessListener() {
                    @Override
                    public void onRespone(String message, Object data) {
                        hideLoadingSmallToast();
                        refreshRecyclerView.setRefreshing(false);
                        refreshRecyclerView.setLoadingMore(false);
                        // Page 1 replaces the list, so a refresh drops rows from earlier pages
                        // before the new rows are appended.
                        if (p == 1) {
                            focusonFansModelList.clear();
                        }
                        Gson gson = new Gson();
                        List<FocusonFansModel> pageList = gson.fromJson(data.toString(),
                                new TypeToken<List<FocusonFansModel>>() {
                                }.getType());
                        if (pageList != null) {
                            // Rewrites each row's head picture through
                            // SPUtils.returnHaveHttpoHttps before the rows reach the adapter.
                            for (FocusonFansModel focusonFansModel : pageList) {
                                FocusonFansUserModel user = focusonFansModel.getUser();
                                user.setHead_pic(SPUtils.returnHaveHttpoHttps(user.getHead_pic()));
                            }
                            focusonFansModelList.addAll(pageList);
                            adapter.notifyDataSetChanged();
                        }

                        // Checked after every successful response, including one that parsed to
                        // null, so an empty first page shows the empty view.
                        if (focusonFansModelList.size() <= 0) {
                            refreshRecyclerView.showEmpty();
                        } else {
                            refreshRecyclerView.hideEmpty();
                        }

                    }
                }, new SPFailuredListener() {
                    @Override
                    public void onRespone(String message, int errorType) {
                        hideLoadingSmallToast();
                        refreshRecyclerView.setRefreshing(false);
                        refreshRecyclerView.setLoadingMore(false);
                        // Undoes the increment from onLoadMore, so the next load-more asks for
                        // the same page again.
                        if (p > 1) {
                            p--;
                        }
                        if (message != null) {
                            showFailedToast(message);
                        }
                    }
                });
    }

    /**
     * Toggles following for the row's user. A reply message equal to the success text sets
     * isFollow to 1, any other message sets it to 0, and a null message leaves the flag as it was;
     * the list is redrawn on every success.
     */
    public void readFollow(FocusonFansModel item) {
        String url = SPMobileHttptRequest.getRequestUrl("api", "Finds", "follow");
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", String.valueOf(item.getUser().getUser_id()));
        SPBaseRequest.postRequest(url, requestParams,
                new SPSuccessListener() {
                    @Override
                    public void onRespone(String message, Object data) {
                        hideLoadingSmallToast();
                        if (message != null) {
                            if (message.equals("关注成功")) {
                                item.setIsFollow(1);
                            } else {
                                item.setIsFollow(0);
                            }

                        }
                        adapter.notifyDataSetChanged();

                    }
                }, new SPFailuredListener() {
                    @Override
                    public void onRespone(String message, int errorType) {
                        hideLoadingSmallToast();
                        if (message != null) {
                            showFailedToast(message);
                        }
                    }
                });
    }

    @Override
    public void initEvent() {
        // Resets paging to the first page.
        p = 1;
    }

    @Override
    public void onRefresh() {
        p = 1;
        readData();
    }

    @Override
    public void onLoadMore() {
        p += 1;
        readData();
    }

    @Override
    public void onBtFollows(FocusonFansModel focusonFansModel) {
        // A null row is ignored, so no follow request is sent for it.
        if (focusonFansModel != null) {
            readFollow(focusonFansModel);
        }
    }
}
