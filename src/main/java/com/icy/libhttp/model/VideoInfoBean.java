/*
 * Holds a video's pl_id, title and picture URL. The fields are read-only and have no setters.
 */
package com.icy.libhttp.model;

public class VideoInfoBean {
    private String pl_id;
    private String title;
    private String pic_url;

    public String getPl_id() {
        return pl_id;
    }

    public String getTitle() {
        return title;
    }

    public String getPic_url() {
        return pic_url;
    }
}
