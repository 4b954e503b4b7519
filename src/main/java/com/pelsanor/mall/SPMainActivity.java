/*
 * Hosts the four main pages in one container and switches between them without rebuilding them.
 * Each page is built the first time its tab is chosen and afterwards is only shown or hidden.
 * Launch, a tab click and a new intent all go through selectTab, which keeps mSelectIndex, the tab
 * labels' selected state and fragment visibility in step. init runs initSubViews before initData,
 * and that order is needed because the first selectTab already touches the tab labels. A static
 * reference to the live instance lets other code reach the screen.
 */
package com.pelsanor.mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.pelsanor.mall.activity.common.SPBaseActivity;
import com.pelsanor.mall.common.PermissionUtils;
import com.pelsanor.mall.fragment.BusiMateFrendFragment;
import com.pelsanor.mall.fragment.SPFindFragment;
import com.pelsanor.mall.fragment.SPHomeSecFragmentV2;
import com.pelsanor.mall.fragment.SPPersonFragmentV2;

/**
 * The launcher: four tabs (home, find, busimate, person) over a bottom tab bar. The int extra
 * "selectIndex" picks the tab, also when the screen is already open.
 */
public class SPMainActivity extends SPBaseActivity {
    /**
     * Set in onCreate and cleared in onDestroy only if it still points at this instance, so an
     * older instance's teardown does not wipe out a newer one.
     */
    private static SPMainActivity mInstance;

    /**
     * Slot i holds the page of tab i and stays null until that tab is first selected. The order
     * matches the ids in initSubViews and the cases in newTabFragment.
     */
    private final Fragment[] mFragments = new Fragment[4];
    private final TextView[] mTabTxtvs = new TextView[4];
    /**
     * -1 means no tab has been shown yet. onNewIntent falls back to this value, so an intent
     * without the extra keeps the current tab.
     */
    private int mSelectIndex = -1;

    public static SPMainActivity getmInstance() {
        return mInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = this;
        setContentView(R.layout.activity_main);
        // No setCustomerTitle call comes before this, so setContentView adds no title bar above
        // the layout.
        init();
    }

    @Override
    public void initSubViews() {
        int[] ids = {R.id.tab_home_txtv, R.id.tab_find_txtv, R.id.tab_busimate_txtv, R.id.tab_person_txtv};
        for (int i = 0; i < ids.length; i++) {
            mTabTxtvs[i] = (TextView) findViewById(ids[i]);
        }
    }

    @Override
    public void initData() {
        selectTab(getIntent().getIntExtra("selectIndex", 0));
    }

    @Override
    public void initEvent() {
        for (int i = 0; i < mTabTxtvs.length; i++) {
            // Copied into a final local so each listener keeps its own tab number.
            final int index = i;
            mTabTxtvs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this intent's extras.
        setIntent(intent);
        selectTab(intent.getIntExtra("selectIndex", mSelectIndex));
    }

    @Override
    protected void onDestroy() {
        if (mInstance == this) {
            mInstance = null;
        }
        super.onDestroy();
    }

    /** Shows tab index, making its page on first use. */
    public void selectTab(int index) {
        // An out-of-range value, such as 7 from a caller, falls back to the home tab.
        if (index < 0 || index >= mFragments.length) {
            index = 0;
        }
        mSelectIndex = index;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The new page is added and shown in the same transaction that hides the others, so the
        // switch happens in one step.
        if (mFragments[index] == null) {
            mFragments[index] = newTabFragment(index);
            transaction.add(R.id.main_fragment_container, mFragments[index]);
        }
        for (int i = 0; i < mFragments.length; i++) {
            mTabTxtvs[i].setSelected(i == index);
            if (mFragments[i] != null) {
                if (i == index) {
                    transaction.show(mFragments[i]);
                } else {
                    transaction.hide(mFragments[i]);
                }
            }
        }
        // Unlike commit, this does not throw when the state has already been saved, for example
        // when a switch comes from onNewIntent after onSaveInstanceState. The cost is that such a
        // switch can be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    private Fragment newTabFragment(int index) {
        switch (index) {
            case 0:
                return SPHomeSecFragmentV2.newInstance();
            case 1:
                return SPFindFragment.newInstance();
            case 2:
                return BusiMateFrendFragment.newInstance();
            // Index 3, the person tab, lands here, because selectTab has already limited index to
            // 0..3.
            default:
                return SPPersonFragmentV2.newInstance();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the results on so PermissionUtils can act on them for this screen.
        PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
