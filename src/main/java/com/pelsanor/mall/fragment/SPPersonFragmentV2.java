/*
 * Drives the personal-center tab of the main activity. It looks up the profile, points,
 * order-shortcut and grid views, wires them to one click handler, and fills them from the
 * logged-in user and two server calls. onResume either loads data through readIntegral and
 * readgetUserInfo or resets every label to a guest state. A login-change broadcast receiver resets
 * the labels when a logout is announced. Clicks on plain views go through onClick and clicks on
 * the three feature grids through onGridItemClick; both send a logged-out user to the login screen
 * first and otherwise start the matching activity.
 */
package com.pelsanor.mall.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.pelsanor.mall.R;
import com.pelsanor.mall.SPMainActivity;
import com.pelsanor.mall.activity.common.SPCommonWebActivity;
import com.pelsanor.mall.activity.person.SPCouponListActivity;
import com.pelsanor.mall.activity.person.SPMerchantsSettledV2Activity;
import com.pelsanor.mall.activity.person.SPSettingListActivity;
import com.pelsanor.mall.activity.person.catipal.SPCapitalManageActivityV2;
import com.pelsanor.mall.activity.person.order.SPCommentCenterActivity;
import com.pelsanor.mall.activity.person.order.SPOrderListActivity;
import com.pelsanor.mall.activity.person.user.AwardReportActivity;
import com.pelsanor.mall.activity.person.user.FinancingActivity;
import com.pelsanor.mall.activity.person.user.FocusonFansActivity;
import com.pelsanor.mall.activity.person.user.PersonalPageActivity;
import com.pelsanor.mall.activity.person.user.SPLoginActivityV2;
import com.pelsanor.mall.activity.person.user.SPMessageCenterActivity;
import com.pelsanor.mall.activity.person.user.SPUserDetailsActivity;
import com.pelsanor.mall.adapter.PersonRecyclerGridAdapter;
import com.pelsanor.mall.broadcaster.LoginBroadcastReceiver;
import com.pelsanor.mall.entity.FindsUserInfo;
import com.pelsanor.mall.global.SPMobileApplication;
import com.pelsanor.mall.http.base.SPBaseRequest;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPMobileHttptRequest;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.http.person.SPPersonRequest;
import com.pelsanor.mall.http.person.SPUserRequest;
import com.pelsanor.mall.model.PersonGridBean;
import com.pelsanor.mall.model.person.SPUser;
import com.pelsanor.mall.utils.SPOrderUtils;
import com.pelsanor.mall.utils.SPUtils;
import com.pelsanor.mall.utils.StringUtils;
import com.pelsanor.mall.widget.CircularImageView;
import com.soubao.tpshop.utils.SPStringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for plain views and for PersonRecyclerGridAdapter items, so all
 * navigation for this screen is decided in onClick and onGridItemClick.
 */
public class SPPersonFragmentV2 extends SPBaseFragment implements View.OnClickListener, PersonRecyclerGridAdapter.OnItemClickListener {

    private CircularImageView headerImageView;
    /**
     * One adapter per feature grid; each is created in initData and registers this fragment as its
     * item listener.
     */
    private PersonRecyclerGridAdapter yewuGridAdapter,zixunGridAdapter,bijiGridAdapter ;
    private ConstraintLayout clOrderAll,clAccountmanager;
    private TextView tvHuiyuanname, tvNickName, tvName,tvFensi, tvGuanZhu, tvHuozhanheshouchang, tvBaodanJifen, tvJianglijifen, tvGouwujifen, tvGouwujuan;
    private FrameLayout flDaifukuan,flDaifahuo,flDaishouhuo,flDaipingjia,flTuikuanshouhou,flBaodanjifen,flJianglijifen,flGouwujifen;
    private RecyclerView yewuGuanLiRecyclerView,zixunRecyclerView,biJiZiLiaoRecyclerView;
    private Button btChengHuiYuan;
    /**
     * Created and registered on the host activity at most once while non-null; onDestroy
     * unregisters it and clears the field so a later initSubView can register a fresh one.
     */
    private LoginBroadcastReceiver  loginBroadcastReceiver;

