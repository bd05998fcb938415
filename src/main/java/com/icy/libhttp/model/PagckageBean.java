/*
 * A read-only bundle listing: id, title and image; int counts of courses, videos, questions and
 * buyers; and price and yprice as Strings. The counts can be used directly, but the prices must be
 * parsed before any arithmetic.
 */
package com.icy.libhttp.model;

public class PagckageBean {
    private String id;
    private String title;
    private String img;
    private int course_num;
    private int video_num;
    private int question_num;
    private String price;
    private String yprice;
    private int buyer_num;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public int getCourse_num() {
        return course_num;
    }

    public int getVideo_num() {
        return video_num;
    }

    public int getQuestion_num() {
        return question_num;
    }

    public String getPrice() {
        return price;
    }

    public String getYprice() {
        return yprice;
    }

    public int getBuyer_num() {
        return buyer_num;
    }
}
