/*
 * Plain data holder for one category entry: an id and name, an open flag, two playback progress
 * numbers, a cache flag, a local file path, an ad code and a list of child entries of the same
 * type, which lets entries nest into a tree. It can also carry references to the row's widgets, so
 * code holding the entry can update them directly. These are marked transient, so they are left
 * out when the object is serialized.
 */
package com.pelsanor.mall.entity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class CollegetcatarrModel {
    private int cat_id;

    private String cat_name;
    private boolean isOpen;

    /**
     * Transient widget references to the row view, play icon, play layout and time label bound to
     * this entry; a serialized copy never carries them.
     */
    private transient View view;
    private transient ImageView bofangImg;//播放图标
    private transient LinearLayout bofangLayout;//播放布局
    private transient TextView timeTextView;//时间


    /**
     * No unit is fixed here, and nothing in the class keeps useTime within totlalTime.
     */
    private int totlalTime;//总长
    private int useTime;//时间进度

    private boolean isCatch;//判断是否需要
    private String localMusicFilePath;
    private String ad_code;

    public String getAd_code() {
        return ad_code;
    }

    public void setAd_code(String ad_code) {
        this.ad_code = ad_code;
    }

    public String getLocalMusicFilePath() {
        return localMusicFilePath;
    }

    public void setLocalMusicFilePath(String localMusicFilePath) {
        this.localMusicFilePath = localMusicFilePath;
    }

    public boolean isCatch() {
        return isCatch;
    }

    public void setCatch(boolean aCatch) {
        isCatch = aCatch;
    }

    public int getTotlalTime() {
        return totlalTime;
    }

    public void setTotlalTime(int totlalTime) {
        this.totlalTime = totlalTime;
    }

    public int getUseTime() {
        return useTime;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }

    public ImageView getBofangImg() {
        return bofangImg;
    }

    public void setBofangImg(ImageView bofangImg) {
        this.bofangImg = bofangImg;
    }

    public LinearLayout getBofangLayout() {
        return bofangLayout;
    }

    public void setBofangLayout(LinearLayout bofangLayout) {
        this.bofangLayout = bofangLayout;
    }

    public TextView getTimeTextView() {
        return timeTextView;
    }

    public void setTimeTextView(TextView timeTextView) {
        this.timeTextView = timeTextView;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }


    public int getCat_id() {
        return cat_id;
    }

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    /**
     * Child entries of the same type; null until setParentarr is called, and the getter returns
     * the stored list itself.
     */
    private List<CollegetcatarrModel> parentarr;

    public List<CollegetcatarrModel> getParentarr() {
        return parentarr;
    }

    public void setParentarr(List<CollegetcatarrModel> parentarr) {
        this.parentarr = parentarr;
    }
}
