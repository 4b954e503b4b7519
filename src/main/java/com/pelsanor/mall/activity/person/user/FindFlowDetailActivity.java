/*
 * Shows one discovery article, chosen by the id passed in the intent. It loads the article's
 * details and a paged list of its comments from the server, builds a view for each comment and
 * reply inside a vertical container, and lets the user like, bookmark, follow the author, share,
 * and post comments or replies. initSubViews reads the id and wires the views, and initData starts
 * the banner and sends the detail request and the first comment-page request together. The reply
 * field sits in a bottom bar: expanding it widens the field while a ValueAnimator slides the
 * right-hand icon group away, and touching elsewhere animates both back. The methods share
 * currentContainer (the comment a reply targets, or null for a top-level comment), isAnimating
 * (which blocks overlapping animations), and p with releaseFirstCount (comment paging).
 */
package com.pelsanor.mall.activity.person.user;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.CallSuper;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.pelsanor.mall.R;
import com.pelsanor.mall.SPMainActivity;
import com.pelsanor.mall.activity.common.SPBaseActivity;
import com.pelsanor.mall.activity.shop.SPProductDetailActivity;
import com.pelsanor.mall.adapter.FindFlowGoodsAdapter;
import com.pelsanor.mall.adapter.HorizontalSpaceItemDecoration;
import com.pelsanor.mall.adapter.NetworkImageHolderView;
import com.pelsanor.mall.entity.CommentsModel;
import com.pelsanor.mall.entity.FindsComments;
import com.pelsanor.mall.entity.FindsInfoModel;
import com.pelsanor.mall.entity.GoodsModel;
import com.pelsanor.mall.global.SPMobileApplication;
import com.pelsanor.mall.http.base.SPBaseRequest;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPMobileHttptRequest;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.popuwin.ShareBottomPowuWindow;
import com.pelsanor.mall.utils.SPUtils;
import com.pelsanor.mall.utils.StringUtils;
import com.pelsanor.mall.widget.GlideCircleTransform;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

/**
 * The activity is the click listener for the header buttons, the bottom-bar groups, and every
 * comment avatar and nickname it inflates, and it is also the item listener of the goods strip.
 */
