package com.icy.libhttp.model;

public class OndemadVideoBean {
    private String title;
    private String img;
    private long expire_time;

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public long getExpire_time() {
        return expire_time;
    }
}
