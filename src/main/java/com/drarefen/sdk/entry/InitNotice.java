package com.drarefen.sdk.entry;

/**
 * A notice shown at init: an image (portrait or landscape) or a text, with an optional link
 * (urlType "1" opens it in the browser).
 */
public class InitNotice {
    private String id;
    private String image;
    private String landImage;
    private String url;
    private String urlType;
    private String title;
    private String content;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getLandImage() {
        return landImage;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlType() {
        return urlType;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