@Deprecated
public class FindFlowDetailActivity  extends SPBaseActivity implements View.OnClickListener,ShareBottomPowuWindow.OnShareBottomItemClickListener,
        FindFlowGoodsAdapter.OnFindFlowOnItemClickListener {

    private String TAG =FindFlowDetailActivity.class.getSimpleName();
    /**
     * Intent extra key holding the article id. When the extra is absent, initSubViews falls back
     * to 0 and that 0 is sent to the server.
     */
    public static final String FINDFLOWID="id";

    private ConstraintLayout constraintLayout=null;
    private EditText etFlowDetail;
    private Button btFlow;
    private TextView tvTitle, tvTags, tvContent, tvTime, tvPingLun,tvPingLunShu,tvWenZhangShouChang,tvWenZhangLikedetail;
    private ImageView ivXiHuan,ivShouchang,ivFlowShare,ivUserheader;
    private RecyclerView recyclerView;
    private List<GoodsModel> goodsModelList;
    private FindFlowGoodsAdapter adapter;
    private ConvenientBanner convenientBanner;// 顶部广告栏控件
    /**
     * llParent holds the first-level comment views, and its last child is the "expand more"
     * TextView. currentContainer is the reply container of the first-level comment a reply will
     * attach to; null means the next send posts a top-level comment.
     */
    private LinearLayout llParent,currentContainer;
    /**
     * Widths of the input field and the icon group as first measured after layout. The expand and
     * close animations use the icon group's width as the distance to move, and etTextToClose
     * restores the field to the stored width.
     */
    private int defaultEditText = 0;
    private int defaultConstraintLayout = 0;
    /**
     * Comment page number, starting at 1. The expand-more button increments it before each further
     * request, and any value other than 1 makes the response remove the old button first.
     */
    private int p = 1;
    /**
     * Count of comments not yet shown, as reported by the server's extraComments. A value of 0 or
     * less turns the expand button into an inert "no more comments" label.
     */
    private int releaseFirstCount=0;
    /**
     * Set true just before an expand or close animation starts and cleared in onAnimationEnd.
     * Every entry point that animates returns early while it is set, so two animations never run
     * at once.
     */
    private boolean isAnimating = false;
    private int animatorDurtime = 2000;//动画时间
    private int id;//文章详情的id

    /**
     * Article comment total, seeded from the detail response and raised by one after each
     * successful post with a body, so the header text stays current without reloading.
     */
    private int totalCount;
    /**
     * Remains 0 until the detail response arrives, and onClick only sends a follow request when it
     * is positive.
     */
    private int wenZhangAuthorId;//文章作者id

    private ShareBottomPowuWindow shareBottomPowuWindow;
    private GlideCircleTransform glideCircleTransform;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_flow_detail);
        setBaseHeader();
    }

    @Override
    public void initSubViews() {
        // A missing extra yields 0, which is then used for both the detail request and the comment
        // request.
        id=getIntent().getIntExtra(FINDFLOWID,0);
        glideCircleTransform=new GlideCircleTransform(SPMobileApplication.getInstance());

        tvPingLunShu = findViewById(R.id.tv_find_flow_detail_message);
        ivXiHuan = findViewById(R.id.iv_find_flow_detail);
        ivShouchang = findViewById(R.id.iv_find_flow_detail_shouchang);
        tvWenZhangShouChang = findViewById(R.id.tv_find_flow_detail_shouchang);
        tvWenZhangLikedetail = findViewById(R.id.tv_find_flow_detail_like);
        constraintLayout = findViewById(R.id.csl_find_flow_detail_right_bottom);
        etFlowDetail = findViewById(R.id.et_find_flow_detail);
        btFlow = findViewById(R.id.bt_header_find_flow_detail);
        ivFlowShare= findViewById(R.id.iv_header_find_flow_detail_share);
        convenientBanner = findViewById(R.id.bt_header_find_flow_detail_banner);
        tvTitle = findViewById(R.id.tv_find_flow_title);
        tvTags = findViewById(R.id.tv_find_flow_model);
        tvContent = findViewById(R.id.tv_find_flow_model_content);
        tvTime = findViewById(R.id.tv_find_flow_detail_time);
        
        tvPingLun=findViewById(R.id.tv_find_flow_detail_pingluncount);
        recyclerView = findViewById(R.id.find_flow_detail_hosscorrow_recyclerview);

        llParent = findViewById(R.id.ll_find_flow_detail_parent);
        ivUserheader=findViewById(R.id.iv_header_find_flow_detail_userheader);

        findViewById(R.id.ll_find_flow_detail_start).setOnClickListener(this);
        findViewById(R.id.ll_find_flow_detail_like).setOnClickListener(this);
        findViewById(R.id.ll_find_flow_detail_pinglun).setOnClickListener(this);

        // The same list object is handed to the adapter, so the detail response fills the
        // horizontal goods strip by appending to it and calling notifyDataSetChanged.
        goodsModelList=new ArrayList<>();

        btFlow.setOnClickListener(this);
        ivFlowShare.setOnClickListener(this);

        // The goods strip is a horizontal LinearLayoutManager with a 10-unit gap decoration
        // between items.
        HorizontalSpaceItemDecoration horizontalSpaceItemDecoration=new HorizontalSpaceItemDecoration(10);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        adapter=new FindFlowGoodsAdapter(goodsModelList,this);
        adapter.setOnFindFlowOnItemClickListener(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(horizontalSpaceItemDecoration);
        recyclerView.setAdapter(adapter);
        // post defers the reads until after the first layout pass, when getWidth returns measured
        // sizes. Reading the widths directly here would give 0, and both animations would then
        // move nothing.
        etFlowDetail.post(new Runnable() {
            @Override
            public void run() {
                defaultEditText=etFlowDetail.getWidth();
                defaultConstraintLayout=constraintLayout.getWidth();
            }
        });
    }


    @Override
    public void initData() {
        // The two drawables are the banner's page-indicator states, centred below the pages.
        convenientBanner.setPageIndicator(
                new int[]{
                        R.drawable.shape_item_index_white,
                        R.drawable.shape_item_index_805ac0
                });

        convenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        // The banner advances every 4000 ms, and taps on banner items are ignored.
        convenientBanner.startTurning(4000);
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });
        // The loading toast is hidden by the comment response or by a failure of either request;
        // the detail success path does not hide it.
        showLoadingSmallToast();
        readGetFindsInfo(id);
        readGetfindsComments();
    }


    /**
     * A null or empty image list leaves the banner without pages. Otherwise each URL is shown
     * through NetworkImageHolderView.
     */
    public void setLoopView(List<String> stringList) {
        if (stringList == null || stringList.size() < 1) {
            return;
        }
        convenientBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new NetworkImageHolderView();
            }
        }, stringList);
    }

    @Override
    public void initEvent() {
        // The login check runs on every touch event, not only presses. Only ACTION_DOWN can expand
        // the field, and only while the field is narrower than the icon group, which is the
        // collapsed state. Returning false lets the EditText still take focus and open the
        // keyboard.
        etFlowDetail.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isLoginToLogin();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (etFlowDetail.getWidth()<constraintLayout.getWidth()) {
                        // isAnimating is cleared only in onAnimationEnd, so a tap during an
                        // animation is ignored.
                        if (isAnimating) {
                            return false;
                        }
                        etFlowDetail.setCursorVisible(true);
                        isAnimating = true;
                        etTextToExpand();
                        // The default hint means no reply target is in effect, so the send goes
                        // out as a top-level comment. A hint naming a user keeps the container set
                        // by the comment tap.
                        if (etFlowDetail.getHint().toString().equals("说些什么..")) {
                            currentContainer = null;
                        }
                    }
                }
                return false;
            }
        });

        // Only the IME send action is handled. Returning true consumes it, and other actions fall
        // through to default handling.
        etFlowDetail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                isLoginToLogin();
                if (actionId == EditorInfo.IME_ACTION_SEND) { //判断是否是发送键
                    if (currentContainer != null) {
                        CommentsModel model= (CommentsModel) currentContainer.getTag();
                        // The tagged model is the first-level comment. leaver 1 (reply to that
                        // comment) sends sub_user 0; any other leaver sends the model's sub_user,
                        // the author of the reply being answered.
                        readaddComment(1,model.getId(),model.getLeaver()!=1?model.getSub_user():0);
                    } else if (currentContainer==null) {
                        // A top-level comment targets the article id itself, with sub_user 0.
                        readaddComment(0,id,0);
                    }
                    return true;
                }
                return false;
            }
        });


        // Tapping the comment area hides the keyboard and collapses the field through onClick.
        // readaddComment triggers the same path with performClick.
        llParent.setOnClickListener(this);

    }

    /**
     * 展开回复edittext
     */
    private void etTextToExpand() {
        // The remainder lives in a one-element array so the anonymous update listener can change
        // it between frames.
        final int[] constrainStart = {defaultConstraintLayout};
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(animatorDurtime);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame moves the share of the remaining width given by the animated fraction
                // and keeps the rest as the new remainder. Example with defaultConstraintLayout 200:
                // fraction 0.1 gives step 20 and remainder 180; a next fraction of 0.3 gives step
                // 54 and remainder 126. At fraction 1 percent is 0, so the whole remainder moves
                // and the total shift is about 200, off only by rounding.
                float percent = 1 - (float) animation.getAnimatedValue();
                float step=constrainStart[0] - (constrainStart[0] *percent);
                constrainStart[0] =Math.round(constrainStart[0] * percent);
                constraintLayout.setTranslationX(constraintLayout.getTranslationX() + step);

                  // The field grows by the same rounded step the icon group slid right, so it
                  // fills the freed space. The cast requires the field's parent to be a
                  // LinearLayout.
                  LinearLayout.LayoutParams layoutLp=(LinearLayout.LayoutParams)etFlowDetail.getLayoutParams();
                  layoutLp.width=layoutLp.width+Math.round(step);
                  etFlowDetail.setLayoutParams(layoutLp);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    /**
     * 关闭回复edittext
     */
    private void etTextToClose(){
        // Uses the same shrinking-remainder scheme as etTextToExpand, but sets the icon group's
        // translation absolutely to remainder times percent, so it moves from about
        // defaultConstraintLayout back to 0. Example with 200: fraction 0.1 gives step 20,
        // remainder 180 and translation 162; at fraction 1 the translation is 0.
        final int[] constrainStart = {defaultConstraintLayout};
        // Captured so that the last frame, where translation reaches exactly 0, snaps the field to
        // its originally measured width and absorbs the rounding left by the per-frame steps.
        final int defaultEditWidth=defaultEditText;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0,1);
        valueAnimator.setDuration(animatorDurtime);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float percent = 1-(float) animation.getAnimatedValue();
                float step=constrainStart[0] - (constrainStart[0] *percent);
                constrainStart[0] =Math.round(constrainStart[0] * percent);
                constraintLayout.setTranslationX(constrainStart[0] *percent);

                LinearLayout.LayoutParams layoutLp=(LinearLayout.LayoutParams)etFlowDetail.getLayoutParams();
                if (constraintLayout.getTranslationX()==0) {
                    layoutLp.width=defaultEditWidth;
                } else {
                    layoutLp.width=layoutLp.width-Math.round(step);
                }

                etFlowDetail.setLayoutParams(layoutLp);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }


    /**
     * 获取发现详情
     * @param id
     */
    private void readGetFindsInfo(int id) {
        // Posts the article id to Finds/getFindsInfo and fills the header, banner, counters, state
        // icons, author avatar and goods strip from the parsed FindsInfoModel. A null body returns
        // without touching the views.
        String url= SPMobileHttptRequest.getRequestUrl("api", "Finds", "getFindsInfo");
        final RequestParams params = new RequestParams();
        params.put("id",String.valueOf(id));
        SPBaseRequest.postRequest(url, params, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object obj) {
                if (obj == null)
                    return;
                Gson gson = new Gson();
                FindsInfoModel findsInfoModel = gson.fromJson(obj.toString(), FindsInfoModel.class);
                List<String> imageUrl=findsInfoModel.getImgs();

                // The image URLs are rewritten in place in the model's own list, so the
                // setLoopView call below receives the prefixed URLs.
                for (int i = 0; i < imageUrl.size(); i++) {
                    imageUrl.set(i, SPUtils.returnHaveHttpoHttps(imageUrl.get(i)));
                }
                setLoopView(findsInfoModel.getImgs());
                tvTitle.setText(StringUtils.getInstance().isEmptyValue(findsInfoModel.getTitle()));
                // Builds "#tag1 #tag2 #", and the substring below drops the final '#'. Example:
                // tags x and y give "#x #y #", shown as "#x #y "; no tags gives "#", shown as an
                // empty string.
                String tag = "#";
                for (String str :findsInfoModel.getTags()) {
                    tag += str+" #";
                }
                tvTags.setText(tag);
                if (!StringUtils.getInstance().isEmpty(tvTags.getText().toString())) {
                    String str=tvTags.getText().toString();
                    tvTags.setText(str.substring(0,str.length()-1));
                }
                tvContent.setText(StringUtils.getInstance().isEmptyValue(findsInfoModel.getContents()));
                tvTime.setText(StringUtils.getInstance().isEmptyValue(findsInfoModel.getCreated_at()));
                // Seeds the running total that readaddComment increments after each post.
                totalCount=findsInfoModel.getComments();
                tvPingLun.setText(String.format("共%s条评论",String.valueOf(findsInfoModel.getComments())));

                // Goods image URLs are normalised before the goods are appended to the adapter's
                // list.
                for (GoodsModel goodsModel :findsInfoModel.getGoodsList()) {
                    goodsModel.setOriginal_img(SPUtils.returnHaveHttpoHttps(goodsModel.getOriginal_img()));
                }
                tvWenZhangLikedetail.setText(String.valueOf(findsInfoModel.getLikes()));
                tvWenZhangShouChang.setText(String.valueOf(findsInfoModel.getStore()));
                // The server's follow, store and like flags count as set when greater than 0, and
                // each picks the button text or icon.
                if (findsInfoModel.getIsFollow()>0) {
                    btFlow.setText("已关注");
                } else {
                    btFlow.setText("关注");
                }

                if (findsInfoModel.getIsStore()>0) {
                    ivShouchang.setImageResource(R.drawable.icon_shouchang);
                } else {
                    ivShouchang.setImageResource(R.drawable.icon_bushouchang);
                }

                if (findsInfoModel.getIsLike()>0) {
                    ivXiHuan.setImageResource(R.drawable.icon_xihuan);
                } else {
                    ivXiHuan.setImageResource(R.drawable.icon_buxihuan);
                }

                tvPingLunShu.setText(String.valueOf(findsInfoModel.getComments()));
                // The author id enables the follow button and is the id sent by readFollow.
                wenZhangAuthorId=findsInfoModel.getUser_id();
                Glide.with(SPMobileApplication.getInstance()).load(SPUtils.returnHaveHttpoHttps(
                        findsInfoModel.getUser().getHead_pic())).
                        transform(glideCircleTransform).into(ivUserheader);
                // Appends rather than replaces. The only call to this method is in initData, so
                // the strip is filled once.
                goodsModelList.addAll(findsInfoModel.getGoodsList());
                adapter.notifyDataSetChanged();
            }
        }, new SPFailuredListener() {

            @Override
            public void onRespone(String msg, int code) {
                hideLoadingSmallToast();
                if (msg != null)
                    showFailedToast(msg);

            }
        });
    }

    /**
     * 获取文章评论列表
     */
    private void readGetfindsComments() {
        // Requests page p, five per page, of first-level comments for this article. It appends
        // their views and then a fresh expand button.
        String url= SPMobileHttptRequest.getRequestUrl("api", "Finds", "getfindsComments");
        RequestParams params = new RequestParams();
        params.put("id",String.valueOf(id));
        params.put("p",String.valueOf(p));
        params.put("pageNum","5");
        SPBaseRequest.postRequest(url, params, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object obj) {
                hideLoadingSmallToast();
                if (null!=obj) {
                    Gson gson = new Gson();
                    FindsComments findsComments = gson.fromJson(obj.toString(), FindsComments.class);
                    // Refreshes the remaining-count value before createTextExpandMore reads it for
                    // the label.
                    releaseFirstCount = findsComments.getExtraComments();
                    if (p!=1) {
                        // On later pages the last child of llParent is the previous expand button;
                        // removing it before appending keeps exactly one button, always at the
                        // bottom.
                        TextView textView = (TextView) llParent.getChildAt(llParent.getChildCount()-1);
                        ((LinearLayout)textView.getParent()).removeView(textView);
                    }
                    loadFirstCommentLayout(findsComments.getCommentsList());
                    createTextExpandMore();
                }
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String msg, int code) {
                hideLoadingSmallToast();
                if (msg != null)
                    showFailedToast(msg);
            }
        });
    }

    /**
     * 创建展开更多的button
     */
    private void createTextExpandMore() {
        // The expand button is 44 dp tall with 7 dp side margins. With releaseFirstCount 3 it
        // reads "展开3条评论"; with 0 it reads "没有更多评论了".
        TextView textView=new TextView(this);
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,dip2px(FindFlowDetailActivity.this,44));
        params.setMargins(dip2px(FindFlowDetailActivity.this,7),0,dip2px(FindFlowDetailActivity.this,7),0);
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(ContextCompat.getColor(FindFlowDetailActivity.this,R.color.zi_8C75B3));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        textView.setBackground(ContextCompat.getDrawable(this,R.drawable.rectangular_solid_white_b_graydcdcdc));
        if (releaseFirstCount>0) {
            textView.setText(String.format("展开%s条评论",releaseFirstCount));
        } else {
            textView.setText("没有更多评论了");
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping while nothing remains does nothing. Otherwise the page number is
                // advanced before the request, and the response replaces this button.
                if (releaseFirstCount<=0) return;
                showLoadingSmallToast();
                p++;
                readGetfindsComments();
            }
        });
        llParent.addView(textView);
    }

    /**
     * 点赞
     * @param type
     * @param finds_id
     * @param imageView
     * @param textView
     */
    private void readFindsLike(final int type, int finds_id, final ImageView imageView, final TextView textView) {
        // Toggles a like, with type 1 for a comment (updating the given icon and count view) and
        // type 0 for the article (updating the header views, while the passed views are null). The
        // server's message text decides whether the like was added or removed.
        showLoadingSmallToast();
        String url= SPMobileHttptRequest.getRequestUrl("api", "Finds", "findsLike");
        RequestParams params = new RequestParams();
        params.put("type",String.valueOf(type));
        params.put("finds_id",String.valueOf(finds_id));
        SPBaseRequest.postRequest(url, params, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object obj) {
                hideLoadingSmallToast();

                if (type==1) {
                    // The count is kept as an Integer tag because a zero count is shown as empty
                    // text. Example: tag 1 and "取消点赞成功" give 0, empty text, and tag 0.
                    int num=(int)textView.getTag();
                    if (msg.equals("点赞成功")) {
                        num+=1;
                        textView.setText(String.valueOf(num));
                        imageView.setImageResource(R.drawable.icon_xihuan);
                    } else if (msg.equals("取消点赞成功")) {
                        num-=1;
                        if (num<=0) {
                            textView.setText("");
                            num=0;
                        }else if(num>0) {
                            textView.setText(String.valueOf(num));
                        }

                        imageView.setImageResource(R.drawable.icon_buxihuan);
                    }
                    // The tag is written back on every type-1 response, so a message matching
                    // neither case leaves it unchanged.
                    textView.setTag(num);
                } else if (type==0) {
                    // Parses the header count set from getLikes in readGetFindsInfo. A removed
                    // like never goes below 0.
                    int  num=Integer.parseInt(tvWenZhangLikedetail.getText().toString());
                    if (msg.equals("点赞成功")) {
                        tvWenZhangLikedetail.setText(String.valueOf(num+1));
                        ivXiHuan.setImageResource(R.drawable.icon_xihuan);
                    } else if (msg.equals("取消点赞成功")) {
                        num-=1;
                        if (num<=0)num=0;
                        tvWenZhangLikedetail.setText(String.valueOf(num));
                        ivXiHuan.setImageResource(R.drawable.icon_buxihuan);
                    }
                }

            }
        }, new SPFailuredListener() {

            @Override
            public void onRespone(String msg, int code) {
                hideLoadingSmallToast();
                if (msg != null)
                    showFailedToast(msg);

            }
        });
    }


    /**
     * 发布或者回复评论
     * @param type  0发布一级评论 1回复二级评论
     */
    private void readaddComment(final int type, int id, int subUserid) {
        // Empty input is rejected locally, before any request. type is 0 for a top-level comment
        // on the article id and 1 for a reply whose id is the first-level comment.
        if (StringUtils.getInstance().isEmpty(etFlowDetail.getText().toString())) {
            showFailedToast("内容不能为空");
            return;
        }
        String url= SPMobileHttptRequest.getRequestUrl("api", "Finds", "addComment");
        RequestParams params = new RequestParams();
        params.put("type",String.valueOf(type));
        params.put("target_id",String.valueOf(id));
        // sub_user goes as an int parameter, while the comment text is sent as a separate
        // multipart form field.
        params.put("sub_user",subUserid);
        List<MultipartBody.Part> param=new ArrayList<>();
        param.add(toRequestBodyOfText("contents",etFlowDetail.getText().toString()));
        SPBaseRequest.postJsonRequest(url, params, param, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object obj) {
                hideLoadingSmallToast();
                showSuccessToast("评论成功");
                // Resetting the hint to the default makes the next touch on the field treat the
                // input as a top-level comment (see the hint check in initEvent).
                etFlowDetail.setText("");
                etFlowDetail.setHint("说些什么..");
                llParent.performClick();//隐藏输入框

                if (obj!=null) {
                    if (type==0) {//发布一级评论
                        // A new top-level comment is placed below the existing ones: the expand
                        // button is removed, the single-comment list is inflated, and the button
                        // is re-added at the end.
                        TextView textView = (TextView) llParent.getChildAt(llParent.getChildCount()-1);
                        ((LinearLayout)textView.getParent()).removeView(textView);
                        CommentsModel commentsModel = new Gson().fromJson(obj.toString(), CommentsModel.class);
                        if (commentsModel != null) {
                            List<CommentsModel> commentsModelList =new ArrayList<>();
                            commentsModelList.add(commentsModel);
                            loadFirstCommentLayout(commentsModelList);
                        }
                        createTextExpandMore();
                    } else if (type==1) {//回复二级评论
                        // The new reply is added to the parent's in-memory list, and the view is
                        // only built when the expand button is hidden, that is when all replies
                        // were already shown. Example: three replies loaded and the list now holds
                        // four, so the button is shown and clicked, loadSecondCommentLayout
                        // renders the one new row and hides the button again. With more than five
                        // loaded, the button stays for the user to tap.
                        CommentsModel commentsModel = new Gson().fromJson(obj.toString(), CommentsModel.class);
                        CommentsModel containerModel= (CommentsModel) currentContainer.getTag();
                        if (containerModel.getCommentsList()==null) {
                            containerModel.setCommentsList(new ArrayList<CommentsModel>());
                        }
                        containerModel.getCommentsList().add(commentsModel);
                        currentContainer.setTag(containerModel);
                        if (containerModel.getTvExpandmore().getVisibility() == View.GONE) {
                            containerModel.getTvExpandmore().setText("展开更多回复");
                            containerModel.getTvExpandmore().setVisibility(View.VISIBLE);

                            if (containerModel.getHaveLoadSecCount()<=5) {
                                containerModel.getTvExpandmore().performClick();
                            }
                        }
                    }
                    // The total only moves when the server returned a body.
                    totalCount+=1;
                    tvPingLun.setText(String.format("共%s条评论", String.valueOf(totalCount)));
                }
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String msg, int code) {
                hideLoadingSmallToast();
                if (msg != null)
                    showFailedToast(msg);
            }
        });
    }

    /**
     * 文章收藏和取消收藏
     */
    private void readfindsStore(){
        // Toggles the bookmark on the article. The message text picks the icon, and the count is
        // parsed from the displayed number set in readGetFindsInfo.
        showLoadingSmallToast();
        String url= SPMobileHttptRequest.getRequestUrl("api", "Finds", "finds_store");
        RequestParams params = new RequestParams();
        params.put("finds_id",String.valueOf(id));
        SPBaseRequest.postRequest(url, params, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object obj) {
                hideLoadingSmallToast();
                StringUtils.getInstance().isEmpty(tvWenZhangShouChang.getText().toString());
                int storeCount = Integer.parseInt(tvWenZhangShouChang.getText().toString());
                if (msg.equals("收藏成功")) {
                    tvWenZhangShouChang.setText(String.valueOf(storeCount + 1));
                    ivShouchang.setImageResource(R.drawable.icon_shouchang);
                } else if (msg.equals("取消收藏成功")) {
                    ivShouchang.setImageResource(R.drawable.icon_bushouchang);
                    tvWenZhangShouChang.setText(String.valueOf(storeCount - 1));
                }
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String msg, int code) {
                hideLoadingSmallToast();
                if (msg != null)
                    showFailedToast(msg);
            }
        });
    }

    //创建Text类型
    private MultipartBody.Part toRequestBodyOfText(String key, String value) {
        // Builds a plain form-data part with no file name, used for the comment text.
        return MultipartBody.Part.createFormData(key,value);
    }

    /**
     * 关注
     * @param id
     */
    private void readFollow(int id) {
        // Toggles following the given user. Any message other than "关注成功" leaves the button
        // reading "关注".
        String url= SPMobileHttptRequest.getRequestUrl("api", "Finds", "follow");
        RequestParams params = new RequestParams();
        params.put("id",String.valueOf(id));
        SPBaseRequest.postRequest(url, params, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object obj) {
                hideLoadingSmallToast();

                if (msg.equals("关注成功")) {
                    btFlow.setText("已关注");
                } else {
                    btFlow.setText("关注");
                }
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String msg, int code) {
                hideLoadingSmallToast();
                if (msg != null)
                    showFailedToast(msg);
            }
        });
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel. Example: 7 dp at density 3.0
        // gives 21.5, so 21; 44 dp at density 2.75 gives 121.5, so 121.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 一级
     *
     * @param commentsModelList
     */
    private void loadFirstCommentLayout(List<CommentsModel> commentsModelList) {
        // One builder serves every row and is cleared at the end of each iteration, so each
        // comment's text starts empty.
        SpannableStringBuilder spannableString=new SpannableStringBuilder();
        for (int i = 0; i < commentsModelList.size(); i++) {
            final CommentsModel commentsModel = commentsModelList.get(i);
            View commentView = getLayoutInflater().inflate(R.layout.view_comment_first, llParent, false);
            ImageView ivHeadPic = commentView.findViewById(R.id.iv_view_comment_fisrt_headerpic);
            TextView tvNickName = commentView.findViewById(R.id.tv_view_comment_first_nickname);
            LinearLayout llLike=commentView.findViewById(R.id.ll_view_comment_first_like);
            TextView tvAuthor=commentView.findViewById(R.id.tv_view_comment_first_author);
            final ImageView ivLike = commentView.findViewById(R.id.iv_view_comment_first_like);
            final TextView tvDianZan = commentView.findViewById(R.id.tv_view_comment_first_dianzan);
            TextView tvCommentContent = commentView.findViewById(R.id.tv_view_comment_first_content);
            final LinearLayout llSecondParent = commentView.findViewById(R.id.ll_view_comment_second_parent);
            Glide.with(SPMobileApplication.getInstance()).load(SPUtils.returnHaveHttpoHttps(commentsModel.
                    getUsersInfo().getHead_pic())).transform(glideCircleTransform).into(ivHeadPic);
            tvNickName.setText(StringUtils.getInstance().isEmptyValue(commentsModel.getUsersInfo().getNickname()));
            final TextView tvExpandMore = commentView.findViewById(R.id.tv_view_comment_first_expandmore);
            //以下是创建颜色字体大小区别的textview
                spannableString.append(StringUtils.getInstance().isEmptyValue(commentsModel.getContents())).append("  ");
            spannableString.append(StringUtils.getInstance().isEmptyValue(commentsModel.getTimestamp()));
                //设置字体大小
                spannableString.setSpan(new TextAppearanceSpan(this, R.style.comment_time), commentsModel.getContents().length(), commentsModel.getTimestamp().length()+commentsModel.getContents().length()+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvCommentContent.setText(spannableString);
            // Marks comments whose isAuthor flag is 1.
            if (commentsModel.getIsAuthor()==1) {
                tvAuthor.setVisibility(View.VISIBLE);
            } else {
                tvAuthor.setVisibility(View.GONE);
            }
            // The nickname's tag uses the default key and the avatar's uses first_key; onClick
            // reads them the same way, telling the two apart by view type.
            ivHeadPic.setOnClickListener(this);
            tvNickName.setOnClickListener(this);
            tvNickName.setTag(commentsModel);
            ivHeadPic.setTag(R.id.first_key,commentsModel);
            llLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isLoginToLogin();
                    readFindsLike(1,commentsModel.getId(),ivLike,tvDianZan);
                }
            });

            tvCommentContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isLoginToLogin();
                    // leaver 1 tells the send handler this is a reply to the first-level comment
                    // itself. The container's tag is set to this model so the handler can read its
                    // id.
                    commentsModel.setLeaver(1);//一级回复二级
                    etFlowDetail.setHint(String.format("回复:%s",StringUtils.getInstance().isEmptyValue(commentsModel.getUsersInfo().getNickname())));

                    currentContainer=llSecondParent;
                    currentContainer.setTag(commentsModel);

                    etFlowDetail.requestFocus();//获取焦点 光标出现
                    showKeybord(etFlowDetail);//弹出软键盘
                }
            });

            // Each tap renders up to five more replies from the already loaded list, with no
            // further request.
            tvExpandMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadSecondCommentLayout(llSecondParent,5);
                }
            });
            // The model keeps its expand view so loadSecondCommentLayout and readaddComment can
            // show or hide it.
            commentsModel.setTvExpandmore(tvExpandMore);
            if (commentsModel.getLike()>0) {
                tvDianZan.setText(String.valueOf(commentsModel.getLike()));
                tvDianZan.setTag(commentsModel.getLike());
            } else {
                tvDianZan.setText("");
                tvDianZan.setTag(0);
            }
            if (commentsModel.getIsLike()>0) {
                ivLike.setImageResource(R.drawable.icon_xihuan);
            } else {
                ivLike.setImageResource(R.drawable.icon_buxihuan);
            }
            // The tag has to be set before loadSecondCommentLayout, which reads the parent model
            // from it.
            llSecondParent.setTag(commentsModel);
            loadSecondCommentLayout(llSecondParent,5);


            llParent.addView(commentView);
            spannableString.clear();
        }
    }

    /**
     * 加载子评论
     *
     * @param llSecondParent     每一个一级评论下面加载子评论的父类容器
     * @param loadCount 加载的评论数
     */
    private void loadSecondCommentLayout(final LinearLayout llSecondParent, int loadCount) {
        // The parent model comes from the container's tag and carries both the full reply list and
        // the count already rendered.
        final CommentsModel parentModel = (CommentsModel) llSecondParent.getTag();
        parentModel.getId();
        if (parentModel == null || parentModel.getCommentsList() == null) {
            return;
        }
        // Picks the slice to render. Example with 12 replies and loadCount 5: loaded 0 renders 0–4
        // and keeps "more"; loaded 5 renders 5–9; loaded 10 renders 10–11 and clears "more";
        // loaded 12 returns at once without touching the button.
        int size=parentModel.getCommentsList().size();//获取二级评论的总条数
        if (size <= 0) return;
        if ((size-parentModel.getHaveLoadSecCount())>loadCount) {
            parentModel.setChildHaveMore(true);
            size=parentModel.getHaveLoadSecCount()+loadCount;
        } else if ((size-parentModel.getHaveLoadSecCount())==0) {
            parentModel.setChildHaveMore(false);
            return;
        } else {
            parentModel.setChildHaveMore(false);
        }

        SpannableStringBuilder spannableString=new SpannableStringBuilder();
        int currentLoadSecCount=0;
        // The loop runs from the already rendered count up to the clamped size, so earlier rows
        // are never inflated twice.
        for (int i = parentModel.getHaveLoadSecCount(); i <size ; i++) {
            currentLoadSecCount+=1;
            final CommentsModel childModel = parentModel.getCommentsList().get(i);

            View view = getLayoutInflater().inflate(R.layout.view_comment_second, llSecondParent, false);
            ImageView ivSecondHeadPic = view.findViewById(R.id.iv_view_comment_second_headerpic);
            TextView  tvSecondNickName = view.findViewById(R.id.tv_view_comment_second_nickname);
            LinearLayout llLike=view.findViewById(R.id.ll_view_comment_second_like);
            final ImageView ivLike = view.findViewById(R.id.iv_view_comment_second_like);
            final TextView  tvDianZan = view.findViewById(R.id.tv_view_comment_second_count);
            TextView  tvSecondContent = view.findViewById(R.id.tv_view_comment_second_content);

            ivSecondHeadPic.setOnClickListener(this);
            tvSecondNickName.setOnClickListener(this);
            tvSecondNickName.setTag(childModel);
            ivSecondHeadPic.setTag(R.id.first_key,childModel);

            // Rows without user info skip the avatar load and the nickname text.
            if (childModel.getUsersInfo()!=null) {
                Glide.with(SPMobileApplication.getInstance()).load(
                        SPUtils.returnHaveHttpoHttps(childModel.getUsersInfo().getHead_pic())).
                        transform(glideCircleTransform).placeholder(R.drawable.icon_defalult_head).into(ivSecondHeadPic);
                tvSecondNickName.setText(StringUtils.getInstance().isEmptyValue(childModel.getUsersInfo().getNickname()));
            }

            if (childModel.getLike()>0) {
                tvDianZan.setText(String.valueOf(childModel.getLike()));
                tvDianZan.setTag(childModel.getLike());
            } else {
                tvDianZan.setText("");
                tvDianZan.setTag(0);
            }
            if (childModel.getIsLike()>0) {
                ivLike.setImageResource(R.drawable.icon_xihuan);
            } else {
                ivLike.setImageResource(R.drawable.icon_buxihuan);
            }


            llLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isLoginToLogin();
                    readFindsLike(1,childModel.getId(),ivLike,tvDianZan);
                }
            });

            if (childModel.getSubUsersInfo()!=null) {
                // Styles "@nickname" by starting at index 2, just after the two characters of
                // "回复". Example: nickname "Ann" gives "回复@Ann" with the span from 2 to 6.
                spannableString.append("回复");
                spannableString.append("@");
                spannableString.append(StringUtils.getInstance().isEmptyValue(childModel.getSubUsersInfo().getNickname()));
                int start=spannableString.toString().length();
                //设置字体大小
                spannableString.setSpan(new TextAppearanceSpan(this, R.style.comment_alt_who), 2,start , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.append(StringUtils.getInstance().isEmptyValue(childModel.getContents())).append("  ");
                spannableString.append(StringUtils.getInstance().isEmptyValue(childModel.getTimestamp()));
                // The three characters of "回复@" plus the nickname and contents lengths put start2
                // on the first separator space. Example: "Ann", "ok" and "1m" give "回复@Annok  1m",
                // with the time span from 8 to 12.
                int start2=childModel.getContents().length()+3+childModel.getSubUsersInfo().getNickname().length();
                int end=spannableString.toString().length();
                //设置字体大小
                spannableString.setSpan(new TextAppearanceSpan(this, R.style.comment_time), start2, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvSecondContent.setText(spannableString);
            } else {
                spannableString.append(StringUtils.getInstance().isEmptyValue(childModel.getContents())).append("  ");
                spannableString.append(StringUtils.getInstance().isEmptyValue(childModel.getTimestamp()));
                //设置字体大小
                spannableString.setSpan(new TextAppearanceSpan(this, R.style.comment_time), childModel.getContents().length(), childModel.getTimestamp().length()+childModel.getContents().length()+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvSecondContent.setText(spannableString);
            }

            tvSecondContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isLoginToLogin();
                    // leaver 2 marks a reply to a reply; the container tag stays the parent, so
                    // the request targets the parent comment id, and sub_user names the reply's
                    // author.
                    parentModel.setLeaver(2);//二级回复二级
                    parentModel.setSub_user(childModel.getUser_id());
                    // The "@:" hint, unlike the default hint, keeps currentContainer when the
                    // field is touched, so the send stays a reply.
                    etFlowDetail.setHint(String.format("@:%s",StringUtils.getInstance().isEmptyValue(childModel.getUsersInfo().getNickname())));
                    currentContainer=llSecondParent;
                    currentContainer.setTag(parentModel);

                    etFlowDetail.requestFocus();//获取焦点 光标出现
                    showKeybord(etFlowDetail);//弹出软键盘
                }
            });

            llSecondParent.addView(view);
            spannableString.clear();
        }

        // Recording the rendered count is what lets the next call continue where this one stopped.
        parentModel.setHaveLoadSecCount(parentModel.getHaveLoadSecCount()+currentLoadSecCount);
        // The expand view is shown only while replies remain in memory.
        if (parentModel.isChildHaveMore()) {
            parentModel.getTvExpandmore().setVisibility(View.VISIBLE);
            parentModel.getTvExpandmore().setText("展开更多回复");
        } else {
            parentModel.getTvExpandmore().setVisibility(View.GONE);
        }
    }

    /**
     * 未登录时跳转登录页
     */
    private void isLoginToLogin() {
        // Only starts the login screen. It returns nothing, so each caller goes on with its own
        // work afterwards.
        if (!SPMobileApplication.getInstance().isLogined()) {
            Intent intent = new Intent(this, SPLoginActivityV2.class);
            // CLEAR_TOP with SINGLE_TOP brings an existing login activity in the task to the front
            // instead of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            return;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_view_comment_fisrt_headerpic:
            case R.id.tv_view_comment_first_nickname:
            case R.id.iv_view_comment_second_headerpic:
            case R.id.tv_view_comment_second_nickname:
                CommentsModel commentsModel = null;
                // Nickname TextViews carry the model in the default tag, and avatar ImageViews
                // carry it under first_key.
                if (v instanceof TextView) { //控件是textview
                    commentsModel = (CommentsModel) v.getTag();
                } else if (v instanceof ImageView) {
                    commentsModel = (CommentsModel) v.getTag(R.id.first_key);
                }
                if (commentsModel == null)
                    return;
                int usrId=commentsModel.getUser_id();
                Intent intent = new Intent(this, PersonalPageActivity.class);
                intent.putExtra("userId",usrId );
                startActivity(intent);
                break;
            case R.id.bt_header_find_flow_detail:
                isLoginToLogin();
                // Follow requests wait until the detail response has supplied the author id.
                if (wenZhangAuthorId>0) {
                    readFollow(wenZhangAuthorId);
                }
                break;
            case R.id.iv_header_find_flow_detail_share:
                showPopuWindowAll();
                break;
            case R.id.ll_find_flow_detail_parent:
                // Uses the focused view's window token to hide the keyboard, and hideSoftInput
                // also collapses the field.
                hideSoftInput(getCurrentFocus().getWindowToken());
                break;
            case R.id.ll_find_flow_detail_start:
                isLoginToLogin();
                readfindsStore();
                break;
            case R.id.ll_find_flow_detail_like:
                isLoginToLogin();
                // Type 0 updates the header views, so the null views are never used.
                readFindsLike(0,id,null,null);
                break;
            case R.id.ll_find_flow_detail_pinglun:
                isLoginToLogin();
                // Opening the field from the comment button always targets the article, so the
                // hint is reset and the reply container cleared.
                if (isAnimating) return;
                etFlowDetail.setHint("说些什么..");
                etFlowDetail.setCursorVisible(true);
                isAnimating = true;
                etTextToExpand();
                currentContainer=null;
                break;
        }
    }

    /**
     * 展示分享popuwindow
     *
     */
    public void showPopuWindowAll() {
        // The share popup is created on first use and reused afterwards.
        if (shareBottomPowuWindow == null) {
            shareBottomPowuWindow = new ShareBottomPowuWindow(this, getWindow().getDecorView());
            shareBottomPowuWindow.setOnShareBottomItemClickListener(this);
        }
        shareBottomPowuWindow.showPowuWindow();
    }


    /**
     * Share item selections are ignored.
     */
    @Override
    public void OnShareBottomItemClick(int position) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every inflated comment view when the activity is destroyed.
        llParent.removeAllViews();
    }

    /**
     * 关闭键盘事件
     *
     * @param ev
     * @return
     */
    @CallSuper
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each press, a focused EditText touched outside its bounds loses the keyboard and the
        // field collapses. The event is always passed on, so normal dispatch continues.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyBord(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    // 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时没必要隐藏
