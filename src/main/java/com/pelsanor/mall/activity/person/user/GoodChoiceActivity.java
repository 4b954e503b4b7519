/*
 * Shows a searchable, paged list of goods from the server and returns the tapped one to the
 * calling screen. The page number p is the shared state. Search and pull-to-refresh reset it to 1,
 * and load-more increments it. readFindListData sends it with the keyword, and its callbacks
 * replace or extend goodChoiceModelList and roll p back when a request fails.
 */
package com.pelsanor.mall.activity.person.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.common.SPBaseActivity;
import com.pelsanor.mall.adapter.GoodChoiceAdapter;
import com.pelsanor.mall.entity.GoodChoiceModel;
import com.pelsanor.mall.http.base.SPBaseRequest;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPMobileHttptRequest;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.utils.SPUtils;
import com.pelsanor.mall.utils.StringUtils;
import com.pelsanor.mall.widget.swipetoloadlayout.OnLoadMoreListener;
import com.pelsanor.mall.widget.swipetoloadlayout.OnRefreshListener;
import com.pelsanor.mall.widget.swipetoloadlayout.SuperRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 好物选择
 */
public class GoodChoiceActivity extends SPBaseActivity implements View.OnClickListener,
        OnRefreshListener,OnLoadMoreListener, GoodChoiceAdapter.OnGoodChoiceItemClikcListener{
   private   EditText editTextSearch;
   private SuperRefreshRecyclerView refreshRecyclerView;
   private GoodChoiceAdapter adapter;
   private   TextView tvBtSearch;
   /**
    * Page to request next, starting at 1. When it is 1, a successful response replaces the list
    * instead of extending it.
    */
   private int p=1;
   private List<GoodChoiceModel> goodChoiceModelList;
   public static int GOODS=2001;
   /**
    * Bundle key under which onGoodChoiceItem returns the chosen item.
    */
   public static String GOODSITEM="item";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_choice);
        setBaseHeader();
        setTitle("好物选择");
    }

    @Override
    public void initSubViews() {
        editTextSearch=findViewById(R.id.et_good_choice_search);
        tvBtSearch=findViewById(R.id.tv_good_choice_sosuo);
        refreshRecyclerView=findViewById(R.id.good_choice_superrecyclerview);
    }

    @Override
    public void initData() {
        goodChoiceModelList=new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        adapter = new GoodChoiceAdapter(this, goodChoiceModelList);
        refreshRecyclerView.init(layoutManager,this,this);
        refreshRecyclerView.setAdapter(adapter);
        adapter.setOnGoodChoiceItemClikcListener(this);
        showLoadingSmallToast();
        // The first page loads at start with the current search text. An empty field sends no
        // keyword.
        readFindListData(editTextSearch.getText().toString());
    }

    @Override
    public void initEvent() {
      tvBtSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
          if (v.getId()==R.id.tv_good_choice_sosuo){
              showLoadingSmallToast();
              // A new search restarts at page 1, so its results replace the old list.
              p=1;
              readFindListData(editTextSearch.getText().toString());
          }
    }

    @Override
    public void onLoadMore() {
        // p is raised before the request and lowered again by the failure handler, so a failed
        // load asks for the same page next time.
        p++;
        readFindListData(editTextSearch.getText().toString());
    }

    @Override
    public void onRefresh() {
        p=1;
        readFindListData(editTextSearch.getText().toString());
    }

    /**
     * 将数据请求过来 读取一下
     * @param search
     */
    private void readFindListData(String search){
        String url= SPMobileHttptRequest.getRequestUrl("api","Finds","search_goods");
        RequestParams params=new RequestParams();
        // pageNum is always sent as 10, and keywords only when the search text is non-empty.
        params.put("pageNum","10");
        if (!StringUtils.getInstance().isEmpty(search))
           params.put("keywords",search);
        params.put("p",p);
        SPBaseRequest.postRequest(url, params, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object response) {
                hideLoadingSmallToast();
                if (response!=null){
                    JSONArray jsonArray=(JSONArray) response;
                    Gson gson=new Gson();
                    List<GoodChoiceModel> pageList= gson.fromJson(jsonArray.toString(), new TypeToken<List<GoodChoiceModel>>(){}.getType());
                    refreshRecyclerView.setRefreshing(false);
                    refreshRecyclerView.setLoadingMore(false);
                    // Page 1 clears the list first, so a search or refresh replaces rather than
                    // appends.
                    if (p==1){
                        goodChoiceModelList.clear();
                    }
                    if (pageList.size()>0){
                        for(int i=0;i<pageList.size();i++){
                            GoodChoiceModel goodChoiceModel=pageList.get(i);
                            goodChoiceModel.setOriginal_img(SPUtils.returnHaveHttpoHttps(goodChoiceModel.getOriginal_img()));
                        }
                        goodChoiceModelList.addAll(pageList);
                     }
                    adapter.notifyDataSetChanged();
                }else{
                    // A null response resets to page 1 and empties the list.
                    p=1;
                    goodChoiceModelList.clear();
                    adapter.notifyDataSetChanged();
                }
             }
          },new SPFailuredListener() {
            @Override
            public void onRespone(String msg, int code) {
                hideLoadingSmallToast();
                refreshRecyclerView.setRefreshing(false);
                refreshRecyclerView.setLoadingMore(false);
                // Rolling back only above page 1 keeps p from reaching 0. For example, a failed
                // load of page 3 sets p back to 2, so the next load-more asks for page 3 again.
                if(p>1){
                    p=p-1;
                }
            }});
    }
    @Override
    public void onGoodChoiceItem(GoodChoiceModel goodChoiceModel) {
              Intent intent=new Intent();
              Bundle bundle=new Bundle();
              bundle.putSerializable(GOODSITEM,goodChoiceModel);
              intent.putExtras(bundle);
              // The chosen model goes back serialized under GOODSITEM with RESULT_OK, and the
              // screen closes.
              setResult(RESULT_OK,intent);
              finish();
    }
}