    /**
     * Each image array runs parallel to the label array after it: entry i of both becomes one grid
     * cell in initData. The loop runs over the image array's length, so a label array shorter than
     * its image array throws ArrayIndexOutOfBoundsException. The label text is also the key
     * onGridItemClick compares against, so renaming a label here means changing the matching
     * equals call too.
     */
    private int[] yewuImg ={R.drawable.icon_yejibaogao};
    private String[] yewuString = { "业绩报告", };
    private int[] zixunImg ={
             R.drawable.icon_chengweihuiyuan,  R.drawable.icon_guanyuwomen,
            R.drawable.icon_suoyouxiaoxi};
    private String[] zixunString = {"成为会员", "关于我们",
           "所有消息" };
    private int[] bijiImg ={ R.drawable.icon_wodebiji};
    private String[] bijiString = {"我的笔记" };

    /**
     * Cached instance shared by all callers of newInstance.
     */
    private static SPPersonFragmentV2 mFragment = null;
    private SPMainActivity mainActivity;

    /**
     * Creates the instance on the first call only; later calls in the same process return that
     * same object rather than a new fragment.
     */
    public static SPPersonFragmentV2 newInstance() {
        if (mFragment == null) {
            mFragment = new SPPersonFragmentV2();
        }
        return mFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host is SPMainActivity; any other host throws ClassCastException
        // here. mainActivity is later the context for the grid layout managers, the grid adapters
        // and several intents, so those need onAttach to have run first.
        mainActivity = (SPMainActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_personv2, container, false);
        // Setup is handed the freshly inflated view before that view is returned to the framework.
        init(rootView);
        return rootView;
    }

    @Override
    public void lazyInit(View rootView, Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // headerImageView is assigned only in initSubView, so null here means the views have not
        // been looked up yet and any setText below would throw NullPointerException.
        if (headerImageView == null) { //用户还没有进入Fragment页面

            return;
        }
        // Runs on every resume, so returning to this tab from another screen re-fetches the points
        // and the profile.
        if (SPMobileApplication.getInstance().isLogined()) {
            //获取个人积分和购物卷数量
            readIntegral();
            final SPUser loginUser = SPMobileApplication.getInstance().getLoginUser();
            if (loginUser != null) {
                // The avatar is loaded only when a head picture path is set; otherwise the image
                // view keeps what it showed before, which after a logout is the default head set
                // below or by the receiver.
                if (!SPStringUtils.isEmpty(loginUser.getHeadPic())) {
                    Glide.with(this).load(SPUtils.getImageUrl(loginUser.getHeadPic())).placeholder(R.drawable.icon_defalult_head).into(headerImageView);
                }
                //获取名字和会员等级username
                readgetUserInfo(loginUser);
            }

        } else {
            // Guest state: every counter shows 0, the level label shows the guest text and the
            // nickname a single placeholder character; the logout receiver in initSubView blanks
            // those two labels instead.
            headerImageView.setImageResource(R.drawable.icon_defalult_head);
            tvName.setText("");
            tvGouwujuan.setText("0");
            tvGouwujifen.setText("0");
            tvJianglijifen.setText("0");
            tvGuanZhu.setText("0");
            tvFensi.setText("0");
            tvHuozhanheshouchang.setText("0");
            tvBaodanJifen.setText("0");
            tvHuiyuanname.setText("游客");
            tvNickName.setText("一");
        }
    }

