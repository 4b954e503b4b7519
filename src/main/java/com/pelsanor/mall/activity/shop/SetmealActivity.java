/*
 * Shows the package (套餐) screen as a six-span grid filled by one server request, and opens product
 * detail when an item is tapped. initSubViews must run before initData, because readGetGoodslevel
 * appends into the list that initSubViews creates and hands to the adapter. Each group in the
 * response becomes one title row (type 0) followed by its goods rows (type 1), all in that single
 * flat list, and a notify then redraws them. Tapping a goods row sends its id to the
 * product-detail screen, flagged as a level product.
 */
package com.pelsanor.mall.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.pelsanor.mall.R;
import com.pelsanor.mall.SPMainActivity;
import com.pelsanor.mall.activity.common.SPBaseActivity;
import com.pelsanor.mall.adapter.SetmealAdapter;
import com.pelsanor.mall.entity.GetGoodsLevel;
import com.pelsanor.mall.entity.GetGoodsModel;
import com.pelsanor.mall.http.base.SPBaseRequest;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPMobileHttptRequest;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class SetmealActivity extends SPBaseActivity implements SetmealAdapter.onShopItemClickListener {
    private RecyclerView recyclerView;
    private SetmealAdapter setmealAdapter;
    //商品等级
    private List<GetGoodsLevel> getGoodsModelList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setmeal);
        setBaseHeader();
        setTitle("套餐");
    }

    @Override
    public void initSubViews() {
        getGoodsModelList = new ArrayList<GetGoodsLevel>();
        recyclerView = findViewById(R.id.setmeal_reclerview);
        setmealAdapter = new SetmealAdapter(getGoodsModelList, this);
        // The grid has six spans, and no span-size lookup is set here.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 6);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(setmealAdapter);
        setmealAdapter.setOnShopItemClickListener(this);

    }

    @Override
    public void initData() {
        readGetGoodslevel();
    }

    @Override
    public void initEvent() {

    }

    /**
     * 请求套餐
     */
    public void readGetGoodslevel() {
        RequestParams requestParams = new RequestParams();
        // The request sends no parameters; rows arrive through the success callback and messages
        // through the failure callback.
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "Goods", "getGoodslevel"), requestParams, new SPSuccessListener() {
            @Override
            public void onRespone(String message, Object jsonObject) {
                if (jsonObject != null) {
                    // The JSON text is parsed as a list of groups, and each group carries a name
                    // and its own list of goods items.
                    List<GetGoodsModel> getGoodsModels = new Gson().fromJson(jsonObject.toString(), new TypeToken<List<GetGoodsModel>>() {
                    }.getType());
                    // An empty array adds nothing and skips the redraw.
                    if (getGoodsModels.size() > 0) {
                        for (GetGoodsModel goodsModel : getGoodsModels) {
                            String title = goodsModel.getName();
                            GetGoodsLevel titlegoodsModel = new GetGoodsLevel();
                            titlegoodsModel.setTitle(title);
                            titlegoodsModel.setType(SetmealAdapter.SETMEAL_TYPE_0);
                            getGoodsModelList.add(titlegoodsModel);
                            // Each call appends to whatever the list already holds, because
                            // nothing clears it first.
                            for (int i = 0; i < goodsModel.getList().size(); i++) {
                                GetGoodsLevel model = goodsModel.getList().get(i);
                                String img = model.getOriginal_img();
                                // Image paths are passed through SPUtils.returnHaveHttpoHttps
                                // before the adapter reads them.
                                model.setOriginal_img(SPUtils.returnHaveHttpoHttps(img));
                                // Margins depend on position. The first item of a group gets dp_11
                                // left and dp_5 right, and every later item gets dp_5 left and
                                // dp_11 right, so with three items index 0 differs from indices 1
                                // and 2.
                                if (i == 0) {
                                    model.setMarginLeft(getResources().getDimensionPixelSize(R.dimen.dp_11));
                                    model.setMarginRight(getResources().getDimensionPixelSize(R.dimen.dp_5));
                                } else {
                                    model.setMarginLeft(getResources().getDimensionPixelSize(R.dimen.dp_5));
                                    model.setMarginRight(getResources().getDimensionPixelSize(R.dimen.dp_11));
                                }
                                model.setType(SetmealAdapter.SETMEAL_TYPE_1);
                                getGoodsModelList.add(model);
                            }
                        }
                        // A single notify after all groups are added redraws the whole list.
                        setmealAdapter.notifyDataSetChanged();
                    }
                }
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String message, int errCode) {
                // A failure that comes with no message shows nothing.
                if (message != null)
                    showFailedToast(message);
            }
        });
    }

    @Override
    public void onShopItem(GetGoodsLevel level) {
        // The intent uses SPMainActivity's stored instance as its context rather than this
        // activity.
        Intent intent = new Intent(SPMainActivity.getmInstance(), SPProductDetailActivity.class);
        intent.putExtra("goodsID", String.valueOf(level.getGoods_id()));
        intent.putExtra("islevelgoods", SPProductDetailActivity.SPPRODUCT_STATUS_1);
        startActivity(intent);
    }
}
