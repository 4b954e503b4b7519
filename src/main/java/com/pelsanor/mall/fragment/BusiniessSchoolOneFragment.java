/*
 * Shows one business-school column as a list of collapsible sections, each holding tappable
 * entries that open a video classroom. The parent supplies the column id through setCateId.
 * initData reads it back from the arguments, shows a loading indicator and posts the request with
 * cate_id. On a non-empty response, initChildView rebuilds the whole list: every top-level model
 * becomes a header row with its own nested layout, and the models in its getParentarr become
 * entries inside it. Header taps toggle a section; entry taps check login and then start
 * VideoClassroomActivity.
 */
package com.pelsanor.mall.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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

import java.util.List;

public class BusiniessSchoolOneFragment extends SPBaseFragment implements View.OnClickListener {
    ScrollView scrollView;
    LinearLayout linearLayout;

    private SPMainActivity mActivity;

    public int currentIndex;
    private int cateId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (SPMainActivity) context;
    }

    /**
     * Stored only in the field. It returns this so it chains with setCateId when the parent builds
     * its pages.
     */
    public BusiniessSchoolOneFragment setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        return this;
    }

    public BusiniessSchoolOneFragment setCateId(int cateId) {
        this.cateId = cateId;
        // Kept in the arguments too, so a page the system recreates asks for the same column.
        Bundle bundle = new Bundle();
        bundle.putInt("cateId", cateId);
        setArguments(bundle);
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_businiess_school_one, container, false);
        init(view);
        return view;
    }

    @Override
    public void initSubView(View root) {
        scrollView = root.findViewById(R.id.fragment_businiess_school_one_scrollView);
        linearLayout = root.findViewById(R.id.ll_businiess_school_one_linlayout);
    }

    @Override
    public void initData() {
        // The arguments win over the field when present. Bundle.getInt gives 0 if the key is
        // missing.
        if (getArguments() != null) {
            cateId = getArguments().getInt("cateId");
        }
        // Both the success and the failure callback hide this indicator, so it is dismissed
        // however the request ends.
        showLoadingSmallToast();
        readgetCollegetcatarr(cateId);

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void lazyInit(View root, @Nullable Bundle savedInstanceState) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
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
                // The response is read as a JSON array of columns. An empty array builds no
                // sections and leaves the layout as it was.
                List<CollegetcatarrModel> modelCollegetcatarrList = gson.fromJson(responseObject.toString(), new TypeToken<List<CollegetcatarrModel>>() {
                }.getType());
                if (modelCollegetcatarrList.size() > 0) {
                    initChildView(modelCollegetcatarrList);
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
        // Clearing first makes a repeat response replace the sections instead of appending a
        // second copy.
        linearLayout.removeAllViews();
        for (int i = 0; i < modelCollegetcatarrList.size(); i++) {
            CollegetcatarrModel model = modelCollegetcatarrList.get(i);
            // Every section starts flagged closed, so the first tap on its header takes the
            // opening branch. That branch shows the entries and turns the arrow to 0 degrees.
            model.setOpen(false);
            View child = mActivity.getLayoutInflater().inflate(R.layout.view_businiess_school_one_item, linearLayout, false);
            ConstraintLayout constraintLayout = child.findViewById(R.id.cl_fragment_item_businiess_school_one);
            TextView tvTitle = child.findViewById(R.id.tv_businiess_school_one_title);
            ImageView ivJian = child.findViewById(R.id.iv_item_business_school_one_jian);
            LinearLayout viewLnlayout = child.findViewById(R.id.ll_businiess_school_one_linlayout);
            tvTitle.setText(StringUtils.getInstance().isEmptyValue(model.getCat_name()));
            // The listener captures this section's model, nested layout and arrow, so each header
            // toggles only its own section. Closing hides the entries and turns the arrow to -90
            // degrees; opening shows them and turns it back to 0.
            constraintLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (model.isOpen()) {
                        model.setOpen(false);
                        viewLnlayout.setVisibility(View.GONE);
                        ivJian.animate().rotation(-90f);
                    } else {
                        model.setOpen(true);
                        viewLnlayout.setVisibility(View.VISIBLE);
                        ivJian.animate().rotation(0f);
                    }
                }
            });
            // Each child model becomes one entry. The inflated root is cast to TextView, so
            // view_layout_child_one_textview must have a TextView as its root.
            for (CollegetcatarrModel collegetcatarrModel : model.getParentarr()) {
                View viewChild = mActivity.getLayoutInflater().inflate(R.layout.view_layout_child_one_textview, viewLnlayout, false);
                ((TextView) viewChild).setText(StringUtils.getInstance().isEmptyValue(collegetcatarrModel.getCat_name()));
                viewChild.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 判断是否登录
                        if (!SPMobileApplication.getInstance().isLogined()) {
                            Intent intent = new Intent(getActivity(), SPLoginActivityV2.class);
                            // CLEAR_TOP removes activities above an existing login screen, and
                            // SINGLE_TOP reuses that screen when it is on top. Repeated taps while
                            // logged out therefore do not stack login screens.
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            return;
                        }
                        // The entry's own cat_id is sent, not the section's. For example, an entry
                        // with cat_id 12 inside a section with cat_id 3 opens classroom 12.
                        int catid = collegetcatarrModel.getCat_id();
                        Intent intent = new Intent(mActivity, VideoClassroomActivity.class);
                        intent.putExtra(VideoClassroomActivity.VIDEOCARDID, catid);
                        startActivity(intent);
                    }
                });

                viewLnlayout.addView(viewChild);
            }
            linearLayout.addView(child);

        }

    }
}