    @Override
    public void initSubView(View rootView) {
        // initEvent and initData read the fields assigned here, so they must run after this method
        // or their calls throw NullPointerException.
        tvHuiyuanname = rootView.findViewById(R.id.tv_fragment_personv2_huiyuanname);
        tvNickName = rootView.findViewById(R.id.tv_fragment_personv2_nickname);
        tvFensi = rootView.findViewById(R.id.tv_fragment_personv2_fensi);
        headerImageView = rootView.findViewById(R.id.iv_imageview_header);
        headerImageView.setOnClickListener(this);
        tvGuanZhu = rootView.findViewById(R.id.tv_fragment_personv2_guanzhu);
        tvHuozhanheshouchang = rootView.findViewById(R.id.tv_fragment_personv2_huozhanheshouchang);
        clOrderAll = rootView.findViewById(R.id.cl_fragment_personv2_order_all);
        flDaifukuan = rootView.findViewById(R.id.fl_fragment_personv2_daifukuan);
        flDaifahuo = rootView.findViewById(R.id.fl_fragment_personv2_daifahuo);
        flDaishouhuo = rootView.findViewById(R.id.fl_fragment_personv2_daishouhuo);
        flDaipingjia = rootView.findViewById(R.id.fl_fragment_personv2_daipingjia);
        flTuikuanshouhou = rootView.findViewById(R.id.fl_fragment_personv2_tuikuanshouhou);
        clAccountmanager = rootView.findViewById(R.id.cl_fragment_personv2_accountmanager);
        tvBaodanJifen = rootView.findViewById(R.id.tv_fragment_personv2_baodanjifen);
        tvJianglijifen = rootView.findViewById(R.id.tv_fragment_personv2_jianglijifen);
        tvGouwujifen = rootView.findViewById(R.id.tv_fragment_personv2_gouwujifen);
        tvGouwujuan = rootView.findViewById(R.id.tv_fragment_personv2_gouwujuan);
        biJiZiLiaoRecyclerView = rootView.findViewById(R.id.fragment_personv2_review_bijiziliao);
        yewuGuanLiRecyclerView = rootView.findViewById(R.id.fragment_personv2_review_yewuguanli);
        zixunRecyclerView = rootView.findViewById(R.id.fragment_personv2_review_zixunzhongxin);
        btChengHuiYuan = rootView.findViewById(R.id.main_third_chongzhi);
        flBaodanjifen = rootView.findViewById(R.id.fl_fragment_personv2_baodanjifen);
        flJianglijifen = rootView.findViewById(R.id.fl_fragment_personv2_jianglijifen);
        flGouwujifen = rootView.findViewById(R.id.fl_fragment_personv2_gouwujifen);
        tvName = rootView.findViewById(R.id.tv_fragment_personv2_name);
        // Layout managers are set here, before initData attaches adapters; mainActivity must
        // already be set by onAttach because it is the managers' context.
        setGongNengData(biJiZiLiaoRecyclerView);
        setGongNengData(yewuGuanLiRecyclerView);
        setGongNengData(zixunRecyclerView);
        // These five views are not stored in fields, so their listeners are attached directly on
        // lookup.
        rootView.findViewById(R.id.fl_fragment_personv2_gouwujuanjifen).setOnClickListener(this);
        rootView.findViewById(R.id.tv_fragment_personv2_setting).setOnClickListener(this);
        rootView.findViewById(R.id.ll_fragment_personv2_haibao).setOnClickListener(this);
        rootView.findViewById(R.id.fl_fragment_personv2_guanzhu).setOnClickListener(this);//关注
        rootView.findViewById(R.id.fl_fragment_personv2_fensi).setOnClickListener(this);//粉丝
        //广播事件
        if (loginBroadcastReceiver == null) {
            loginBroadcastReceiver = new LoginBroadcastReceiver();
            loginBroadcastReceiver.setOnLoginChangeListener(new LoginBroadcastReceiver.OnLoginChangeListener() {
                @Override
                public void OnLoginChange() {
                    // The receiver fires on any login change but only acts on a logout; after a
                    // login it leaves the views as they are until onResume reloads them.
                    if (!SPMobileApplication.getInstance().isLogined()) {
                        headerImageView.setImageResource(R.drawable.icon_defalult_head);
                        tvName.setText("");
                        tvGouwujuan.setText("0");
                        tvGouwujifen.setText("0");
                        tvJianglijifen.setText("0");
                        tvGuanZhu.setText("0");
                        tvFensi.setText("0");
                        tvHuozhanheshouchang.setText("0");
                        tvBaodanJifen.setText("0");
                        tvHuiyuanname.setText("");
                        tvNickName.setText("");
                    }
                }
            });
            IntentFilter filter = new IntentFilter();
            // This action string must match the one the sender broadcasts, or the reset never
            // runs.
            filter.addAction("com.pelsanor.mall.login_change");
            // Registered on the host activity, so onDestroy must unregister it from that same
            // activity.
            getActivity().registerReceiver(loginBroadcastReceiver, filter);
        }
    }

