/*
 * Shows one discovery article with its comment thread, and lets a logged-in user like it, store
 * it, follow its author, share it, and post comments or replies. initSubViews binds the views and
 * adapters. initData starts the banner and two POST requests, and initEvent wires the bottom
 * input; each request's success callback writes straight into views and lists. The bottom input
 * widens by animation while the right-hand button group slides out, and isAnimating keeps only one
 * animation running at a time. optionCommentModel holds the reply target picked from a comment
 * row, and null means a new top-level comment.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.headerfooter.songhang.library.SmartRecyclerAdapter;
import com.loopj.android.http.RequestParams;
import com.pelsanor.mall.R;
import com.pelsanor.mall.SPMainActivity;
import com.pelsanor.mall.activity.common.SPBaseActivity;
import com.pelsanor.mall.activity.shop.SPProductDetailActivity;
import com.pelsanor.mall.adapter.FindFlowDetailPingLunAdapter;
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

public class FindFlowDetailActivityV2 extends SPBaseActivity implements View.OnClickListener, ShareBottomPowuWindow.OnShareBottomItemClickListener, FindFlowGoodsAdapter.OnFindFlowOnItemClickListener, FindFlowDetailPingLunAdapter.OnContentReplyListener {
    /**
     * Intent extra key for the article id. initSubViews reads it with getIntExtra, so a missing
     * extra gives id 0.
     */
    public static final String FINDFLOWID = "id";
    private String TAG = FindFlowDetailActivityV2.class.getSimpleName();
    private ConvenientBanner convenientBanner;
    private TextView tvTitle;
    private TextView tvTags;
    private TextView tvContent;
    private TextView tvTime;
    private RecyclerView goodsRecyclerView;
    private TextView tvPingLun;
    private RecyclerView pingLunRecyclerView;
    private List<GoodsModel> goodsModelList;
    private FindFlowGoodsAdapter goodsAdapter;
    private GlideCircleTransform glideCircleTransform;
    private TextView tvPingLunShu;
    private ImageView ivXiHuan;
    private ImageView ivShouchang;
    private TextView tvWenZhangShouChang;
    private TextView tvWenZhangLikedetail;
    /**
     * Article id from the intent. Depending on the request it is sent as id, finds_id or
     * target_id.
     */
    private int id;
    /**
     * Every top-level comment from every loaded page, plus each newly posted top-level comment,
     * each with its full reply list. returnParentModel searches it to find a reply's parent.
     */
    private List<CommentsModel> commentsModelList;
    private FindFlowDetailPingLunAdapter findFlowDetailPingLunAdapter;
    private ConstraintLayout constraintLayout = null;
    public EditText etFlowDetail;
    /**
     * Widths measured once in the post() callback in initSubViews. Both animations start from
     * defaultConstraintLayout, and etTextToClose restores the field to defaultEditText when the
     * slide ends. Both stay 0 until that first layout pass.
     */
    private int defaultEditText = 0;
    private int defaultConstraintLayout = 0;
    /**
     * Comment page number sent by readGetfindsComments, starting at page 1, with five top-level
     * comments per page.
     */
    public int p = 1;
    /**
     * Number of further top-level comments reported by the server. addPingLunData turns it into
     * the footer text, and a newly posted comment reuses it so the footer keeps the same text.
     */
    private int releaseFirstCount = 0;
    /**
     * Set before either field animation starts and cleared in its onAnimationEnd. Every entry
     * point that animates returns early while it is true.
     */
    private boolean isAnimating = false;
    /**
     * Length of both field animations in milliseconds.
     */
    private int animatorDurtime = 2000;
    private Button btFlow;
    private ShareBottomPowuWindow shareBottomPowuWindow;
    private ImageView ivFlowShare;
    private ImageView ivUserheader;
    /**
     * Reply target picked in onContentReplay; null sends a top-level comment on the article.
     * Clicking the bottom comment button resets it to null.
     */
    private CommentsModel optionCommentModel = null;
    /**
     * Author's user id, 0 until readGetFindsInfo fills it in. The follow button does nothing while
     * it is not positive.
     */
    private int wenZhangAuthorId = 0;
    /**
     * Header comment total, seeded from the article info and raised by one on each successful
     * post.
     */
    private int totalCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setBaseHeader and before any findViewById call in
        // initSubViews.
        setContentView(R.layout.activity_find_flowdetail_v2);
        setBaseHeader();
    }


    @Override
    public void initSubViews() {
        id = getIntent().getIntExtra(FINDFLOWID, 0);

        // Inflated with no parent, so the XML root's layout params are dropped; the next line
        // gives the header full width and wrap-content height.
        View headerView = getLayoutInflater().inflate(R.layout.header_find_flowdetail, null);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        convenientBanner = headerView.findViewById(R.id.bt_header_find_flow_detail_banner);
        tvTitle = headerView.findViewById(R.id.tv_find_flow_title);
        tvTags = headerView.findViewById(R.id.tv_find_flow_model);
        tvContent = headerView.findViewById(R.id.tv_find_flow_model_content);
        tvTime = headerView.findViewById(R.id.tv_find_flow_detail_time);
        goodsRecyclerView = headerView.findViewById(R.id.find_flow_detail_hosscorrow_recyclerview);
        tvPingLun = headerView.findViewById(R.id.tv_find_flow_detail_pingluncount);

        // Unlike the header views above, the comment list and the bottom-bar views below come from
        // the activity layout.
        pingLunRecyclerView = findViewById(R.id.find_flowdetailv2_recyclerview);
        commentsModelList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        pingLunRecyclerView.setLayoutManager(linearLayoutManager);
        findFlowDetailPingLunAdapter = new FindFlowDetailPingLunAdapter(this);
        findFlowDetailPingLunAdapter.setOnContentReplyListener(this);
        // SmartRecyclerAdapter wraps the comment adapter and puts the article header in as its
        // first row, so the article and its comments scroll as one list.
        SmartRecyclerAdapter smartRecyclerAdapter = new SmartRecyclerAdapter(findFlowDetailPingLunAdapter);
        smartRecyclerAdapter.setHeaderView(headerView);

        pingLunRecyclerView.setAdapter(smartRecyclerAdapter);

        HorizontalSpaceItemDecoration horizontalSpaceItemDecoration = new HorizontalSpaceItemDecoration(10);
        LinearLayoutManager goodsLinearManager = new LinearLayoutManager(this);
        goodsLinearManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        goodsModelList = new ArrayList<>();
        // The adapter is given goodsModelList itself. readGetFindsInfo later appends to this same
        // list and then calls notifyDataSetChanged.
        goodsAdapter = new FindFlowGoodsAdapter(goodsModelList, this);
        goodsAdapter.setOnFindFlowOnItemClickListener(this);
        goodsRecyclerView.setLayoutManager(goodsLinearManager);
        goodsRecyclerView.addItemDecoration(horizontalSpaceItemDecoration);
        goodsRecyclerView.setAdapter(goodsAdapter);
        // Circle transform used for the author avatar in readGetFindsInfo.
        glideCircleTransform = new GlideCircleTransform(SPMobileApplication.getInstance());
        tvPingLunShu = findViewById(R.id.tv_find_flow_detail_message);
        ivXiHuan = findViewById(R.id.iv_find_flow_detail);
        ivShouchang = findViewById(R.id.iv_find_flow_detail_shouchang);
        tvWenZhangShouChang = findViewById(R.id.tv_find_flow_detail_shouchang);
        tvWenZhangLikedetail = findViewById(R.id.tv_find_flow_detail_like);
        constraintLayout = findViewById(R.id.csl_find_flow_detail_right_bottom);
        etFlowDetail = findViewById(R.id.et_find_flow_detail);
        btFlow = findViewById(R.id.bt_header_find_flow_detail);
        ivFlowShare = findViewById(R.id.iv_header_find_flow_detail_share);
        ivUserheader = findViewById(R.id.iv_header_find_flow_detail_userheader);

        // The bottom-bar store, like and comment groups, plus the follow and share views, all
        // route to onClick.
        findViewById(R.id.ll_find_flow_detail_start).setOnClickListener(this);
        findViewById(R.id.ll_find_flow_detail_like).setOnClickListener(this);
        findViewById(R.id.ll_find_flow_detail_pinglun).setOnClickListener(this);
        btFlow.setOnClickListener(this);
        ivFlowShare.setOnClickListener(this);

        // post() defers the width reads until after layout, when getWidth returns measured sizes
        // instead of 0.
        etFlowDetail.post(new Runnable() {
            @Override
            public void run() {
                defaultEditText = etFlowDetail.getWidth();
                defaultConstraintLayout = constraintLayout.getWidth();// 布局的宽度
            }
        });
    }

    @Override
    public void initData() {
        convenientBanner.setPageIndicator(new int[]{R.drawable.shape_item_index_white, R.drawable.shape_item_index_805ac0});
        convenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        // Pages turn automatically every 4000 ms.
        convenientBanner.startTurning(4000);
        // The info request's success path never hides this toast. It is hidden when the comments
        // request returns, or when either request fails.
        showLoadingSmallToast();
        // 加载发现数据
        readGetFindsInfo(id);
        // 加载评论
        readGetfindsComments();
    }

    public void setLoopView(List<String> picList) {
        // A null or empty image list leaves the banner as it is.
        if (picList == null || picList.size() < 1) return;
        convenientBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new NetworkImageHolderView();
            }
        }, picList);
    }

    @Override
    public void initEvent() {

        etFlowDetail.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When logged out, isLoginToLogin opens the login screen and the touch is passed
                // on without expanding the field.
                if (!isLoginToLogin()) return false;
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) { // 按下
                    if (etFlowDetail.getWidth() < constraintLayout.getWidth()) {// 说明没有扩展
                        // isAnimating is cleared only in onAnimationEnd. It blocks a second
                        // expand or close from starting while one runs.
                        if (isAnimating) return false;
                        etFlowDetail.setCursorVisible(true);
                        isAnimating = true;
                        etTextToExpand();
                    }
                }
                // Always returns false so the EditText still handles the touch itself and takes
                // focus.
                return false;
            }
        });


        etFlowDetail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (!isLoginToLogin()) return false;
                boolean handle = false;
                // Only the IME send action posts. With no target it sends type 0 on the article
                // id. A top-level target sends type 1 on that comment's id. A reply target sends
                // type 1 on the parent's id, with the replied user's id as sub_user, so replies
                // stay one level deep.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (optionCommentModel != null) {
                        if (optionCommentModel.getLeaver() == FindFlowDetailPingLunAdapter.VIEW_TYPE_0) {

                            readaddComment(1, optionCommentModel.getId(), 0);
                        } else {
                            readaddComment(1, optionCommentModel.getParentId(), optionCommentModel.getUser_id());
                        }
                    } else if (optionCommentModel == null) {
                        readaddComment(0, id, 0);
                    }
                    handle = true;
                }
                // Returning true consumes only the send action; other actions fall through to
                // default handling.
                return handle;
            }
        });

    }

    private void etTextToExpand() {// 展开动画
        // Starts from the right-bottom layout width measured in initSubViews. If that has not run
        // yet the width is 0 and nothing moves, but isAnimating is still cleared at the end.
        final int[] start_width = {defaultConstraintLayout};
        // The animated value runs from 0 to 1 over animatorDurtime. The value computed below is
        // the share of the remaining width that is kept after this frame.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(animatorDurtime);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                float value = 1 - (float) animation.getAnimatedValue();
                float remaining = start_width[0];
                // Each frame moves by a share of the width still left, not of the full width. With
                // defaultConstraintLayout 200 and fractions 0.1 then 0.3, the steps are 20 (180
                // left) then 54 (126 left). At fraction 1 the step takes all that is left, so the
                // shifts add up to the full starting width.
                float moveLoca = remaining - (remaining * value);
                start_width[0] = Math.round(remaining * value);
                // Translation is added to each frame, so the group slides right by the running
                // sum. The field widens by the same step, rounded, filling the space the group
                // leaves.
                constraintLayout.setTranslationX(constraintLayout.getTranslationX() + moveLoca);// 距离
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) etFlowDetail.getLayoutParams();
                layoutParams.width += Math.round(moveLoca);
                etFlowDetail.setLayoutParams(layoutParams);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears the guard so the next expand or close can start.
                isAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    private void etTextToClose() {
        // Reverses the expand. It uses the same shrinking-remaining steps, but here the remaining
        // width itself becomes the layout's translation, so the group slides back toward 0 while
        // the field narrows.
        final int[] start_width = {defaultConstraintLayout};
        final int start_text_width = defaultEditText;
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(animatorDurtime);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = 1 - (float) animation.getAnimatedValue();

                float remaining = start_width[0];
                float moveLoca = remaining - (remaining * value);
                start_width[0] = Math.round(remaining * value);

                // Example with defaultConstraintLayout 200: fraction 0.1 gives value 0.9, step 20,
                // remaining 180 and translation 162. Fraction 0.3 then gives value 0.7, step 54,
                // remaining 126 and translation about 88. At fraction 1 the translation is 0.
                constraintLayout.setTranslationX(start_width[0] * value);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) etFlowDetail.getLayoutParams();
                // Once the group is back at 0, the field is set to defaultEditText outright, so
                // rounding left over from the per-frame steps does not stay in its width.
                if (constraintLayout.getTranslationX() == 0) {
                    layoutParams.width = start_text_width;
                } else {
                    layoutParams.width -= Math.round(moveLoca);
                }
                etFlowDetail.setLayoutParams(layoutParams);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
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
        animator.start();
    }

    /**
     * 读取发现了解详情数据
     */
    private void readGetFindsInfo(int id) {
        // Each request here builds its URL from the api and Finds names plus an action name, and
        // sends its fields as string request params.
        String url = SPMobileHttptRequest.getRequestUrl("api", "Finds", "getFindsInfo");
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", String.valueOf(id));
        SPBaseRequest.postRequest(url, requestParams, new SPSuccessListener() {
            @Override
            public void onRespone(String message, Object data) {
                if (data == null) return;
                // data is parsed with Gson from its toString form.
                FindsInfoModel findsInfoModel = new Gson().fromJson(data.toString(), FindsInfoModel.class);
                // Each image URL is passed through SPUtils.returnHaveHttpoHttps and written back
                // in place before the list feeds the banner.
                for (int i = 0; i < findsInfoModel.getImgs().size(); i++) {
                    findsInfoModel.getImgs().set(i, SPUtils.returnHaveHttpoHttps(findsInfoModel.getImgs().get(i)));
                }
                setLoopView(findsInfoModel.getImgs());
                tvTitle.setText(StringUtils.getInstance().isEmptyValue(findsInfoModel.getTitle()));
                // Tags are joined as a hash, then each tag followed by a space and a hash, and the
                // last character is cut off. Tags a and b build "#a #b #" and show as "#a #b ".
                // With no tags the text is "#", and an empty string is shown.
                String tags = "#";
                for (String tag : findsInfoModel.getTags()) {
                    tags += (tag + " #");
                }
                if (!StringUtils.getInstance().isEmpty(tags)) {
                    tvTags.setText(tags.substring(0, tags.length() - 1));
                }
                tvContent.setText(StringUtils.getInstance().isEmptyValue(findsInfoModel.getContents()));
                tvTime.setText(StringUtils.getInstance().isEmptyValue(findsInfoModel.getCreated_at()));
                // The same comment count seeds the header total here and the bottom-bar counter
                // below; readaddComment increments both.
                totalCount = findsInfoModel.getComments();
                tvPingLun.setText(String.format("共%s条评论", String.valueOf(findsInfoModel.getComments())));

                // Product image URLs are passed through the same helper before the goods reach the
                // adapter.
                for (GoodsModel goodsModel : findsInfoModel.getGoodsList()) {
                    goodsModel.setOriginal_img(SPUtils.returnHaveHttpoHttps(goodsModel.getOriginal_img()));
                }
                tvWenZhangLikedetail.setText(String.valueOf(findsInfoModel.getLikes()));
                tvWenZhangShouChang.setText(String.valueOf(findsInfoModel.getStore()));

                // Each flag counts as set when it is above 0, and picks the button text or icon.
                // Later toggles change these views based on the server's reply message.
                if (findsInfoModel.getIsFollow() > 0) {
                    btFlow.setText("已关注");
                } else {
                    btFlow.setText("关注");
                }

                if (findsInfoModel.getIsStore() > 0) {
                    ivShouchang.setImageResource(R.drawable.icon_shouchang);
                } else {
                    ivShouchang.setImageResource(R.drawable.icon_bushouchang);
                }
                if (findsInfoModel.getIsLike() > 0) {
                    ivXiHuan.setImageResource(R.drawable.icon_xihuan);
                } else {
                    ivXiHuan.setImageResource(R.drawable.icon_buxihuan);
                }
                tvPingLunShu.setText(String.valueOf(findsInfoModel.getComments()));
                // Storing the author id enables the follow button.
                wenZhangAuthorId = findsInfoModel.getUser_id();
                Glide.with(SPMobileApplication.getInstance()).load(SPUtils.returnHaveHttpoHttps(findsInfoModel.getUser().getHead_pic())).transform(glideCircleTransform).into(ivUserheader);
                goodsModelList.addAll(findsInfoModel.getGoodsList());
                goodsAdapter.notifyDataSetChanged();

            }

        }, new SPFailuredListener() {
            @Override
            public void onRespone(String errMessage, int errorCode) {
                // Hides the shared loading toast and shows the server message when there is one.
                hideLoadingSmallToast();
                if (errMessage != null) {
                    showFailedToast(errMessage);
                }
            }

        });
    }


    /**
     * 获取发现的评论
     */
    public void readGetfindsComments() {
        String url = SPMobileHttptRequest.getRequestUrl("api", "Finds", "getfindsComments");
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", String.valueOf(id));
        // Requests page p, with five top-level comments per page.
        requestParams.put("p", String.valueOf(p));
        requestParams.put("pageNum", "5");
        SPBaseRequest.postRequest(url, requestParams, new SPSuccessListener() {
            @Override
            public void onRespone(String message, Object data) {
                // Hides the loading toast even when data is null.
                hideLoadingSmallToast();
                if (data == null) return;
                FindsComments findsComments = new Gson().fromJson(data.toString(), FindsComments.class);
                // Kept for the footer text and reused when a new comment is posted.
                releaseFirstCount = findsComments.getExtraComments();
                addPingLunData(findsComments.getCommentsList(), releaseFirstCount);
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String errMessage, int errorCode) {
                hideLoadingSmallToast();
                if (errMessage != null) {
                    showFailedToast(errMessage);
                }
            }
        });
    }


    private void addPingLunData(List<CommentsModel> list, int count) {
        // Flat list handed to the adapter: each top-level comment, then its first replies, then
        // one footer row.
        List<CommentsModel> linList = new ArrayList<>();

        if (list != null) {
            // The first pass marks each top-level comment VIEW_TYPE_0, and each reply VIEW_TYPE_1
            // plus its parent's id. The send listener and readaddComment use both to find where a
            // reply belongs.
            for (int i = 0; i < list.size(); i++) {
                CommentsModel commentsModel = list.get(i);
                commentsModel.setLeaver(FindFlowDetailPingLunAdapter.VIEW_TYPE_0);
                if (commentsModel.getCommentsList() != null) {
                    for (int n = 0; n < commentsModel.getCommentsList().size(); n++) {
                        commentsModel.getCommentsList().get(n).setLeaver(FindFlowDetailPingLunAdapter.VIEW_TYPE_1);
                        commentsModel.getCommentsList().get(n).setParentId(commentsModel.getId());
                    }
                }
            }
            // Top-level comments join commentsModelList with their full reply lists, so
            // returnParentModel can find any parent later.
            commentsModelList.addAll(list);
            for (int i = 0; i < list.size(); i++) {
                int max = 0;
                CommentsModel commentsModel = list.get(i);
                linList.add(commentsModel);
                if (commentsModel.getCommentsList() != null) {

                    // At most five replies show per comment. With seven replies the rows are the
                    // parent then replies 1 to 5, the fifth gets childHaveMore, and
                    // haveLoadSecCount is 5. With three replies all three show, no flag is set,
                    // and the count is 3.
                    if (commentsModel.getCommentsList().size() < 5) {
                        max = commentsModel.getCommentsList().size();
                    } else {
                        max = 5;
                    }

                    for (int n = 0; n < max; n++) {
                        CommentsModel reply = commentsModel.getCommentsList().get(n);
                        linList.add(reply);

                        if (n == (max - 1) && max == 5) {
                            if (commentsModel.getCommentsList().size() > 5) {
                                reply.setChildHaveMore(true);
                            }
                        }
                    }
                }
                // haveLoadSecCount is the number of reply rows shown under this parent, and is 0
                // when it has no reply list. readaddComment uses it to find the insert slot.
                commentsModel.setHaveLoadSecCount(max);
            }
        }

        // The footer is a VIEW_TYPE_2 row with no user id set. Its text either offers the count of
        // further comments or says there are no more.
        CommentsModel footComment = new CommentsModel();
        footComment.setLeaver(FindFlowDetailPingLunAdapter.VIEW_TYPE_2);
        if (count > 0) {// 说明有更多数据

            footComment.setContents(String.format("展开%s条评论", count));
            footComment.setChildHaveMore(true);
        } else {// 没有更多数据了
            footComment.setContents(String.format("没有更多评论了"));
            footComment.setChildHaveMore(false);
        }
        // Before the new batch goes to the adapter, the last shown row is removed if its user id
        // is not positive. This drops the previous batch's footer, so only one footer remains.
        if (findFlowDetailPingLunAdapter.getShowModelList().size() > 0) {
            CommentsModel footer = findFlowDetailPingLunAdapter.getShowModelList().get(findFlowDetailPingLunAdapter.getShowModelList().size() - 1);
            if (footer.getUser_id() <= 0) {
                findFlowDetailPingLunAdapter.getShowModelList().remove(footer);
            }
        }
        linList.add(footComment);
        findFlowDetailPingLunAdapter.setDataList(linList);
    }

    /**
     * 给文章点赞
     */
    public void readFindsLike(int type, CommentsModel comment) {
        // type 0 likes the article and type 1 likes the given comment. The server's reply message
        // decides which way the views change.
        showLoadingSmallToast();
        String url = SPMobileHttptRequest.getRequestUrl("api", "Finds", "findsLike");
        RequestParams requestParams = new RequestParams();
        requestParams.put("type", String.valueOf(type));
        // With no comment the article id is sent as finds_id; otherwise the comment's id goes in
        // the same field.
        if (comment == null) {
            requestParams.put("finds_id", this.id);
        } else {
            requestParams.put("finds_id", String.valueOf(comment.getId()));
        }
        SPBaseRequest.postRequest(url, requestParams, new SPSuccessListener() {
            @Override
            public void onRespone(String message, Object data) {
                hideLoadingSmallToast();
                // type 1 is a comment like and updates that comment's own views. type 0 is
                // the article like and uses the bottom-bar counter.
                if (type == 1) {
                    // The comment model carries references to its row's counter and icon views,
                    // which are updated directly without notifying the adapter. On unlike, the
                    // count is kept at 0 or above, and the counter shows empty text at 0.
                    int dianzanCount = comment.getLike();
                    if (message.equals("点赞成功")) {
                        ++dianzanCount;
                        comment.getTvDianzanC().setText(String.valueOf(dianzanCount));
                        comment.getIvLike().setImageResource(R.drawable.icon_xihuan);
                        comment.setIsLike(1);
                    } else if (message.equals("取消点赞成功")) {
                        --dianzanCount;
                        if (dianzanCount <= 0) {
                            comment.getTvDianzanC().setText("");
                            dianzanCount = 0;
                        } else if (dianzanCount > 0) {
                            comment.getTvDianzanC().setText(String.valueOf(dianzanCount));
                        }
                        comment.setIsLike(0);
                        comment.getIvLike().setImageResource(R.drawable.icon_buxihuan);
                    }
                    comment.setLike(dianzanCount);
                } else if (type == 0) {
                    // The article counter is read back from its TextView, so it must still hold
                    // the integer written by readGetFindsInfo; parseInt throws on anything else.
                    int dianzanCount = Integer.parseInt(tvWenZhangLikedetail.getText().toString());
                    if (message.equals("点赞成功")) {// 说明点赞成功
                        tvWenZhangLikedetail.setText(String.valueOf(dianzanCount + 1));
                        ivXiHuan.setImageResource(R.drawable.icon_xihuan);
                    } else if (message.equals("取消点赞成功")) {
                        --dianzanCount;
                        if (dianzanCount <= 0) {
                            dianzanCount = 0;
                        }
                        tvWenZhangLikedetail.setText(String.valueOf(dianzanCount));
                        ivXiHuan.setImageResource(R.drawable.icon_buxihuan);
                    }

                }
            }

        }, new SPFailuredListener() {
            @Override
            public void onRespone(String errMessage, int errorCode) {
                hideLoadingSmallToast();
                if (errMessage != null) {
                    showFailedToast(errMessage);
                }
            }

        });
    }


    /**
     * 评论
     */
    private void readaddComment(int type, int target_id, int sub_User) {
        // Empty input shows a toast and sends nothing.
        if (StringUtils.getInstance().isEmpty(etFlowDetail.getText().toString())) {
            showFailedToast("内容不能为空");
            return;
        }
        String url = SPMobileHttptRequest.getRequestUrl("api", "Finds", "addComment");
        RequestParams requestParams = new RequestParams();
        requestParams.put("type", String.valueOf(type));
        requestParams.put("target_id", String.valueOf(target_id));
        // type is 0 for a comment on the article and 1 for a reply; sub_user names the replied-to
        // user, or is 0.
        requestParams.put("sub_user", sub_User);
        List<MultipartBody.Part> part = new ArrayList<>();
        // The text is sent as a multipart form field, while the other fields go as request params.
        part.add(toRequestBodyOfText("contents", etFlowDetail.getText().toString()));
        SPBaseRequest.postJsonRequest(url, requestParams, part, new SPSuccessListener() {
            @Override
            public void onRespone(String message, Object data) {
                hideLoadingSmallToast();
                // Both counters rise before data is checked, so they go up even when the response
                // carries no comment. The bottom counter is parsed from its own text.
                int commentCount = Integer.parseInt(tvPingLunShu.getText().toString());
                ++commentCount;
                tvPingLunShu.setText(String.valueOf(commentCount));
                tvPingLun.setText(String.format("共%s条评论", String.valueOf(++totalCount)));

                etFlowDetail.setText("");
                // Hiding the keyboard also runs the close animation when the field is expanded.
                hideKeyBord();
                if (data == null) return;
                CommentsModel commentsModel = new Gson().fromJson(data.toString(), CommentsModel.class);
                // A new top-level comment goes through addPingLunData, so it gets its type and a
                // rebuilt footer; releaseFirstCount keeps the footer text unchanged. The hint is
                // reset only on this path.
                if (type == 0) {
                    etFlowDetail.setHint("说些什么..");
                    commentsModel.setLeaver(FindFlowDetailPingLunAdapter.VIEW_TYPE_0);
                    List<CommentsModel> newComments = new ArrayList<>();
                    newComments.add(commentsModel);
                    addPingLunData(newComments, releaseFirstCount);
                } else if (type == 1) {

                    if (optionCommentModel != null) {
                        commentsModel.setLeaver(FindFlowDetailPingLunAdapter.VIEW_TYPE_1);

                        // For a reply, the parent row is found by id in the shown list. A reply to
                        // a reply uses the target's parentId, so the new row goes under the same
                        // top-level comment.
                        CommentsModel parentModel = null;
                        int parentPosition = 0;

                        if (optionCommentModel.getLeaver() == FindFlowDetailPingLunAdapter.VIEW_TYPE_0) {// 回复一级评论
                            parentModel = optionCommentModel;
                            for (int n = 0; n < findFlowDetailPingLunAdapter.getShowModelList().size(); n++) {
                                if (findFlowDetailPingLunAdapter.getShowModelList().get(n).getId() == optionCommentModel.getId()) {
                                    parentPosition = n;
                                    break;
                                }
                            }
                            commentsModel.setParentId(optionCommentModel.getId());
                            if (parentModel.getCommentsList() == null) {
                                parentModel.setCommentsList(new ArrayList<CommentsModel>());
                            }
                        } else if (optionCommentModel.getLeaver() == FindFlowDetailPingLunAdapter.VIEW_TYPE_1) {// 回复二级评论
                            for (int n = 0; n < findFlowDetailPingLunAdapter.getShowModelList().size(); n++) {
                                if (findFlowDetailPingLunAdapter.getShowModelList().get(n).getId() == optionCommentModel.getParentId()) {
                                    parentPosition = n;
                                    break;
                                }
                            }
                            commentsModel.setParentId(optionCommentModel.getParentId());
                            // returnParentModel searches commentsModelList, so the parent must be
                            // a comment loaded or posted on this screen.
                            parentModel = returnParentModel(optionCommentModel.getParentId());
                        }

                        // The new row goes just after the last shown reply: a parent at position 4
                        // with three shown replies at positions 5 to 7 gives pos 8.
                        int pos = parentPosition + parentModel.getHaveLoadSecCount() + 1;
                        // The row checked is the last shown reply, or the parent itself when none
                        // show. When it has childHaveMore, the replies are cut off at that point,
                        // so the new reply is not inserted on screen and the shown count stays the
                        // same.
                        if (parentModel.getCommentsList().size() <= 0 || !findFlowDetailPingLunAdapter.getShowModelList().get(parentPosition + parentModel.getHaveLoadSecCount()).isChildHaveMore()) {
                            parentModel.setHaveLoadSecCount(parentModel.getHaveLoadSecCount() + 1);
                            findFlowDetailPingLunAdapter.getShowModelList().add(pos, commentsModel);
                            findFlowDetailPingLunAdapter.notifyDataSetChanged();
                        }
                        // The parent's full reply list always gains the reply, whether it is shown
                        // or not.
                        parentModel.getCommentsList().add(commentsModel);
                    }
                }
            }

        }, new SPFailuredListener() {
            @Override
            public void onRespone(String errMessage, int errorCode) {
                hideLoadingSmallToast();
                if (errMessage != null) {
                    showFailedToast(errMessage);
                }
            }
        });
    }


    /**
     * 文章收藏
     */
    private void readfindsStore() {
        showLoadingSmallToast();
        String url = SPMobileHttptRequest.getRequestUrl("api", "Finds", "finds_store");
        RequestParams requestParams = new RequestParams();
        requestParams.put("finds_id", String.valueOf(this.id));

        SPBaseRequest.postRequest(url, requestParams, new SPSuccessListener() {
            @Override
            public void onRespone(String message, Object data) {
                hideLoadingSmallToast();
                StringUtils.getInstance().isEmpty(tvWenZhangShouChang.getText().toString());
                // Any other message leaves the count as is.
                int storeCount = Integer.parseInt(tvWenZhangShouChang.getText().toString());
                // The count moves by one each way, together with the matching icon.
                if (message.equals("收藏成功")) {// 说明收藏成功
                    tvWenZhangShouChang.setText(String.valueOf(storeCount + 1));
                    ivShouchang.setImageResource(R.drawable.icon_shouchang);
                } else if (message.equals("取消收藏成功")) {
                    ivShouchang.setImageResource(R.drawable.icon_bushouchang);
                    tvWenZhangShouChang.setText(String.valueOf(storeCount - 1));
                }

            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String errMessage, int errorCode) {
                hideLoadingSmallToast();
                if (errMessage != null) {
                    showFailedToast(errMessage);
                }
            }
        });
    }

    private MultipartBody.Part toRequestBodyOfText(String key, String value) {
        // Builds an OkHttp form-data part from a text key and value, with no file name.
        return MultipartBody.Part.createFormData(key, value);
    }

    //关注
    private void readFollow(int target_id) {
        String url = SPMobileHttptRequest.getRequestUrl("api", "Finds", "follow");
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", String.valueOf(target_id));

        SPBaseRequest.postRequest(url, requestParams, new SPSuccessListener() {
            @Override
            public void onRespone(String message, Object data) {
                hideLoadingSmallToast();
                // Only the exact success text shows the followed label; any other message shows
                // the follow label.
                if (message.equals("关注成功")) {// 说明关注成功
                    btFlow.setText("已关注");
                } else {
                    btFlow.setText("关注");
                }

            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String errMessage, int errorCode) {
                hideLoadingSmallToast();
                if (errMessage != null) {
                    showFailedToast(errMessage);
                }
            }

        });
    }


    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources()
                .getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. At density 2.0, 10.3 dp gives
        // 20.6, plus 0.5 is 21.1, so the result is 21 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public boolean isLoginToLogin() {
        if (!SPMobileApplication.getInstance().isLogined()) {
            Intent intent = new Intent(this, SPLoginActivityV2.class);
            // SINGLE_TOP with CLEAR_TOP reuses a login screen already in the task and closes
            // anything above it, instead of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // false tells callers to stop. Every bottom-bar action and the input's touch and send
            // handlers check this first.
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_find_flow_detail_parent:// 隐藏键盘
                hideKeyBord();
                break;
            case R.id.iv_header_find_flow_detail_share:// 分享
                showPopuWindowAll();
                break;
            case R.id.ll_find_flow_detail_pinglun:// 展开评论输入框
                if (!isLoginToLogin()) return;
                if (isAnimating) return;
                etFlowDetail.setHint("说些什么..");
                etFlowDetail.setCursorVisible(true);
                isAnimating = true;
                etTextToExpand();
                // Clearing the target makes the next send a top-level comment on the article.
                optionCommentModel = null;
                break;
            case R.id.ll_find_flow_detail_start:// 文章收藏
                if (!isLoginToLogin()) return;
                readfindsStore();
                break;
            case R.id.ll_find_flow_detail_like:// 文章点赞
                if (!isLoginToLogin()) return;
                readFindsLike(0, null);
                break;
            case R.id.bt_header_find_flow_detail:// 关注
                if (!isLoginToLogin()) return;
                // Does nothing until the article info has set the author id.
                if (wenZhangAuthorId > 0) {
                    readFollow(wenZhangAuthorId);
                }
                break;

            case R.id.iv_view_comment_fisrt_headerpic:
            case R.id.tv_view_comment_first_nickname:
            case R.id.iv_view_comment_second_headerpic:
            case R.id.tv_view_comment_second_nickname:
                CommentsModel commentsModel = null;
                // These views carry the comment model as a tag: nickname TextViews in the plain
                // tag, avatar ImageViews under R.id.first_key. No tag means no navigation.
                if (v instanceof TextView) {
                    commentsModel = (CommentsModel) v.getTag();
                } else if (v instanceof ImageView) {
                    commentsModel = (CommentsModel) v.getTag(R.id.first_key);
                }
                if (commentsModel == null) return;
                int user_id = commentsModel.getUser_id();
                // Opens the tapped user's page, passing their id as the userId extra.
                Intent intent = new Intent(this, PersonalPageActivity.class);
                intent.putExtra("userId", user_id);
                startActivity(intent);
                break;
        }
    }


    public void showPopuWindowAll() {
        // Created on the first share tap, anchored to the window's decor view, then reused.
        if (shareBottomPowuWindow == null) {
            shareBottomPowuWindow = new ShareBottomPowuWindow(this, getWindow().getDecorView());
            shareBottomPowuWindow.setOnShareBottomItemClickListener(this);
        }
        shareBottomPowuWindow.showPowuWindow();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    public CommentsModel returnParentModel(int id) {
        // Linear search over top-level comments only. Returns the first one with the id, or null
        // when none matches.
        for (CommentsModel model : commentsModelList) {
            if (model.getId() == id) return model;
        }
        return null;
    }

    private void hideKeyBord() {
        // Passes the focused view's token on; hideSoftInput acts only when the field is expanded.
        View view = getCurrentFocus();
        hideSoftInput(view.getWindowToken());
    }

    @CallSuper
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before any child sees the press. A press outside the focused input hides the
        // keyboard and collapses the field. The event is always passed on, so the tapped view
        // still gets it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyBord(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    protected boolean isShouldHideKeyBord(View v, MotionEvent ev) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            // The input's position in the window gives its box, which is compared with the event's
            // x and y. The strict comparisons treat a press on the edge as outside.
            v.getLocationInWindow(leftTop);
            int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            // 点在输入框内时不隐藏键盘
            if (ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        // No focus, or focus on a view that is not an EditText, never hides the keyboard.
        return false;
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftInput(IBinder token) {
        // Acts only while the field is wider than the button group, meaning expanded. While an
        // animation runs it returns before hiding the keyboard too. A null token still starts the
        // close animation but leaves the keyboard alone.
        if (etFlowDetail.getWidth() > constraintLayout.getWidth()) {
            if (isAnimating) return;
            isAnimating = true;
            etFlowDetail.setCursorVisible(false);
            etTextToClose();
            if (token != null) {
                InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public void showKeybord(View et) {
        // Mirror of hideSoftInput: only a collapsed field expands, and the keyboard is shown only
        // in that case, after the expand starts. Flags 0 request it without forcing it.
        if (etFlowDetail.getWidth() < constraintLayout.getWidth()) {// 说明没有扩展
            if (isAnimating) return;
            etFlowDetail.setCursorVisible(true);
            isAnimating = true;
            etTextToExpand();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                et.requestFocus();
                imm.showSoftInput(et, 0);
            }
        }
    }

    @Override
    public void OnShareBottomItemClick(int type) {

    }

    @Override
    public void OnFindFlowItem(GoodsModel goodsModel) {
        // Opens the product page with the goods id as a string goodsID extra. The intent's context
        // is the main activity instance rather than this one.
        Intent intent = new Intent(SPMainActivity.getmInstance(), SPProductDetailActivity.class);
        intent.putExtra("goodsID", String.valueOf(goodsModel.getGoods_id()));
        startActivity(intent);
    }

    @Override
    public void onContentReplay(CommentsModel model) {
        // Rows with no positive user id, such as the footer, are ignored.
        if (model == null || model.getUser_id() <= 0) return;
        // The hint shows who is being replied to: top-level targets use the reply form and replies
        // use the @ form. The nickname goes through isEmptyValue.
        if (model.getLeaver() == FindFlowDetailPingLunAdapter.VIEW_TYPE_0) {
            etFlowDetail.setHint(String.format("回复:%s", StringUtils.getInstance().isEmptyValue(model.getUsersInfo().getNickname())));
        } else {
            etFlowDetail.setHint(String.format("@:%s", StringUtils.getInstance().isEmptyValue(model.getUsersInfo().getNickname())));
        }
        etFlowDetail.requestFocus();
        showKeybord(etFlowDetail);
        // Saved last; the send listener reads it to pick the type, target and sub_user.
        optionCommentModel = model;
    }

}
