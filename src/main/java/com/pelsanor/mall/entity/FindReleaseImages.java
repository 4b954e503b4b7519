package com.pelsanor.mall.entity;

/**
 * An uploaded image (api/Release/upload); no url = the add tile.
 */
public class FindReleaseImages {
    private String url;

    public String getUrl() {
        return url;
    }
}