    private void setGongNengData(RecyclerView recyclerView) {
        // Four columns per row: each one-item grid fills one cell, and the three-item consulting
        // grid leaves its fourth cell empty.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(mainActivity, 4);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void initEvent() {
        // Needs initSubView to have assigned these fields first, otherwise each call throws
        // NullPointerException.
        clAccountmanager.setOnClickListener(this);
        clOrderAll.setOnClickListener(this);
        flDaifukuan.setOnClickListener(this);
        flDaifahuo.setOnClickListener(this);
        flDaishouhuo.setOnClickListener(this);
        flDaipingjia.setOnClickListener(this);
        flTuikuanshouhou.setOnClickListener(this);
        btChengHuiYuan.setOnClickListener(this);
        flBaodanjifen.setOnClickListener(this);
        flJianglijifen.setOnClickListener(this);
        flGouwujifen.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Rewrites the first entry with the same values the field initializer already holds, so
        // the grid is rebuilt identically each time initData runs.
        yewuImg[0] = R.drawable.icon_yejibaogao;
        yewuString[0] = "业绩报告";
        List<PersonGridBean> yewuList = new ArrayList<>();
        for (int i = 0; i < yewuImg.length; i++) {
            PersonGridBean gridBean = new PersonGridBean();
            gridBean.setPicUrl(yewuImg[i]);
            gridBean.setName(yewuString[i]);
            yewuList.add(gridBean);
        }
        // Each grid gets its own list, its own adapter and this fragment as listener, so a tap in
        // any of the three grids arrives in onGridItemClick with the cell label.
        yewuGridAdapter = new PersonRecyclerGridAdapter(yewuList, mainActivity);
        yewuGuanLiRecyclerView.setAdapter(yewuGridAdapter);
        yewuGridAdapter.setOnItemClickListener(this);

        // Three cells in a four-column grid, shown in this order: membership, about-us and
        // messages.
        zixunImg[0] = R.drawable.icon_chengweihuiyuan;
        zixunString[0] = "成为会员";
        zixunImg[1] = R.drawable.icon_guanyuwomen;
        zixunString[1] = "关于我们";
        zixunImg[2] = R.drawable.icon_suoyouxiaoxi;
        zixunString[2] = "所有消息";
        List<PersonGridBean> zixunList = new ArrayList<>();
        for (int i = 0; i < zixunImg.length; i++) {
            PersonGridBean gridBean = new PersonGridBean();
            gridBean.setPicUrl(zixunImg[i]);
            gridBean.setName(zixunString[i]);
            zixunList.add(gridBean);
        }
        zixunGridAdapter = new PersonRecyclerGridAdapter(zixunList, mainActivity);
        zixunRecyclerView.setAdapter(zixunGridAdapter);
        zixunGridAdapter.setOnItemClickListener(this);

        // Single-cell notes grid; its label routes to the personal page in onGridItemClick.
        bijiImg[0] = R.drawable.icon_wodebiji;
        bijiString[0] = "我的笔记";
        List<PersonGridBean> bijiList = new ArrayList<>();
        for (int i = 0; i < bijiImg.length; i++) {
            PersonGridBean gridBean = new PersonGridBean();
            gridBean.setPicUrl(bijiImg[i]);
            gridBean.setName(bijiString[i]);
            bijiList.add(gridBean);
        }
        bijiGridAdapter = new PersonRecyclerGridAdapter(bijiList, mainActivity);
        biJiZiLiaoRecyclerView.setAdapter(bijiGridAdapter);
        bijiGridAdapter.setOnItemClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // Every click needs a logged-in user. Branches below read loginUser without a null check,
        // relying on this guard.
        if (!SPMobileApplication.getInstance().isLogined()) {
            Intent intent = new Intent(getActivity(), SPLoginActivityV2.class);
            startActivity(intent);
            return;
        }
        SPUser loginUser = SPMobileApplication.getInstance().getLoginUser();
        int id = v.getId();
        // Branches are chosen by view id; an id with no branch falls through and does nothing.
        if (id == R.id.iv_imageview_header) { //头像

            Intent intent = new Intent(getActivity(), SPUserDetailsActivity.class);
            startActivity(intent);

        } else if (id == R.id.cl_fragment_personv2_order_all) {
            // All order shortcuts go through startupOrderList, which passes the status value as
            // the orderStatus extra.
            startupOrderList(SPOrderUtils.OrderStatus.all.value());

        } else if (id == R.id.cl_fragment_personv2_accountmanager) {
            //账户管理
            Intent intent = new Intent(getActivity(), SPCapitalManageActivityV2.class);
            startActivity(intent);

        } else if (id == R.id.fl_fragment_personv2_daifahuo) {
            startupOrderList(SPOrderUtils.OrderStatus.waitSend.value());

        } else if (id == R.id.fl_fragment_personv2_daifukuan) {
            startupOrderList(SPOrderUtils.OrderStatus.waitPay.value());

        } else if (id == R.id.fl_fragment_personv2_daipingjia) {
            //评论中心
            Intent intent = new Intent(getActivity(), SPCommentCenterActivity.class);
            // Passes the reviewed, unreviewed and service counts as held by the cached login user;
            // they are not refreshed before being sent.
            intent.putExtra("had", loginUser.getCommentCount());
            intent.putExtra("no", loginUser.getUnCommentCount());
            intent.putExtra("serve", loginUser.getServiceCount());
            startActivity(intent);

        } else if (id == R.id.fl_fragment_personv2_daishouhuo) {
            startupOrderList(SPOrderUtils.OrderStatus.waitReceive.value());

        } else if (id == R.id.fl_fragment_personv2_tuikuanshouhou) {
            // The after-sales entry first checks the token with the server, and the page opens
            // only when that check succeeds.
            checkTokenPastDue();

        } else if(id == R.id.main_third_chongzhi){
            //充值
            Intent intent = new Intent(getActivity(), SPMerchantsSettledV2Activity.class);
            startActivity(intent);

        } else if(id== R.id.tv_fragment_personv2_setting){
            //设置按钮
            Intent intent = new Intent(getActivity(), SPSettingListActivity.class);
            startActivity(intent);

        } else if (id == R.id.csl_capitalmanager_tixianjilu) {//提现记录
            String url = SPMobileHttptRequest.getRequestUrl("Distribut", "qr_code");
            Intent intent = new Intent(mainActivity, SPCommonWebActivity.class);
            intent.putExtra("web_title", "我的名片");
            intent.putExtra("web_url", url);
            startActivity(intent);

        }else if (id == R.id.ll_fragment_personv2_haibao) { //海报
            // The token is joined with an ampersand, so this relies on getRequestUrl returning a
            // URL that already has a query string.
            String url = SPMobileHttptRequest.getRequestUrl("Distribut", "qr_code") + "&token=" + loginUser.getToken();
            Intent intent = new Intent(mainActivity, SPCommonWebActivity.class);
            intent.putExtra("web_title", "我的名片");
            intent.putExtra("web_url", url);
            startActivity(intent);
        } else if (id == R.id.fl_fragment_personv2_baodanjifen) {
            //报单积分
            Intent intent = new Intent(mainActivity, FinancingActivity.class);
            // FINANCEINDEX selects what FinancingActivity shows: 1, 2 and 3 for the baodan,
            // jiangli and gouwu points frames respectively.
            intent.putExtra(FinancingActivity.FINANCEINDEX, "1");
            startActivity(intent);

        } else if (id == R.id.fl_fragment_personv2_jianglijifen) {
            Intent intent = new Intent(mainActivity, FinancingActivity.class);
            intent.putExtra(FinancingActivity.FINANCEINDEX, "2");
            startActivity(intent);

        } else if (id == R.id.fl_fragment_personv2_gouwujifen) {
            Intent intent = new Intent(mainActivity, FinancingActivity.class);
            intent.putExtra(FinancingActivity.FINANCEINDEX, "3");
            startActivity(intent);

        } else if (id == R.id.fl_fragment_personv2_gouwujuanjifen) {
            Intent intent = new Intent(getActivity(), SPCouponListActivity.class);
            startActivity(intent);

        } else if (id== R.id.fl_fragment_personv2_guanzhu){//关注
            Intent intent = new Intent(getActivity(), FocusonFansActivity.class);
            // FOCUSONTYPE 0 opens the following list and 1 the fans list for the same user id;
            // Integer.parseInt throws NumberFormatException if the cached id is not a plain
            // integer.
            intent.putExtra(FocusonFansActivity.FOCUSONTYPE,"0");
            intent.putExtra(FocusonFansActivity.FOCUSONFANSID,Integer.parseInt(loginUser.getUserID()));
            startActivity(intent);

        }else if (id== R.id.fl_fragment_personv2_fensi){//粉丝
            Intent intent = new Intent(getActivity(), FocusonFansActivity.class);
            intent.putExtra(FocusonFansActivity.FOCUSONTYPE,"1");
            intent.putExtra(FocusonFansActivity.FOCUSONFANSID,Integer.parseInt(loginUser.getUserID()));
            startActivity(intent);
        }
    }

