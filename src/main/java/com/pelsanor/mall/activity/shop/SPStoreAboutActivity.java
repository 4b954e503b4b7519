/*
 * Shows a store's profile, fetched once by SPStoreRequest.getStoreAbout and kept in mStore, which
 * every click handler reads. onButtonClick does nothing until mStore arrives, then dispatches on
 * the view id. It can follow or unfollow the store, open the store's goods lists, start a QQ chat,
 * show a QR code dialog or open the dialer. Following and unfollowing go through collectStore,
 * which writes the server's new state back into mStore and redraws the follow buttons and count
 * through showCollect.
 */
package com.pelsanor.mall.activity.shop;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.common.SPBaseActivity;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPMobileHttptRequest;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.http.shop.SPStoreRequest;
import com.pelsanor.mall.model.shop.SPStore;
import com.pelsanor.mall.utils.QRCodeUtil;
import com.pelsanor.mall.utils.SPUtils;

import org.json.JSONObject;

/**
 * A store's details (extra "store_id"): follow it or stop, its goods (all, new, hot), its online
 * service (the store's QQ), its QR code, calling the seller.
 */
public class SPStoreAboutActivity extends SPBaseActivity {
    ScrollView aboutScrollv;
    ImageView logoImgv;
    TextView storeNameTxtv;
    TextView sellerNameTxtv;
    Button collect1Btn;
    Button collect2Btn;
    TextView sellerCountTxtv;
    TextView sellerTel;
    TextView storeCount;
    TextView newTxtv;
    TextView hotTxtv;
    TextView locationTxtv;
    TextView timeTxtv;
    TextView companyName;
    TextView desccreditTxt;
    ImageView desccreditDot;
    TextView servicecreditTxt;
    ImageView servicecreditDot;
    TextView deliverycreditTxt;
    ImageView deliverycreditDot;

    /**
     * Null until getStoreAbout succeeds. onButtonClick checks it before any case runs.
     */
    private SPStore mStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCustomerTitle(true, false, getString(R.string.store_about_title));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_about);
        init();
    }

    @Override
    public void initData() {
        showLoadingSmallToast();
        // A missing store_id extra sends null as the id.
        SPStoreRequest.getStoreAbout(getIntent().getStringExtra("store_id"), new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object response) {
                hideLoadingSmallToast();
                mStore = (SPStore) response;
                Glide.with(SPStoreAboutActivity.this).load(SPUtils.getImageUrl(mStore.getStoreLogo())).into(logoImgv);
                storeNameTxtv.setText(mStore.getStoreName());
                sellerNameTxtv.setText(getString(R.string.store_seller, mStore.getSellerName()));
                sellerTel.setText(mStore.getStorePhone());
                // Each count is shown on the line under its label, split by a newline.
                storeCount.setText(getString(R.string.store_goods_all) + "\n" + mStore.getGoodsCount());
                newTxtv.setText(getString(R.string.store_goods_new) + "\n" + mStore.getNewCount());
                hotTxtv.setText(getString(R.string.store_goods_hot) + "\n" + mStore.getHotCount());
                locationTxtv.setText(mStore.getLocation());
                timeTxtv.setText(SPUtils.getFullTimeFormPhpTime(mStore.getStoreTime()));
                companyName.setText(mStore.getCompanyName());
                // Each of the three credit scores is shown as plain text, using its numeric value.
                desccreditTxt.setText(String.valueOf(mStore.getStoreDesccredit()));
                servicecreditTxt.setText(String.valueOf(mStore.getStoreServicecredit()));
                deliverycreditTxt.setText(String.valueOf(mStore.getStoreDeliverycredit()));
                // The follow state is drawn by showCollect, so collectStore can redraw it later in
                // exactly the same way.
                showCollect();
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String msg, int errorCode) {
                hideLoadingSmallToast();
                showFailedToast(msg);
            }
        });
    }

    /** collect1 follows, collect2 stops following: the one that applies shows. */
    private void showCollect() {
        // The count comes from mStore, so after collectStore it shows the follower count the
        // server returned.
        sellerCountTxtv.setText(getString(R.string.store_followers, mStore.getStoreCollect()));
        collect1Btn.setVisibility(mStore.isCollect() ? View.GONE : View.VISIBLE);
        collect2Btn.setVisibility(mStore.isCollect() ? View.VISIBLE : View.GONE);
    }

    public void onButtonClick(View view) {
        // Clicks before the store loads are ignored, since every case below needs mStore.
        if (mStore == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.collect1_btn:
                collectStore(true);
                break;
            case R.id.collect2_btn:
                collectStore(false);
                break;
            case R.id.store_count_txtv:
                showGoods("all");
                break;
            case R.id.new_txtv:
                showGoods("new");
                break;
            case R.id.hot_txtv:
                showGoods("hot");
                break;
            case R.id.service_online_rl: {
                // The store's QQ number fills the uin parameter of the QQ chat link.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + mStore.getStoreQq()));
                // A null from resolveActivity means no installed app handles the link. Showing a
                // toast instead avoids the ActivityNotFoundException that startActivity would
                // throw.
                if (intent.resolveActivity(getPackageManager()) == null) {
                    showToast(getString(R.string.store_no_qq));
                } else {
                    startActivity(intent);
                }
                break;
            }
            case R.id.shop_code_rl: {
                // Converts 250 dp to pixels. At density 2.0 the code is 500 px square, and the
                // cast drops any fraction (density 1.5 gives 375).
                int size = (int) (250 * getResources().getDisplayMetrics().density);
                // The QR code encodes the store page's url with this store's id appended.
                String url = SPMobileHttptRequest.getRequestUrl("Store", "index") + "&store_id=" + mStore.getStoreId();
                ImageView codeImgv = new ImageView(this);
                codeImgv.setImageBitmap(QRCodeUtil.getInstance().createQRCodeBitmap(url, size, size));
                // The dialog shows the bitmap in a new ImageView, titled with the store's name.
                new AlertDialog.Builder(this).setTitle(mStore.getStoreName()).setView(codeImgv).show();
                break;
            }
            case R.id.seller_tel_rl:
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mStore.getStorePhone())));
                break;
        }
    }

    /** The store's goods; sort is "all", "new" or "hot". */
    private void showGoods(String sort) {
        // Opens the general goods list, whose requestPage reads store_id and sort from these
        // extras.
        Intent intent = new Intent(this, SPProductListActivity.class);
        intent.putExtra("store_id", mStore.getStoreId());
        intent.putExtra("sort", sort);
        startActivity(intent);
    }

    private void collectStore(final boolean follow) {
        showLoadingSmallToast();
        // The server's reply, not the requested flag, decides the new follow state and count.
        SPStoreRequest.collectStore(mStore.getStoreId(), follow, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object response) {
                hideLoadingSmallToast();
                JSONObject result = (JSONObject) response;
                // An is_collect of 1 means followed. A missing key reads as 0, which counts as not
                // followed.
                mStore.setCollect(result.optInt("is_collect") == 1);
                // store_collect is the follower count after the change; a missing key sets it to
                // 0.
                mStore.setStoreCollect(result.optInt("store_collect"));
                showCollect();
                // The success toast shows the server's message.
                showSuccessToast(msg);
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String msg, int errorCode) {
                hideLoadingSmallToast();
                showFailedToast(msg);
            }
        });
    }
}
