/*
 * Loads a two-level list of categories for one cate id, shows each top-level entry as a titled
 * group of child rows, and lets the user open one row at a time to fetch and play its audio file.
 * Data flows from readgetCollegetcatarr into collegetcatarrModelList. Then initChildView builds
 * the rows and stores each row's views on its child model. Opening a row runs donwFileRunn on a
 * new thread, whose result reaches DownFileHandler, then loadLocalMusicFile and the
 * MediaPlayerHolder. Player callbacks update the row held in playingItem, and the isOpen flags on
 * the child models decide which row every step acts on.
 */
package com.pelsanor.mall.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.pelsanor.mall.R;
import com.pelsanor.mall.SPMainActivity;
import com.pelsanor.mall.entity.CollegetcatarrModel;
import com.pelsanor.mall.http.base.SPBaseRequest;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPMobileHttptRequest;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.mediaplayer.MediaPlayerHolder;
import com.pelsanor.mall.mediaplayer.PlaybackInfoListener;
import com.pelsanor.mall.utils.DownFileUtils;
import com.pelsanor.mall.utils.FileUtils;
import com.pelsanor.mall.utils.SPUtils;
import com.pelsanor.mall.utils.StringUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BusiniessSchoolTwoFragment extends SPBaseFragment implements PlaybackInfoListener {
    private String TAG = BusiniessSchoolTwoFragment.class.getSimpleName();
    /**
     * Column id sent to the server as cate_id; initData replaces it with the "cateId" argument
     * whenever arguments exist.
     */
    private int cateId;
    LinearLayout llTwolinlayout;
    private MediaPlayerHolder mediaPlayerHolder;
    private TimeDownHandler timeDownHandler;
    private DownFileHandler downFileHandler;
    private SPMainActivity mActivity;
    /**
     * Row whose audio was last loaded into the player; position, duration and state callbacks
     * write to its views. It stays null until the first load.
     */
    private CollegetcatarrModel playingItem;
    private boolean isAutoPlay;
    /**
     * Top-level categories in server order, each holding its child rows in getParentarr();
     * getOpenItem searches this list.
     */
    private List<CollegetcatarrModel> collegetcatarrModelList;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be SPMainActivity, since any other host throws
        // ClassCastException here; its layout inflater later builds the rows.
        mActivity = (SPMainActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_businiess_school_two, container, false);
        init(view);
        return view;
    }


    /**
     * Returns this so that creating the page and setting its column fit in one expression.
     */
    public BusiniessSchoolTwoFragment setCateId(int cateId) {
        this.cateId = cateId;
        // Kept in the arguments too, so a page the system recreates asks for the same column.
        Bundle bundle = new Bundle();
        bundle.putInt("cateId", cateId);
        setArguments(bundle);
        return this;
    }

    @Override
    public void initSubView(View view) {
        llTwolinlayout = view.findViewById(R.id.ll_businiess_school_two_linlayout);
    }

    @Override
    public void lazyInit(View view, Bundle savedInstanceState) {

    }

    @Override
    public void initData() {
        // The player is made once and reused; onDestroyView nulls it, so a new view gets a fresh
        // player here.
        if (mediaPlayerHolder == null) {
            mediaPlayerHolder = new MediaPlayerHolder();
            mediaPlayerHolder.setmPlaybackInfoListener(this);
        }
        // Both handlers are built here, so their messages are handled on the looper of the thread
        // that runs initData; each keeps only a weak reference to the fragment.
        timeDownHandler = new TimeDownHandler(this);
        downFileHandler = new DownFileHandler(this);
        // Starting from an empty list means the later addAll holds only this load's categories.
        collegetcatarrModelList = new ArrayList<>();
        if (getArguments() != null) {
            cateId = getArguments().getInt("cateId");
        }
        // Either response listener of readgetCollegetcatarr hides this toast again.
        showLoadingSmallToast();
        readgetCollegetcatarr(cateId);
    }

    @Override
    public void initEvent() {

    }

    /**
     * Posts cate_id, parses the reply as a JSON array of categories, and rewrites every child's
     * ad_code through SPUtils.returnHaveHttpoHttps before the list is stored and drawn. An empty
     * array leaves the page blank; a failure shows the server's message when there is one.
     */
    public void readgetCollegetcatarr(int cate_id) {
        String requestUrl = SPMobileHttptRequest.getRequestUrl("api", "College", "getCollegetcatarr");
        RequestParams params = new RequestParams();
        params.put("cate_id", cate_id);
        SPBaseRequest.postRequest(requestUrl, params, new SPSuccessListener() {
            @Override
            public void onRespone(String s, Object jsonObject) {
                hideLoadingSmallToast();
                Gson gson = new Gson();
                List<CollegetcatarrModel> categories = gson.fromJson(jsonObject.toString(), new TypeToken<List<CollegetcatarrModel>>() {
                }.getType());
                if (categories.size() > 0) {
                    for (CollegetcatarrModel category : categories) {
                        List<CollegetcatarrModel> parentarr = category.getParentarr();
                        for (CollegetcatarrModel collegetcatarrModel : parentarr) {
                            collegetcatarrModel.setAd_code(SPUtils.returnHaveHttpoHttps(collegetcatarrModel.getAd_code()));
                        }
                    }
                    // Results are appended, and initChildView clears the container but not this
                    // list, so each draw shows everything loaded since initData last reset it.
                    BusiniessSchoolTwoFragment.this.collegetcatarrModelList.addAll(categories);
                    initChildView(collegetcatarrModelList);
                }
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String s, int code) {
                hideLoadingSmallToast();
                if (s != null) {
                    showFailedToast(s);
                }
            }
        });
    }

    /**
     * Rebuilds the whole container with one inflated group per category, carrying its title, and
     * one child row per entry of getParentarr(). Each row's views are stored on its child model so
     * the click handlers, the download handler and the player callbacks can reach them through the
     * model later.
     */
    private void initChildView(final List<CollegetcatarrModel> categories) {
        llTwolinlayout.removeAllViews();
        for (int i = 0; i < categories.size(); i++) {
            final CollegetcatarrModel model = categories.get(i);
            View detailView = mActivity.getLayoutInflater().inflate(R.layout.view_businiess_school_two_item, llTwolinlayout, false);
            LinearLayout groupLayout = (LinearLayout) detailView;
            TextView textView = detailView.findViewById(R.id.tv_businiess_school_two_title);
            textView.setText(StringUtils.getInstance().isEmptyValue(model.getCat_name()));
            for (int j = 0; j < model.getParentarr().size(); j++) {
                final CollegetcatarrModel childModel = model.getParentarr().get(j);
                View childView = mActivity.getLayoutInflater().inflate(R.layout.view_layout_child_two_linlayout, groupLayout, false);
                final ConstraintLayout constraintLayout = childView.findViewById(R.id.view_layout_child_two_linlayout);
                TextView name = childView.findViewById(R.id.tv_view_layout_child_two_linlayout_name);
                LinearLayout bofangLayout = childView.findViewById(R.id.ll_view_layout_child_two_linlayout_bofanglayout);
                ImageView bofangImg = childView.findViewById(R.id.iv_view_layout_child_two_linlayout);
                TextView timeTextView = childView.findViewById(R.id.tv_layout_child_two_linlayout_time);
                name.setText(StringUtils.getInstance().isEmptyValue(childModel.getCat_name()));
                // A tap first closes every open row, at most one per group, then opens the tapped
                // row. Tapping the row that is already open closes and reopens it, so it stays
                // open, and its isCatch flag keeps it from being fetched twice.
                constraintLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Close the currently opened item in each group
                        for (int i = 0; i < categories.size(); i++) {
                            for (int j = 0; j < categories.get(i).getParentarr().size(); j++) {
                                final CollegetcatarrModel childModelin = categories.get(i).getParentarr().get(j);
                                if (childModelin.isOpen()) {
                                    childModelin.setOpen(false);
                                    childModelin.getView().setBackgroundResource(R.drawable.rectangular_solid_white);
                                    childModelin.getBofangLayout().setEnabled(true);
                                    childModelin.getBofangLayout().setVisibility(View.GONE);
                                    break;
                                }
                            }
                        }
                        // The tag is the child's index j within its own group, set below, so it
                        // indexes getParentarr() of the group this row was built in.
                        int tag = (int) constraintLayout.getTag();
                        if (!model.getParentarr().get(tag).isOpen()) {
                            model.getParentarr().get(tag).setOpen(true);
                            model.getParentarr().get(tag).getView().setBackgroundResource(R.drawable.rectangular_solid_e9e1f6);
                            model.getParentarr().get(tag).getCat_id();
                            // Only an item not yet marked isCatch starts a lookup; the handler is
                            // given this model so a file that arrives after another row was opened
                            // is dropped.
                            if (!model.getParentarr().get(tag).isCatch()) {
                                model.getParentarr().get(tag).getTimeTextView().setText("加载中..");
                                donwFileRunn(model.getParentarr().get(tag).getAd_code(), new DownFileHandler(BusiniessSchoolTwoFragment.this, model.getParentarr().get(tag)));
                            }
                            model.getParentarr().get(tag).getBofangLayout().setVisibility(View.VISIBLE);
                        }

                    }
                });
                // Play button of a row. It acts on the open row, which must already have a local
                // file path; until DownFileHandler has loaded one, a tap does nothing.
                bofangLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CollegetcatarrModel openItem = BusiniessSchoolTwoFragment.this.getOpenItem();
                        if (!StringUtils.getInstance().isEmpty(openItem.getLocalMusicFilePath())) {

                            // While playing there are two cases. If the open row is the playing
                            // one, it pauses. If another row is playing, that row is paused, its
                            // icon and time text are reset to its full length, and the open row's
                            // file is loaded.
                            if (mediaPlayerHolder.isPlaying()) {
                                if (playingItem != null && openItem.getCat_id() == playingItem.getCat_id()) {
                                    openItem.getBofangImg().setImageResource(R.drawable.icon_bofang_bt);
                                    mediaPlayerHolder.pause();
                                } else if (playingItem != null) {
                                    if (openItem.getCat_id() != playingItem.getCat_id()) {
                                        mediaPlayerHolder.pause();

                                        playingItem.getBofangImg().setImageResource(R.drawable.icon_bofang_bt);
                                        playingItem.getTimeTextView().setText(SPUtils.mills2MinSecond(playingItem.getTotlalTime()));
                                        playingItem = openItem;
                                        loadLocalMusicFile(openItem.getLocalMusicFilePath());
                                    }
                                }
                            } else {
                                if (playingItem == null || openItem.getCat_id() != playingItem.getCat_id()) {
                                    playingItem = openItem;
                                    openItem.getBofangImg().setImageResource(R.drawable.icon_bofang_bt);
                                    loadLocalMusicFile(openItem.getLocalMusicFilePath());
                                    isAutoPlay = true;
                                }
                                // When the block above has just assigned playingItem, this
                                // condition is also true, so play() is called right after
                                // loadMedia as well.
                                if (playingItem != null && openItem.getCat_id() == playingItem.getCat_id()) {
                                    playingItem.getBofangImg().setImageResource(R.drawable.icon_bofang_zanting);
                                    mediaPlayerHolder.play();
                                }
                            }
                        }
                    }
                });
                // Set after the listeners are attached, but read only when a tap arrives, so the
                // listener always finds it.
                constraintLayout.setTag(j);
                groupLayout.addView(childView);
                // These references tie the model to this build of the views; a later initChildView
                // replaces them.
                childModel.setView(childView);
                childModel.setTimeTextView(timeTextView);
                childModel.setBofangImg(bofangImg);
                childModel.setBofangLayout(bofangLayout);
            }
            llTwolinlayout.addView(detailView);
        }
    }


    /**
     * Fetches one item's ad_code by cate_id and hands it to donwFileRunn with the shared
     * downFileHandler. Its null model means the file goes to whatever row is open when it arrives.
     * Parse errors are printed and nothing is fetched.
     */
    public void readgetCollegetcatdetail(final int cate_id) {
        String requestUrl = SPMobileHttptRequest.getRequestUrl("api", "College", "getCollegetcatdetail");
        RequestParams params = new RequestParams();
        params.put("cate_id", cate_id);
        SPBaseRequest.postRequest(requestUrl, params, new SPSuccessListener() {
            @Override
            public void onRespone(String s, Object jsonObject) {
                JSONObject getjsonObject = (JSONObject) jsonObject;
                try {
                    String ad_code = getjsonObject.getString("ad_code");
                    ad_code = SPUtils.returnHaveHttpoHttps(ad_code);
                    donwFileRunn(ad_code, downFileHandler);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String s, int code) {
                hideLoadingSmallToast();
                if (s != null) {
                    showFailedToast(s);
                }
            }
        });
    }

    @Override
    public void onDurationChanged(int duration) {
        // Takes the open row as the playing one and writes the duration both as its time text and
        // as the total that TimeDownHandler subtracts positions from. The sleep blocks the calling
        // thread for 800 ms first.
        CollegetcatarrModel openItem = getOpenItem();
        try {
            Thread.sleep(800);
            openItem.getTimeTextView().setText(String.valueOf(duration));
            openItem.setTotlalTime(duration);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        playingItem = openItem;

    }

    @Override
    public void onPositionChanged(int position) {
        // Positions go through TimeDownHandler, so the text is set on that handler's thread
        // whatever thread reports them.
        Message msg = timeDownHandler.obtainMessage();
        msg.what = 0;
        msg.arg1 = position;
        timeDownHandler.sendMessage(msg);

    }

    /**
     * Turns position messages into remaining-time text on the playing row.
     */
    public static class TimeDownHandler extends Handler {
        WeakReference<BusiniessSchoolTwoFragment> fragmentWeakReference;

        public TimeDownHandler(BusiniessSchoolTwoFragment fragment) {
            fragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BusiniessSchoolTwoFragment fragment = fragmentWeakReference.get();
            if (fragment != null) {
                if (msg.what == 0) {
                    int position = msg.arg1;
                    fragment.playingItem.setUseTime(position);
                    // Show the remaining time
                    int remainingTime = fragment.playingItem.getTotlalTime() - position;
                    fragment.playingItem.getTimeTextView().setText(SPUtils.mills2MinSecond(remainingTime));
                }
            }

        }
    }


    @Override
    public void onStateChanged(int state) {

        // PLAYSTATUS4 re-enables the button that PLAYSTATUS5 disabled and, once isAutoPlay is set,
        // starts playback with the pause icon shown. PLAYSTATUS3 resets used time and the icon,
        // and PLAYSTATUSD1 hides the loading toast.
        if (state == MediaPlayerHolder.PLAYSTATUS4) {
            playingItem.getBofangLayout().setEnabled(true);
            if (isAutoPlay) {
                playingItem.getBofangImg().setImageResource(R.drawable.icon_bofang_zanting);
                mediaPlayerHolder.play();
            }
        } else if (state == MediaPlayerHolder.PLAYSTATUS5) {
            CollegetcatarrModel openItem = getOpenItem();
            openItem.getTimeTextView().setText("加载中..");
            openItem.getBofangLayout().setEnabled(false);
        } else if (state == MediaPlayerHolder.PLAYSTATUSD1) {
            hideLoadingSmallToast();
        } else if (state == MediaPlayerHolder.PLAYSTATUS3) {
            playingItem.setUseTime(0);
            playingItem.getBofangImg().setImageResource(R.drawable.icon_bofang_bt);
        }
    }

    /**
     * Receives the local path of a fetched or cached file and loads it into the player for the
     * open row.
     */
    public static class DownFileHandler extends Handler {
        private WeakReference<BusiniessSchoolTwoFragment> mFragment;
        // The item that asked for the file, or null when the open item takes it.
        private CollegetcatarrModel mModel;

        public DownFileHandler(BusiniessSchoolTwoFragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        public DownFileHandler(BusiniessSchoolTwoFragment fragment, CollegetcatarrModel model) {
            mFragment = new WeakReference<>(fragment);
            mModel = model;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BusiniessSchoolTwoFragment fragment = mFragment.get();
            // Only what != 0 is handled. A cache hit in donwFileRunn sends what = 1. A file that
            // arrives after onDestroyView released the player is dropped.
            if (fragment != null && msg.what != 0 && fragment.mediaPlayerHolder != null) {
                String absPath = (String) msg.obj;
                CollegetcatarrModel openItem = fragment.getOpenItem();
                // A file for an item that is no longer open is dropped; opening that item again
                // looks the file up anew.
                if (mModel != null && mModel != openItem) {
                    return;
                }
                // Marks the open item, the one that asked for the file, as downloaded.
                openItem.setCatch(true);
                // A row that is still playing gets its play icon and full-length text back before
                // the new path goes to the player.
                if (fragment.mediaPlayerHolder.isPlaying() && fragment.playingItem != null) {
                    fragment.playingItem.getBofangImg().setImageResource(R.drawable.icon_bofang_bt);
                    fragment.playingItem.getTimeTextView().setText(SPUtils.mills2MinSecond(fragment.playingItem.getTotlalTime()));
                }
                fragment.loadLocalMusicFile(absPath);

            }
        }
    }

    // Uses the cached file if present, otherwise downloads it
    private void donwFileRunn(final String path, final DownFileHandler downFileHandler) {
        // Work runs on a new thread because it opens a network connection. Results reach the
        // caller only through downFileHandler; any exception is printed with no message sent, so
        // the row keeps its loading text.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String fileName;
                try {
                    URL url = new URL(path);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // getHeaderField makes the connection fetch the response headers; only the
                    // file name is needed, so it is disconnected right after.
                    String header = conn.getHeaderField("Content-Disposition");
                    conn.disconnect();
                    if (header != null && header.indexOf("filename=") >= 0) {
                        // Example: attachment; filename="a%20b.mp3" gives "a%20b.mp3" after
                        // skipping the nine characters of filename=, then a b.mp3 after decoding
                        // and removing the quotes.
                        int inedx = header.indexOf("filename=") + 9;
                        String substring = header.substring(inedx);
                        substring = URLDecoder.decode(substring, "UTF-8");
                        substring = substring.replaceAll("\"", "");
                        fileName = substring;
                    } else {
                        // Without the header, the name is the last path segment, so /media/x.mp3
                        // gives x.mp3; getFile keeps any query string, which then stays in the
                        // name.
                        URL mUrl = conn.getURL();
                        String file = mUrl.getFile();
                        int start = file.lastIndexOf("/") + 1;
                        String substring = file.substring(start);
                        fileName = substring;
                    }
                    File file = new File(FileUtils.getInstance().getDiskMusicCacheDir(), fileName);
                    File cacheDir = new File(FileUtils.getInstance().getDiskMusicCacheDir(), ".");
                    // Canonical paths resolve .. and links, so a name like ../x.mp3 falls outside
                    // the cache directory and is fetched from the server instead of read from
                    // disk. The "." makes cacheDir resolve to the directory itself.
                    boolean inCacheDir = file.getCanonicalPath().startsWith(cacheDir.getCanonicalPath() + File.separator);
                    if (!inCacheDir || !file.exists()) {
                        DownFileUtils.getInstance().getFileFromServer(path, downFileHandler);
                    } else {
                        Message msg = downFileHandler.obtainMessage();
                        // what 1 marks a cache hit, and DownFileHandler ignores what 0.
                        msg.what = 1;
                        msg.obj = file.getAbsolutePath();
                        downFileHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Records the path on the open row first, so its play button finds it, then asks the player to
     * load it.
     */
    protected void loadLocalMusicFile(String path) {
        getOpenItem().setLocalMusicFilePath(path);
        mediaPlayerHolder.loadMedia(path);
    }

    // Returns the currently opened child item, or null
    private CollegetcatarrModel getOpenItem() {
        // Example: if groups A and B each had an open row, B's would be returned, since break
        // leaves only the inner loop; the tap handler keeps at most one row open.
        CollegetcatarrModel model = null;
        for (int i = 0; i < collegetcatarrModelList.size(); i++) {
            CollegetcatarrModel category = collegetcatarrModelList.get(i);

            for (int j = 0; j < category.getParentarr().size(); j++) {
                CollegetcatarrModel childModel = category.getParentarr().get(j);
                if (childModel.isOpen()) {
                    model = childModel;
                    break;
                }
            }
        }
        return model;
    }

    @Override
    public void onPlaybackCompleted() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the player and nulls it; DownFileHandler and initData both check for that null.
        if (mediaPlayerHolder != null) {
            mediaPlayerHolder.release();
            mediaPlayerHolder = null;
        }
    }

}