    public void checkTokenPastDue() {

        // On a valid token the exchange page opens. On failure, only an expiry flag sends the user
        // to login, and any other error is dropped without a message.
        SPUserRequest.getTokenStatus(new SPSuccessListener() {
            @Override
            public void onRespone(String response, Object obj) {
                toExchange();
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String err, int flag) {

                boolean isTokenExpire = SPUtils.isTokenExpire(flag);

                if (isTokenExpire) {
                    toLoginPage();
                }
            }
        });
    }


    public void toExchange() {
        Intent intent = new Intent(getActivity(), SPCommonWebActivity.class);
        intent.putExtra("web_title", getResources().getString(R.string.title_exchange_list));
        String url = SPMobileHttptRequest.getRequestUrl("api", "order", "return_goods_index");
        intent.putExtra("web_url", url);
        startActivity(intent);
    }

    /**
     * onClick passes all, waitPay, waitSend or waitReceive from SPOrderUtils.OrderStatus as the
     * status.
     */
    public void startupOrderList(int orderStatus) {
        Intent intent = new Intent(getActivity(), SPOrderListActivity.class);
        intent.putExtra("orderStatus", orderStatus);
        startActivity(intent);
    }

    private void readgetUserInfo(SPUser user) {
        // Posts the user id as a string and fills the profile labels from the FindsUserInfo the
        // response parses into.
        String url = SPMobileHttptRequest.getRequestUrl("api", "Finds", "getUserInfo");
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", String.valueOf(user.getUserID()));
        SPBaseRequest.postRequest(url, requestParams, new SPSuccessListener() {
            @Override
            public void onRespone(String message, Object obj) {
                FindsUserInfo findsUserInfo;
                // The small loading toast is hidden on both success and failure, even when the
                // response object is null.
                hideLoadingSmallToast();
                if (obj == null) {
                    return;
                }
                Gson gson = new Gson();
                // Gson maps the response's string form onto FindsUserInfo. getUser() is
                // dereferenced without a null check, so a response lacking the user object throws
                // NullPointerException in the setText lines.
                findsUserInfo = gson.fromJson(obj.toString(), FindsUserInfo.class);
                if (findsUserInfo != null) {

                    // tvName and tvNickName both receive the nickname passed through isEmptyValue.
                    tvName.setText(StringUtils.getInstance().isEmptyValue(findsUserInfo.getUser().getNickname()));
                    tvFensi.setText(String.valueOf(findsUserInfo.getFansNum()));
                    tvGuanZhu.setText(String.valueOf(findsUserInfo.getFollowNum()));
                    // An empty likes-and-store value is shown as 0 rather than blank.
                    tvHuozhanheshouchang.setText(StringUtils.getInstance().isEmpty(findsUserInfo.getLikesAndStore())?"0":findsUserInfo.getLikesAndStore());
                    tvNickName.setText(StringUtils.getInstance().isEmptyValue(findsUserInfo.getUser().getNickname()));
                    tvHuiyuanname.setText(StringUtils.getInstance().isEmptyValue(findsUserInfo.getUser().getLevel_name()));

                }

            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String err, int flag) {
                hideLoadingSmallToast();
                // A null error string skips the toast, so such failures are silent.
                if (err != null) {
                    showFailedToast(err);
                }
            }
        });

    }
    //GridAdapter数据的回调
    @Override
    public void onGridItemClick(String name) {
        // Same login gate as onClick, applied before the name is checked.
        if (!SPMobileApplication.getInstance().isLogined()) {
            Intent intent = new Intent(getActivity(), SPLoginActivityV2.class);
            startActivity(intent);
            return;
        }
        if (name == null) {
            return;
        }
        SPUser loginUser = SPMobileApplication.getInstance().getLoginUser();

        // Matches on the cell label set in initData, so these strings must stay identical to the
        // entries in the label arrays; an unmatched name does nothing.
        if (name.equals("关于我们")) {
            Intent intent = new Intent(getActivity(), SPCommonWebActivity.class);
            intent.putExtra("web_title", getResources().getString(R.string.person_about_us));
            String url = SPMobileHttptRequest.getRequestUrl("api", "user", "about_us");
            intent.putExtra("web_url", url);
            mainActivity.startActivity(intent);

        } else if (name.equals("成为会员")) {
            Intent intent = new Intent(getActivity(), SPMerchantsSettledV2Activity.class);
            mainActivity.startActivity(intent);

        } else if (name.equals("业绩报告")) {
            Intent intent = new Intent(getActivity(), AwardReportActivity.class);
            mainActivity.startActivity(intent);

        } else if (name.equals("所有消息")) {
            Intent intent = new Intent(getActivity(), SPMessageCenterActivity.class);
            mainActivity.startActivity(intent);

        } else if (name.equals("我的笔记")) {
            Intent intent = new Intent(getActivity(), PersonalPageActivity.class);
            // userId is parsed to int here as in the follow and fan branches of onClick; a
            // non-numeric id throws NumberFormatException.
            intent.putExtra("userId", Integer.parseInt(loginUser.getUserID()));
            mainActivity.startActivity(intent);

        }
    }

