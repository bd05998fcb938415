/*
 * Holds a ranking as a list of RankBean rows. The top level and each row both carry a user_id, so
 * the two can be compared.
 */
package com.icy.libhttp.model;

import java.util.List;

public class VideoRankBean {
    private String user_id;
    private List<RankBean> rank;

    public String getUser_id() {
        return user_id;
    }

    public List<RankBean> getRank() {
        return rank;
    }

    public static class RankBean {
        private String user_id;
        private String nick;
        private String avatar;
        /**
         * credits is a string, so ranking or summing by it would need parsing.
         */
        private String credits;

        public String getUser_id() {
            return user_id;
        }

        public String getNick() {
            return nick;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getCredits() {
            return credits;
        }
    }
}
