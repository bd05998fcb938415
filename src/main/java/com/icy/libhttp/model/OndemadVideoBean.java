/*
 * A read-only record of a video item: cid, title, image, and an expire_time held as a long, so it
 * can carry values beyond the int range.
 */
package com.icy.libhttp.model;

public class OndemadVideoBean {
    private String cid;
    private String title;
    private String img;
    private long expire_time;

    public String getCid() {
        return cid;
    }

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