    //获取个人积分和购物卷数量
    public void readIntegral() {

        // The success callback casts obj to JSONObject, so the request helper must deliver a
        // JSONObject or the cast throws ClassCastException.
        SPPersonRequest.postIntegral(new SPSuccessListener() {
            @Override
            public void onRespone(String response, Object obj) {
                JSONObject jsonResponse = (JSONObject) obj;
                try {
                    // The four reads run in order and stop at the first missing key. For example,
                    // if gwIntegral is absent, the baodan and jiangli labels already show new
                    // values while gouwu points and coupons keep their old text, and the
                    // JSONException is only printed.
                    tvBaodanJifen.setText(jsonResponse.getString("bdIntegral"));//报单积分
                    tvJianglijifen.setText(jsonResponse.getString("jlIntegral"));//奖励积分
                    tvGouwujifen.setText(jsonResponse.getString("gwIntegral"));//购物积分
                    tvGouwujuan.setText(jsonResponse.getString("gwCoupon"));//购物卷（总共多少数量）
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String err, int flag) {
                // Failures leave the four labels at their previous values; only a non-null message
                // is shown.
                if (err != null) {
                    showFailedToast(err);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the same activity the receiver was registered on and clears the field,
        // so the null check in initSubView allows a fresh registration if this cached instance is
        // reused.
        if (loginBroadcastReceiver != null) {
            getActivity().unregisterReceiver(loginBroadcastReceiver);
            loginBroadcastReceiver = null;
        }
    }
}
