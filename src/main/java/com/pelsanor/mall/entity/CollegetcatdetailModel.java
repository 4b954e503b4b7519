/*
 * Holds one lesson's fields under the server's key names. The class has only getters, so a lesson
 * cannot be changed after it is built. Which media fields apply depends on type.
 */
package com.pelsanor.mall.entity;

import java.util.List;

/** A business-school lesson (api/College/getCollegetcatdetail): type 0 pictures, 2 a video. */
public class CollegetcatdetailModel {
    private String catename;
    private String add_time;
    private String content;
    private int type;
    /**
     * The pictures for a type 0 lesson.
     */
    private List<String> imgsarr;
    /**
     * The video for a type 2 lesson.
     */
    private String video_url;
    private String tags;
    private List<GoodsArr> goodsarr;
    private List<Recomvideo> recomvideoarr;

    public String getCatename() {
        return catename;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public List<String> getImgsarr() {
        return imgsarr;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getTags() {
        return tags;
    }

    public List<GoodsArr> getGoodsarr() {
        return goodsarr;
    }

    public List<Recomvideo> getRecomvideoarr() {
        return recomvideoarr;
    }
}
