/*
 * Gives every tab page a fixed setup order and a link back to its hosting screen. Subclasses call
 * init(view) themselves, usually from onCreateView, so views are found before data loads and
 * events are wired last. The loading and toast helpers quietly do nothing unless the host is an
 * SPBaseActivity.
 */
package com.pelsanor.mall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.pelsanor.mall.activity.common.SPBaseActivity;
import com.pelsanor.mall.activity.person.user.SPLoginActivityV2;

/**
 * The base of the tab pages: init(View) from onCreateView runs initSubView, initData and initEvent;
 * lazyInit runs once the view is created. Loading and toasts go through the hosting screen.
 */
public abstract class SPBaseFragment extends Fragment {

    /**
     * The order matters: initData may use views that initSubView found; SPCommentGoodsFragment,
     * for one, starts a loader created there.
     */
    public void init(View view) {
        initSubView(view);
        initData();
        initEvent();
    }

    public abstract void initSubView(View view);

    public abstract void initData();

    public abstract void initEvent();

    /**
     * Empty by default; override it for work that needs the finished view.
     */
    public void lazyInit(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lazyInit(view, savedInstanceState);
    }

    public void showLoadingSmallToast() {
        // instanceof is false for a null activity, so while the fragment is detached, or hosted by
        // another kind of activity, these helpers do nothing.
        if (getActivity() instanceof SPBaseActivity) {
            ((SPBaseActivity) getActivity()).showLoadingSmallToast();
        }
    }

    public void hideLoadingSmallToast() {
        if (getActivity() instanceof SPBaseActivity) {
            ((SPBaseActivity) getActivity()).hideLoadingSmallToast();
        }
    }

    public void showFailedToast(String msg) {
        if (getActivity() instanceof SPBaseActivity) {
            ((SPBaseActivity) getActivity()).showFailedToast(msg);
        }
    }

    public void toLoginPage() {
        // Starts the login screen over the hosting activity and waits for no result.
        startActivity(new Intent(getActivity(), SPLoginActivityV2.class));
    }
}
