package com.pelsanor.mall.entity;

import java.io.Serializable;

/**
 * A file of a friends post: an upload answer (status, url) or a picked local file; a video
 * carries its cover's url in videoImgPath.
 */
public class FrendPublishFileBean implements Serializable {
    private String status;
    private String url;
    private String localPath;
    private String videoImgPath;
    private int bestatus;

    public String getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getVideoImgPath() {
        return videoImgPath;
    }

    public void setVideoImgPath(String videoImgPath) {
        this.videoImgPath = videoImgPath;
    }

    public void setBestatus(int bestatus) {
        this.bestatus = bestatus;
    }
}
