/*
 * Holds the credits store front: the user's credit balance and two product lists, hots and
 * sciences. Both lists use GoodsBean, with pid, title, image_small and price, so one item layout
 * can render either list.
 */
package com.icy.libhttp.model;

import java.util.List;

public class CriditsStoreBean {
    private int credits;
    private List<GoodsBean> hots;
    private List<GoodsBean> sciences;

    public int getCredits() {
        return credits;
    }

    public List<GoodsBean> getHots() {
        return hots;
    }

    public List<GoodsBean> getSciences() {
        return sciences;
    }

    public static class GoodsBean {
        private String pid;
        private String title;
        private String image_small;
        private String price;

        public String getPid() {
            return pid;
        }

        public String getTitle() {
            return title;
        }

        public String getImage_small() {
            return image_small;
        }

        public String getPrice() {
            return price;
        }
    }
}