// Return whether touch the view.
    protected boolean isShouldHideKeyBord(View v, MotionEvent event) {
        // Only a focused EditText can trigger hiding. Bounds come from its window location, and
        // the strict comparisons mean a touch exactly on an edge counts as outside.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // Touch the Edittext
                return false;
            } else {
                return true;
            }

        }

        return false;
    }

    private void hideSoftInput(IBinder token) {
        // Acts only when the field is wider than the icon group, which is the expanded state. When
        // collapsed, it neither animates nor hides the keyboard.
        if (etFlowDetail.getWidth()>constraintLayout.getWidth()) {
            if (isAnimating) return;
            isAnimating = true;
            etFlowDetail.setCursorVisible(false);
            etTextToClose();
            // A null token still starts the close animation but skips the keyboard call.
            if (token != null) {
                InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 弹出软键盘
     */
    private void showKeybord(View view) {
        // Acts only from the collapsed state: it expands the field and then asks the input method
        // to show the keyboard for the given view. When the field is already expanded, nothing
        // happens here.
        if (etFlowDetail.getWidth()<constraintLayout.getWidth()) {
            if (isAnimating) return;
            etFlowDetail.setCursorVisible(true);
            isAnimating = true;
            etTextToExpand();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null)
            {
                view.requestFocus();
                imm.showSoftInput(view, 0);
            }
        }


    }

    @Override
    public void OnFindFlowItem(GoodsModel goodsModel) {
        // Opens the product page with the goods id passed as a string under "goodsID", using the
        // main activity instance as the intent's context.
        Intent intent = new Intent(SPMainActivity.getmInstance(), SPProductDetailActivity.class);
        intent.putExtra("goodsID",String.valueOf(goodsModel.getGoods_id()));
        startActivity(intent);
    }
}
