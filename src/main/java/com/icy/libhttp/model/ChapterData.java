/*
 * Wraps one nested type, CourseBean, which describes a listed course: its text fields, counts, two
 * prices and the have_buy and in_cart flags. The counts videos, total_videos, q_num and like are
 * Strings while buyers is an int, so a caller must parse the String counts before any arithmetic.
 */
package com.icy.libhttp.model;

public class ChapterData {
    public static class CourseBean {
        private String cid;
        private String mid;
        private String title;
        private String description;
        private String pic_url;
        private String videos;
        private String total_videos;
        private String q_num;
        private String like;
        private int buyers;
        private String price;
        private String yprice;
        private int have_buy;
        private int in_cart;

        public String getCid() {
            return cid;
        }

        public String getMid() {
            return mid;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getPic_url() {
            return pic_url;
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

        public String getLike() {
            return like;
        }

        public int getBuyers() {
            return buyers;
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
         * This is the only setter, so in_cart is the one field the app can change on a course
         * after parsing, for example to show a new cart state without parsing again.
         */
        public void setIn_cart(int in_cart) {
            this.in_cart = in_cart;
        }
    }
}
