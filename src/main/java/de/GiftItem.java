/*
 * Carries one gift of the points shop through plain getters and setters, keeping id, title, price
 * and image as text and the favourite flag as an int.
 */
package de;

/**
 * 积分商城的礼品
 */
public class GiftItem {
    private String pid;
    private String title;
    private String price;
    private String image;
    /**
     * Only the getter's note gives this a meaning (1 for a kept favourite); nothing here checks or
     * limits the value.
     */
    private int favorite;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /** 1 when the user keeps it among the favourites. */
    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }
}
