/*
 * Shows the confirm-order screen for a group purchase and sends the order when the user submits
 * it. refreshData loads the address, coupons, order draft, store, product and user from the
 * server. Each later change to quantity, coupon, message, points or balance goes through
 * loadTotalFee, which asks for a new fee breakdown and redraws the screen through refreshView. The
 * fields num, points, balance, selectedCoupon, consigneeAddress and selerMessage are shared state
 * that getRequestParameter reads, so they must be set before a fee request or a submit. Submitting
 * runs isInputPwd, then an optional password dialog, then orderCommit, and ends on the payment
 * list or the group order list.
 */
package com.pelsanor.mall.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.loopj.android.http.RequestParams;
import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.common.SPBaseActivity;
import com.pelsanor.mall.activity.common.SPPayListActivity;
import com.pelsanor.mall.activity.common.SPTextAreaViewActivity;
import com.pelsanor.mall.activity.person.address.SPConsigneeAddressListActivity;
import com.pelsanor.mall.activity.person.order.SPGroupOrderActivity;
import com.pelsanor.mall.activity.person.order.SPGroupOrderCouponListActivity;
import com.pelsanor.mall.global.SPMobileApplication;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPMobileHttptRequest;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.http.shop.SPShopRequest;
import com.pelsanor.mall.model.SPProduct;
import com.pelsanor.mall.model.order.SPOrder;
import com.pelsanor.mall.model.person.SPConsigneeAddress;
import com.pelsanor.mall.model.person.SPUser;
import com.pelsanor.mall.model.shop.SPCoupon;
import com.pelsanor.mall.model.shop.SPStore;
import com.pelsanor.mall.utils.SPServerUtils;
import com.pelsanor.mall.utils.SPUtils;
import com.pelsanor.mall.widget.KeyboardDialog;
import com.pelsanor.mall.widget.SPArrowRowView;
import com.pelsanor.mall.widget.SwitchButton;
import com.soubao.tpshop.utils.SPCommonUtils;
import com.soubao.tpshop.utils.SPStringUtils;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SPGroupConfirmOrderActivity extends SPBaseActivity implements View.OnClickListener {

    // address
    private RelativeLayout address_rl ;
    /**
     * address_rl is the outer clickable row; addressRl holds the consignee details and is shown in
     * place of addressTv, the no-address prompt, once an address exists.
     */
    private RelativeLayout addressRl;
    private TextView addressTv;
    private TextView mConsigneeTxtv;
    private TextView mAddressTxtv;
    // store
    /** 店铺名称 */
    private TextView storeName;
    // product
    private ImageView goodImg;
    private TextView goodName;
    private TextView goodPrice;
    private TextView specTxt;
    private TextView weightTxt;//商品总重量
    private Button minusBtn;
    private EditText countEt;
    private Button plusBtn;
    // coupon
    private SPArrowRowView couponAview;

    private SPArrowRowView messageAview;

    /**
     * Displays the orderSn taken from the intent, not a value returned by the server.
     */
    private TextView orderSnTxtv;
    // order fee
    private TextView feeGoodsFeeTxtv;
    private TextView feeShoppingTxtv;
    private TextView feeOrderTxtv;
    private TextView feeCouponTxtv;
    private TextView feePointTxtv;
    private TextView feeBalanceTxtv;
    private TextView feePayTxtv;


    /** 需要传递的参数 */
    // address
    private SPConsigneeAddress consigneeAddress;
    /**
     * 优惠券
     */
    private List<SPCoupon> coupons;
    /**
     * 建立的订单信息
     */
    private SPOrder order;
    /**
     * store is set only by refreshData, while product is also replaced by every loadTotalFee
     * response.
     */
    private SPStore store;
    private SPProduct product;
    /**
     * user is set only by refreshData and controls whether the points and balance inputs are
     * enabled.
     */
    private SPUser user;

    /**
     * The coupon returned by the coupon list; cleared whenever the quantity changes so a coupon id
     * is never sent with a quantity it was not chosen for.
     */
    private SPCoupon selectedCoupon;

    /** 规格数量 */
    private int num;
    //订单来源
    private String orderSn; //已有订单，仅支付
    /**
     * Read from the group_pay extra; when true the coupon and quantity rows are hidden and
     * refreshView locks the address row once the order has a province.
     */
    private boolean groupPay;

    private EditText pointEt;
    private EditText balanceEt;
    private SwitchButton pointSth;
    private SwitchButton balanceSth;
    /**
     * Points to apply, kept at 0 while pointSth is unchecked or pointEt is empty; sent as
     * pay_points.
     */
    private int points;
    /**
     * Balance to apply, with the same rules as points; sent as user_money.
     */
    private float balance;
    private TextView pointTxtv;
    private TextView balanceTxtv;

    /**
     * Buyer message from the text area screen; null until one is returned, and sent as user_note
     * only when non-null.
     */
    private String selerMessage;
    /**
     * Plain password from the keyboard dialog, reset to null at each submit attempt; only its
     * md5WithAuthCode hash is put into the request.
     */
    private String pwd;

    /**
     * Kept hidden from initSubViews until the first confirm-order response or failure arrives.
     */
    @BindView(R.id.confirm_ll)
    RelativeLayout confirmLl;
    /**
     * activity create
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCustomerTitle(true,true,getString(R.string.title_confirm_order));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_confirm_order);
        // Binding must follow setContentView because ButterKnife looks up confirmLl in the
        // inflated layout.
        ButterKnife.bind(this);
        super.init();
    }

    /**
     * 初始化视图控件集视图单击事件监听
     */
    @Override
    public void initSubViews(){
        // A non-empty order_sn marks an existing order being paid; refreshData forwards it to the
        // server, and it is also passed on to the payment screen.
        Intent intent = this.getIntent();
        if (intent != null){
            groupPay = getIntent().getBooleanExtra("group_pay",false);
            orderSn = intent.getStringExtra("order_sn");
        }
        // Hidden so the confirm bar is not shown over empty fee fields before data loads.
        confirmLl.setVisibility(View.GONE);
        address_rl = this.findViewById(R.id.address_rl);
        addressRl = this.findViewById(R.id.address_consignee_rl);
        addressTv = this.findViewById(R.id.address_consignee_tv);
        mConsigneeTxtv = this.findViewById(R.id.order_consignee_txtv);
        mAddressTxtv = this.findViewById(R.id.order_address_txtv);mAddressTxtv.setVisibility(View.GONE);
        storeName = this.findViewById(R.id.store_name);
        goodImg = this.findViewById(R.id.good_img);
        goodName = this.findViewById(R.id.good_name);
        specTxt = this.findViewById(R.id.spec_txt);
        goodPrice = this.findViewById(R.id.good_price);
        RelativeLayout count_rl = findViewById(R.id.count_rl);
        minusBtn = this.findViewById(R.id.cart_minus_btn);
        countEt = this.findViewById(R.id.cart_count_dtxtv); //store num
        plusBtn = this.findViewById(R.id.cart_plus_btn);
        weightTxt = this.findViewById(R.id.weight_txt);  //商品总重量
        couponAview = this.findViewById(R.id.order_coupon_aview);
        messageAview = findViewById(R.id.order_seler_message_aview);
        orderSnTxtv = findViewById(R.id.order_sn_txtv);


        feeGoodsFeeTxtv = this.findViewById(R.id.fee_goodsfee_txtv);
        feeShoppingTxtv = this.findViewById(R.id.fee_shopping_txtv);
        feeOrderTxtv = this.findViewById(R.id.fee_order_txtv);
        feeCouponTxtv = this.findViewById(R.id.fee_coupon_txtv);
        feePointTxtv = this.findViewById(R.id.fee_point_txtv);
        feeBalanceTxtv = this.findViewById(R.id.fee_balance_txtv);
        feePayTxtv = this.findViewById(R.id.fee_pay_txtv);

        pointEt = this.findViewById(R.id.order_point_et);
        balanceEt = this.findViewById(R.id.order_balance_et);
        pointSth = this.findViewById(R.id.order_point_sth);
        balanceSth = this.findViewById(R.id.order_balance_sth);

        // Both inputs start disabled; refreshView enables them only when the user has more than
        // zero points or money.
        pointEt.setEnabled(false);
        balanceEt.setEnabled(false);
        pointSth.setClickable(false);
        balanceSth.setClickable(false);
        balanceTxtv = this.findViewById(R.id.order_balance_txtv);
        pointTxtv = this.findViewById(R.id.order_point_txtv);

        messageAview.setSubText(getString(R.string.send_seler_message));

        // In group pay the coupon and quantity rows are hidden, but num is still sent from
        // whatever refreshView last set.
        if (groupPay){
            couponAview.setVisibility(View.GONE);
            count_rl.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化控件集事件监听
     */
    @Override
    public void initEvent() {
        address_rl.setOnClickListener(this);
        minusBtn.setOnClickListener(this);
        plusBtn.setOnClickListener(this);
        couponAview.setOnClickListener(this);
        messageAview.setOnClickListener(this);

        // While pointSth is checked, each edit re-parses the whole text as an integer and calls
        // loadTotalFee, so each keystroke sends a fee request; empty text counts as 0.
        pointEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (pointSth.isChecked()){
                    if (s.toString().trim().isEmpty()){
                        points = 0;
                    }else {
                        points = Integer.valueOf(pointEt.getText().toString());
                    }
                    loadTotalFee();
                }
            }
        });
        // Same as the points watcher but parses a float into balance, for example "12.5" sets
        // balance to 12.5 and recalculates.
        balanceEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (balanceSth.isChecked()){
                    if (s.toString().trim().isEmpty()){
                        balance = 0;
                    }else {
                        balance = Float.valueOf(balanceEt.getText().toString());
                    }
                    loadTotalFee();
                }
            }
        });
        // Turning the switch on takes the current text as points and turning it off resets points
        // to 0; either way fees are reloaded, then focus and the keyboard are dropped from both
        // fields.
        pointSth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String point = pointEt.getText().toString().trim();
                if (isChecked && !point.isEmpty()){
                    points = Integer.valueOf(pointEt.getText().toString());
                }else {
                    points = 0;
                }
                loadTotalFee();
                pointEt.clearFocus();
                balanceEt.clearFocus();
                SPUtils.hideSoftInput(pointEt);
                SPUtils.hideSoftInput(balanceEt);
            }
            
        });
        // Mirrors the points switch for balance, so unchecking always sends user_money 0 on the
        // next request.
        balanceSth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String balances = balanceEt.getText().toString().trim();
                if (isChecked && !balances.isEmpty()){
                    balance = Float.valueOf(balanceEt.getText().toString());
                }else {
                    balance = 0;
                }
                loadTotalFee();
                pointEt.clearFocus();
                balanceEt.clearFocus();
                SPUtils.hideSoftInput(pointEt);
                SPUtils.hideSoftInput(balanceEt);
            }
        });

    }

    /**
     * 获取订单信息和收货地址
     */
    @Override
    public void initData() {
        // The first load is the same full refresh used after an address change.
        refreshData();
    }

    /**
     * 刷新数据
     */
    public void refreshData(){
        showLoadingSmallToast();
        // note:设置参数
        String addressID = null;
        // On the first load no address has been chosen, so no address_id is sent.
        if(consigneeAddress != null)
            addressID = consigneeAddress.getAddressID();

        RequestParams params = new RequestParams();
        if(!SPStringUtils.isEmpty(addressID))
            params.put("address_id",addressID);
        // order_sn is added only when the screen was opened for an existing order.
        if (!SPStringUtils.isEmpty(orderSn)){
            params.put("order_sn",orderSn);
        }
        SPShopRequest.getConfirmOrder(params, new SPSuccessListener() {
            @Override
            public void onRespone(String successMsg, Object obj) {
                hideLoadingSmallToast();
                // The response values are already model objects and are cast directly; a missing
                // key leaves the previous field value in place.
                mDataJson =  (JSONObject)obj;
                try {
                    if(mDataJson != null){
                        if(mDataJson.has("address"))
                            consigneeAddress = (SPConsigneeAddress)mDataJson.get("address");
                        if(mDataJson.has("coupon"))
                            coupons = (List<SPCoupon>)mDataJson.get("coupon");
                        if(mDataJson.has("order"))
                            order = (SPOrder)mDataJson.get("order");
                        if(mDataJson.has("store"))
                            store = (SPStore)mDataJson.get("store");
                        if(mDataJson.has("product"))
                            product = (SPProduct)mDataJson.get("product");
                        if(mDataJson.has("user"))
                            user = (SPUser)mDataJson.get("user");

                        // refreshView draws the received data and sets num, then loadTotalFee
                        // sends a second request using the new order id and quantity; the confirm
                        // bar appears only after both calls are started.
                        refreshView();  //刷新视图,传变换的数据过去
                        loadTotalFee();
                        confirmLl.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // Any exception here, including a failed cast, is shown to the user as a toast
                    // with its message.
                    e.printStackTrace();
                    showToast(e.getMessage());
                }
            }
        }, new SPFailuredListener(this) {
            @Override
            public void onRespone(String failureMsg, int code) {
                hideLoadingSmallToast();
                if(!SPStringUtils.isEmpty(failureMsg))
                    showFailedToast(failureMsg);
                // On failure the confirm bar is still shown and the address area falls back to the
                // no-address prompt.
                confirmLl.setVisibility(View.VISIBLE);
                addressRl.setVisibility(View.GONE);
                addressTv.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 刷新数据完成后，
     * note:刷新对应视图
     */
    public void loadTotalFee(){
        // Built without act or paypwd, so this only asks for a fee breakdown; coupons, order and
        // product are replaced, while address, store and user stay as loaded.
        RequestParams parameter = getRequestParameter(false);
        showLoadingSmallToast();
        SPShopRequest.getOrderInfo(parameter, new SPSuccessListener() {
            @Override
            public void onRespone(String successMsg, Object obj) {
                hideLoadingSmallToast();
                // A local variable shadows the mDataJson used in refreshData, so this response is
                // not stored beyond the callback.
                JSONObject mDataJson =  (JSONObject)obj;
                if(mDataJson != null) {
                    try {
                        if (mDataJson.has("coupon"))
                            coupons = (List<SPCoupon>) mDataJson.get("coupon");
                        if (mDataJson.has("order"))
                            order = (SPOrder) mDataJson.get("order");

                        if (mDataJson.has("product"))
                            product = (SPProduct) mDataJson.get("product");
                        // refreshView resets num from the product's goods count, so the quantity
                        // the server returns overrides what was typed.
                        refreshView();  //刷新视图,传变换的数据过去
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new SPFailuredListener(this) {
            @Override
            public void onRespone(String failureMsg, int code) {
                hideLoadingSmallToast();
                showFailedToast(failureMsg);
            }
        });
    }

    /**
     * 刷新视图
     */
    public void refreshView(){
        // Both branches keep address_rl visible; only the inner details and the prompt are
        // swapped.
        if(consigneeAddress != null) {
            address_rl.setVisibility(View.VISIBLE);
            addressRl.setVisibility(View.VISIBLE);
            addressTv.setVisibility(View.GONE);
            mConsigneeTxtv.setText(consigneeAddress.getConsignee() + "  "+consigneeAddress.getMobile());
            mAddressTxtv.setText(consigneeAddress.getFullAddress());
            mAddressTxtv.setVisibility(View.VISIBLE);
        }else {
            address_rl.setVisibility(View.VISIBLE);
            addressRl.setVisibility(View.GONE);
            addressTv.setVisibility(View.VISIBLE);
            mAddressTxtv.setVisibility(View.GONE);
        }
        if (groupPay){
            // In group pay the address row stays clickable only while the order has no province.
            if (SPStringUtils.isEmpty(order.getProvince())){  //未选收货地址
                address_rl.setEnabled(true);
            }else {
                address_rl.setEnabled(false);  //已选收货地址，地址栏不可点
            }
        }

        if(product != null){
            // image
            String goodsLogo = SPMobileHttptRequest.getRequestUrl("Api", "Goods", "goodsThumImages") + "&width=%d&height=%d&goods_id=%s";
            String imageURl = SPCommonUtils.getThumbnail(goodsLogo,product.getGoodsID());
            Glide.with(this).load(imageURl).asBitmap().fitCenter().placeholder(R.drawable.icon_product_null).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(goodImg);
            specTxt.setText(product.getSpecKeyName());
            goodName.setText(product.getGoodsName());
            goodPrice.setText("¥"+product.getMemberGoodsPrice());
            countEt.setText(""+product.getGoodsNum());
            // num is read back from the text just set, and the weight label uses it. For example,
            // weight "250" and 3 items give "总重量：750.0g", because a double is concatenated.
            num = Integer.valueOf(countEt.getText().toString());

            if (!SPStringUtils.isEmpty(product.getWeight())){
                double totalWeight = Double.valueOf(product.getWeight())* num;
                weightTxt.setText("总重量："+totalWeight+"g");
            }else {
                weightTxt.setText("总重量："+0+"g");
            }
        }
        if(store != null)
            storeName.setText(store.getStoreName());
        // Shows the coupon count, or 0 when the server sent no coupon list.
        if(coupons != null)
            couponAview.setSecText(coupons.size()+"张优惠券");
        else
            couponAview.setSecText("0张优惠券");
        // Points and balance are enabled independently, each only when its total is above 0; the
        // points label also shows the server's point rate.
        if (user!=null){
            double pointTotal = Double.valueOf(user.getPayPoints());
            if (pointTotal<=0){
                pointEt.setEnabled(false);
                pointSth.setClickable(false);
            }else {
                pointEt.setEnabled(true);
                pointSth.setClickable(true);
            }
            int rate = SPServerUtils.getPointRate();
            pointTxtv.setText("当前可用积分"+pointTotal+"("+rate+"积分抵扣1元)");
            double moneyTotal = Double.valueOf(user.getUserMoney());
            if (moneyTotal <=0){
                balanceEt.setEnabled(false);
                balanceSth.setClickable(false);
            }else {
                balanceEt.setEnabled(true);
                balanceSth.setClickable(true);
            }
            balanceTxtv.setText("当前可用余额"+"¥"+moneyTotal);
        }
        // Fee labels come straight from the latest order; orderSnTxtv shows the intent's orderSn,
        // which may be null.
        if (order!=null){
            orderSnTxtv.setText(orderSn);
            feeGoodsFeeTxtv.setText("¥"+order.getGoodsPrice());
            feeShoppingTxtv.setText("¥"+order.getShippingPrice());
            feeOrderTxtv.setText("¥"+order.getTotalAmount());
            feeCouponTxtv.setText("¥"+order.getCouponPrice());
            feeBalanceTxtv.setText("¥"+order.getUserMoney());
            feePointTxtv.setText("¥"+order.getIntegralMoney());
            feePayTxtv.setText("¥"+order.getOrderAmount());
        }
    }

    /**
     * view click
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.address_rl:  //收货地址
                Intent addressIntent = new Intent(this, SPConsigneeAddressListActivity.class);
                addressIntent.putExtra("getAddress", "1");
                // Request code 102 matches the result code handled in onActivityResult.
                startActivityForResult(addressIntent, 102);
                break;
            case R.id.cart_minus_btn:
                 num = Integer.valueOf(countEt.getText().toString());
                // Quantity cannot go below 1 from this button; each real change clears the coupon
                // and reloads fees.
                if (num>1){
                    num = num - 1;
                    countEt.setText(""+num);
                    selectedCoupon = null;//优惠券置空，要重选
                    couponAview.setSubText("");
                    loadTotalFee();
                }
                break;
            case R.id.cart_plus_btn:
                // No upper limit is checked here; the server's reply sets the displayed quantity
                // through refreshView.
                num = Integer.valueOf(countEt.getText().toString());
                num = num+1;
                countEt .setText(""+ num);
                selectedCoupon = null;
                couponAview.setSubText("");
                loadTotalFee();
                break;
            case R.id.order_coupon_aview:
                // The list screen opens only when coupons exist; the list is passed as
                // Serializable, so its runtime type must implement Serializable.
                if(coupons != null && coupons.size() > 0 ){
                    Intent couponIntent = new Intent(this, SPGroupOrderCouponListActivity.class);
                    couponIntent.putExtra("coupons",(Serializable)coupons);
                    startActivityForResult(couponIntent, 104);
                }else
                    showToast("当前无可用优惠券");
                break;
            case R.id.order_seler_message_aview:
                if (store != null)
                    SPMobileApplication.getInstance().setStoreId(store.getStoreId());
                Intent messageIntent = new Intent(this, SPTextAreaViewActivity.class);
                messageIntent.putExtra("title", "买家留言");
                String message = messageAview.getSubText();
                // The placeholder text means no message yet, so only a real message is pre-filled
                // in the editor.
                if (!message.equals(getString(R.string.send_seler_message))){
                    messageIntent.putExtra("message",message);
                }
                startActivityForResult(messageIntent, 106);
                break;
        }
    }

    /**
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on the result code the child screen returns; each case reads from data, so
        // the child must return an intent with that code.
        switch (resultCode){
            case 102:  //收货地址
                // A new address triggers a full refreshData, so the draft is rebuilt with the new
                // address_id, not just the fees.
                consigneeAddress = (SPConsigneeAddress)data.getSerializableExtra("consignee");
                refreshData();
                break;
            case 104:
                // A null coupon from the list clears the selection and its label before fees are
                // reloaded.
                selectedCoupon = (SPCoupon)data.getSerializableExtra("selectCoupon");
                if (selectedCoupon!=null){
                    couponAview.setSubText(selectedCoupon.getName());
                }else {
                    couponAview.setSubText("");
                }
                loadTotalFee();
                break;
            case 106:
                selerMessage = data.getStringExtra("content");
                // A null content leaves the message and fees unchanged; blank content restores the
                // placeholder, but selerMessage keeps the blank text and it is still sent as
                // user_note.
                if (selerMessage!=null){
                    if (selerMessage.trim().isEmpty()){
                        messageAview.setSubText(getString(R.string.send_seler_message));
                    }else {
                        messageAview.setSubText(selerMessage);
                    }
                    loadTotalFee();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 提交订单
     */
    @OnClick(R.id.btn_submit)
    public void onButtonClick(View v) {
        // Submitting is gated by isInputPwd, which may submit at once or wait for the password
        // dialog.
        if (v.getId()==R.id.btn_submit){
            isInputPwd();
        }
    }

    /**************************************通用方法**************************************************/


    private void isInputPwd(){
        // Without an address nothing is submitted.
        if (consigneeAddress==null){
            showToast("请选择收货地址");
            return;
        }
        // Clearing pwd keeps a password from an earlier attempt out of this request.
        pwd = null;
        boolean needInputPwd = false;
        String point = pointEt.getText().toString().trim();
        // A password is needed only when a switch is on and its field holds a positive number. For
        // example, points "0" with the switch on need none, while balance "12.5" with its switch
        // on opens the dialog.
        if (!point.isEmpty()&& Integer.valueOf(pointEt.getText().toString()) >0 && pointSth.isChecked()){
            needInputPwd = true;
        }
        String balanceText = balanceEt.getText().toString().trim();
        if (!balanceText.isEmpty() && Double.valueOf(balanceEt.getText().toString())>0.0 && balanceSth.isChecked()  ){
            needInputPwd = true;
        }
        if (!needInputPwd){
            orderCommit();
        }else {
            KeyboardDialog dialog = new KeyboardDialog(this);
            dialog.setSureClickListener(new KeyboardDialog.SureClickListener() {
                @Override
                public void getPwd() {
                    // An empty password does not submit; only a non-blank entry is stored and
                    // sent.
                    if (!dialog.getPsw().trim().isEmpty()){
                        pwd = dialog.getPsw();
                        orderCommit();
                    }

                }
            });
            dialog.show();
        }
    }
    /**
     * 提交订单生成订单
     */
    public void orderCommit(){
        // The submit request carries act=submit_order and the hashed password on top of the same
        // fields used for fee requests.
        RequestParams parameters = getRequestParameter(true);
        showLoadingSmallToast();
        SPShopRequest.submitOrderInfo(parameters, new SPSuccessListener() {
            @Override
            public void onRespone(String successMsg, Object obj) {
                hideLoadingSmallToast();
                String orderSn = null;
                // The success payload is parsed as a number. A positive value is taken as the new
                // order number and leads to payment; any other value goes to the order list,
                // because the balance covered the whole order.
                if (obj!=null && Double.valueOf(obj.toString()) > 0 ){
                    orderSn = obj.toString();
                    // The pay order pairs the intent's orderSn with the returned value and copies
                    // the amount due from the current order; it reads this.order directly.
                    SPOrder order = new SPOrder(SPGroupConfirmOrderActivity.this.orderSn,orderSn,false);
                    order.setOrderAmount(SPGroupConfirmOrderActivity.this.order.getOrderAmount());
                    gotoPay(order);
                }else{   //预存款+支付密码余额 可全额支付
                    startupOrderList();
                }

            }
        }, new SPFailuredListener(this) {
            @Override
            public void onRespone(String failureMsg, int code) {
                hideLoadingSmallToast();
                showFailedToast(failureMsg);
            }
        });
    }
    /**
     * 得到请求参数,此方法创建所需要的数据表单信息
     */
    public RequestParams getRequestParameter(boolean isSubmit){
        // Shared by fee lookups and submits, so any field added here is sent by both unless it is
        // placed inside the isSubmit branch.
        RequestParams parameters = new RequestParams();
        if (isSubmit){
            parameters.put("act", "submit_order");
            try {
                // A hashing failure is only logged, and the request then goes out without paypwd.
                if(pwd!=null){
                    parameters.put("paypwd", SPUtils.md5WithAuthCode(pwd));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if(order != null)
            parameters.put("order_id",order.getOrderID());//order_id

        // goods_num is always sent, using num as last set by refreshView or the quantity buttons.
        parameters.put("goods_num",num);

        if(selectedCoupon != null)
            parameters.put("coupon_id",selectedCoupon.getCouponID());//coupon_id

        String addressID = null;
        if(consigneeAddress != null)
            addressID = consigneeAddress.getAddressID();
        if(!SPStringUtils.isEmpty(addressID))
            parameters.put("address_id",addressID);
        //积分
        parameters.put("pay_points",points);

        // pay_points and user_money are always sent and are 0 whenever their switches are off.
        parameters.put("user_money",balance);//用户余额

        // The note is sent only after the message screen has returned content, even blank.
        if (selerMessage!=null) {
            parameters.put("user_note", selerMessage);
        }
        return parameters;
    }

    /**
     * 跳转到订单页面
     */
    public void startupOrderList(){
        // finish() removes this screen, so going back from the order list does not return to a
        // submitted order.
        Intent intent = new Intent(this, SPGroupOrderActivity.class);
        startActivity(intent);
        finish();
    }
    /**
     * 跳转到支付页面
     * @param order  订单
     */
    public void gotoPay(SPOrder order) {
        // Sets fellBack to 2 on the application singleton before opening the payment list, and
        // this screen is then finished.
        SPMobileApplication.getInstance().fellBack = 2;      //是否提交订单之后的需要返回标志
        Intent intent = new Intent(this, SPPayListActivity.class);  //结算
        intent.putExtra("order",order);
        startActivity(intent);
        finish();
    }
}
