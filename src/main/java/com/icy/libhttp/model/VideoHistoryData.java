/*
 * Holds one video history record. It has getters only, so its private fields are filled by
 * reflective mapping such as Gson, and any missing values stay null or zero.
 */
package com.icy.libhttp.model;

public class VideoHistoryData {
    private String id;
    private String cid;
    private String title;
    private String pic_url;
    private long position;
    private long timelen;
    private long end_time;

    public String getId() {
        return id;
    }

    public String getCid() {
        return cid;
    }

    public String getTitle() {
        return title;
    }

    public String getPic_url() {
        return pic_url;
    }

    public long getPosition() {
        return position;
    }

    public long getTimelen() {
        return timelen;
    }

    public long getEnd_time() {
        return end_time;
    }
}
