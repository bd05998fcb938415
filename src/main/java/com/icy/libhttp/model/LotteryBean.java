/*
 * Holds the lottery page: my_info with the user's times and credits, a lottery_image string, and a
 * list of strings in lotlist.
 */
package com.icy.libhttp.model;

import java.util.List;

public class LotteryBean {
    private MyInfoBean my_info;
    private String lottery_image;
    private List<String> lotlist;

    public MyInfoBean getMy_info() {
        return my_info;
    }

    public String getLottery_image() {
        return lottery_image;
    }

    public List<String> getLotlist() {
        return lotlist;
    }

    public static class MyInfoBean {
        private int times;
        private int credits;

        public int getTimes() {
            return times;
        }

        public int getCredits() {
            return credits;
        }

        /**
         * credits is the only field here with a setter, so it is the one value callers can change
         * in place on the parsed object.
         */
        public void setCredits(int credits) {
            this.credits = credits;
        }
    }
}
