/*
 * Describes one item on the home page as a flat object. It has text, two image fields (pic_url and
 * img), counts, two prices, and the int flags islearning, favourable, have_buy and in_cart. The
 * counts videos, total_videos and q_num are Strings, while buyers is an int.
 */
package com.icy.libhttp.model;

public class IndexItemBean {
    private String id;
    private String sid;
    private String title;
    private String desc;
    private String pic_url;
    private String img;
    private String videos;
    private String total_videos;
    private String q_num;
    private int buyers;
    private int islearning;
    private int favourable;
    private String price;
    private String yprice;
    private int have_buy;
    private int in_cart;

    public String getId() {
        return id;
    }

    public String getSid() {
        return sid;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getImg() {
        return img;
    }

    public String getVideos() {
        return videos;
    }

    public String getTotal_videos() {
        return total_videos;
    }

    public String getQ_num() {
        return q_num;
    }

    public int getBuyers() {
        return buyers;
    }

    public int getIslearning() {
        return islearning;
    }

    public int getFavourable() {
        return favourable;
    }

    public String getPrice() {
        return price;
    }

    public String getYprice() {
        return yprice;
    }

    public int getHave_buy() {
        return have_buy;
    }

    public int getIn_cart() {
        return in_cart;
    }

    /**
     * in_cart is the only field with a setter, so it is the only value the app can change on a
     * parsed item, such as after the cart state changes.
     */
    public void setIn_cart(int in_cart) {
        this.in_cart = in_cart;
    }
}
