/*
 * Describes one entry of the live course list: cid, chapter_name, pic_url, an int disorder, and
 * live_time and video_timelen as raw Strings. No field has a setter, so entries stay as parsed.
 */
package com.icy.libhttp.model;

public class LiveCourseListBean {
    private String cid;
    private String chapter_name;
    private String pic_url;
    private int disorder;
    private String live_time;
    private String video_timelen;

    public String getCid() {
        return cid;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public String getPic_url() {
        return pic_url;
    }

    public int getDisorder() {
        return disorder;
    }

    public String getLive_time() {
        return live_time;
    }

    public String getVideo_timelen() {
        return video_timelen;
    }
}
