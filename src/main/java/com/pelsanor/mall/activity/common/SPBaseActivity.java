package com.pelsanor.mall.activity.common;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsanor.mall.R;
import com.pelsanor.mall.utils.SPConfirmDialog;
import com.pelsanor.mall.utils.SPDialogUtils;

import org.json.JSONObject;

import butterknife.ButterKnife;

/**
 * The base of every screen: the title bar, ButterKnife bindings, the init steps, loading and toasts.
 * A screen calls setCustomerTitle before super.onCreate to get the title bar above its layout, or
 * setBaseHeader/initWebContact when it has no title set beforehand.
 */
public abstract class SPBaseActivity extends AppCompatActivity {
    /** The data a screen loaded, for screens that keep it as a whole. */
    public JSONObject mDataJson;

    private boolean mBackShow = true;
    private String mTitleText;
    private TextView mTitleTxtv;
    private ProgressDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppActivityManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        hideLoadingSmallToast();
        AppActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /** Stores the title bar's settings; called before super.onCreate. */
    public void setCustomerTitle(boolean showBack, boolean showMore, String title) {
        mBackShow = showBack;
        mTitleText = title;
        // as the activity's title too, or onPostCreate would hand the app's label to onTitleChanged
        setTitle(title);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        if (mTitleText != null) {
            addHeader();
        }
        ButterKnife.bind(this);
    }

    /** Puts the title bar above the layout, once. */
    private void addHeader() {
        if (mTitleTxtv != null) {
            return;
        }
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        View layout = content.getChildAt(0);
        content.removeView(layout);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        getLayoutInflater().inflate(R.layout.titlebar, column, true);
        column.addView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        content.addView(column);
        mTitleTxtv = (TextView) column.findViewById(R.id.titlebar_title_txtv);
        mTitleTxtv.setText(mTitleText != null ? mTitleText : getTitle());
        View back = column.findViewById(R.id.titlebar_back_btn);
        back.setVisibility(mBackShow ? View.VISIBLE : View.INVISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        mTitleText = title == null ? "" : title.toString();
        if (mTitleTxtv != null) {
            mTitleTxtv.setText(title);
        }
    }

    /** Adds the title bar and runs the init steps. */
    public void setBaseHeader() {
        addHeader();
        init();
    }

    public void initWebContact() {
        setBaseHeader();
    }

    public void init() {
        initSubViews();
        initData();
        initEvent();
    }

    public void initSubViews() {
    }

    public void initData() {
    }

    public void initEvent() {
    }

    /** May be called off the main thread. */
    public void showLoadingSmallToast() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                if (mLoadingDialog == null) {
                    mLoadingDialog = new ProgressDialog(SPBaseActivity.this);
                    mLoadingDialog.setMessage(getString(R.string.loading));
                    mLoadingDialog.setCancelable(false);
                }
                mLoadingDialog.show();
            }
        });
    }

    /** May be called off the main thread. */
    public void hideLoadingSmallToast() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            }
        });
    }

    public void showToast(String msg) {
        SPDialogUtils.showToast(this, msg);
    }

    public void showSuccessToast(String msg) {
        showToast(msg);
    }

    public void showFailedToast(String msg) {
        showToast(msg);
    }

    public void showConfirmDialog(String message, String title, SPConfirmDialog.ConfirmDialogListener listener, int actionType) {
        SPConfirmDialog.show(this, message, title, listener, actionType);
    }
}
