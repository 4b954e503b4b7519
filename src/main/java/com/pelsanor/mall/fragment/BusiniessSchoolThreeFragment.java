/*
 * Shows one business-school column as a flat list of rows, opens a video classroom for the tapped
 * row and keeps that row highlighted. initData starts a fresh model list, shows a loading
 * indicator and posts the request with cate_id. A non-empty response is appended to that list, and
 * initChildView draws one row per model. Each row carries its list index as a tag and each model
 * keeps its row view. The click handler uses the tag to find the model from the view, and
 * getOpenItem uses the stored view to restyle the previously highlighted row.
 */
package com.pelsanor.mall.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.pelsanor.mall.R;
import com.pelsanor.mall.SPMainActivity;
import com.pelsanor.mall.activity.person.user.SPLoginActivityV2;
import com.pelsanor.mall.activity.shop.VideoClassroomActivity;
import com.pelsanor.mall.entity.CollegetcatarrModel;
import com.pelsanor.mall.global.SPMobileApplication;
import com.pelsanor.mall.http.base.SPBaseRequest;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPMobileHttptRequest;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class BusiniessSchoolThreeFragment extends SPBaseFragment {


    LinearLayout linearLayout;

    private SPMainActivity mainActivity;
    private int cateId;
    private List<CollegetcatarrModel> collegetcatarrModelList;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mainActivity = (SPMainActivity) context;
    }

    /**
     * The id is kept only in this field and is read by initData.
     */
    public BusiniessSchoolThreeFragment setCateId(int cateId) {
        this.cateId = cateId;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_businiess_school_three, container, false);
        init(view);
        return view;
    }


    @Override
    public void initSubView(View root) {
        linearLayout = root.findViewById(R.id.ll_fragment_businiess_school_three);
    }

    @Override
    public void initData() {
        // A new list is made for each load, so the addAll in the success callback starts from
        // empty rather than adding to earlier results.
        collegetcatarrModelList=new ArrayList<>();
        showLoadingSmallToast();
        readgetCollegetcatarr(cateId);

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void lazyInit(View root, @Nullable Bundle savedInstanceState) {

    }

    public void readgetCollegetcatarr(int cateId) {
        String requestUrl = SPMobileHttptRequest.getRequestUrl("api", "College", "getCollegetcatarr");
        RequestParams params = new RequestParams();
        params.put("cate_id", cateId);
        SPBaseRequest.postRequest(requestUrl, params, new SPSuccessListener() {
            @Override
            public void onRespone(String successString, Object responseObject) {
                hideLoadingSmallToast();
                Gson gson = new Gson();
                List<CollegetcatarrModel> collegetcatarrModelLists = gson.fromJson(responseObject.toString(), new TypeToken<List<CollegetcatarrModel>>() {
                }.getType());
                // An empty array adds nothing and leaves the existing rows untouched.
                if (collegetcatarrModelLists.size() > 0) {
                    collegetcatarrModelList.addAll(collegetcatarrModelLists);
                    initChildView(collegetcatarrModelList);
            }
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String failuredString, int statusCode) {
                hideLoadingSmallToast();
                if (failuredString != null) {
                    showFailedToast(failuredString);
                }
            }
        });
    }

    private void initChildView(List<CollegetcatarrModel> modelCollegetcatarrList) {
        linearLayout.removeAllViews();
        for (int i = 0; i < modelCollegetcatarrList.size(); i++) {
            CollegetcatarrModel model = modelCollegetcatarrList.get(i);
            View child = mainActivity.getLayoutInflater().inflate(R.layout.view_businiess_school_three_item, linearLayout, false);
            TextView tvTitle = child.findViewById(R.id.tv_businiess_school_three_title);
            tvTitle.setText(StringUtils.getInstance().isEmptyValue(model.getCat_name()));
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 判断是否登录
                    if (!SPMobileApplication.getInstance().isLogined()) {
                        Intent intent = new Intent(getActivity(), SPLoginActivityV2.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        // A logged-out tap returns before any highlight changes, so the row styles
                        // stay as they were.
                        return;
                    }
                    // At most one model is open at a time, because the previous one is cleared
                    // here before the new one is set. For example, after tapping index 2 and then
                    // index 0, the scan finds index 2, turns its row white and unflags it, and
                    // then index 0 is highlighted.
                    CollegetcatarrModel oldHolder = getOpenItem();
                    if (oldHolder != null) {
                        oldHolder.getView().setBackgroundResource(R.drawable.rectangular_solid_white);
                        oldHolder.setOpen(false);
                    }
                    // The tag set in initChildView is the model's index in
                    // collegetcatarrModelList, the same list the rows were built from, so tag and
                    // list position agree.
                    int position = (int) v.getTag();
                    collegetcatarrModelList.get(position).setOpen(true);
                    v.setBackgroundResource(R.drawable.rectangular_solid_e9e1f6);
                    Intent intent = new Intent(mainActivity, VideoClassroomActivity.class);
                    intent.putExtra(VideoClassroomActivity.VIDEOCARDID, collegetcatarrModelList.get(position).getCat_id());
                    startActivity(intent);
                }
            });
            child.setTag(i);
            // Keeping the row on its model lets a later click restyle the old row without
            // searching the layout.
            model.setView(child);
            linearLayout.addView(child);
        }
    }
    /**
     * A linear scan that returns the first model flagged open. It returns null when none is open
     * or the list is empty.
     */
    private CollegetcatarrModel getOpenItem() {
        CollegetcatarrModel openItem = null;
        int i = 0;
        while (true) {
            if (i >= collegetcatarrModelList.size()) break;
            CollegetcatarrModel collegetcatarrModel = collegetcatarrModelList.get(i);
            if (collegetcatarrModel.isOpen()) {
                openItem = collegetcatarrModel;
                break;
            }
            i++;
        }
        return openItem;
    }
}
