/*
 * Holds a leaderboard: the current user's own standing, plus weekly and overall ranked lists that
 * share one entry type. The user's record carries overall and weekly rank, credits and beat
 * values. List entries carry only identity, rank and credits.
 */
package com.icy.libhttp.model;

import java.util.List;

public class RankBean {
    private MyBean my;
    private List<RankDataBean> weekstar;
    private List<RankDataBean> total_rank;

    public MyBean getMy() {
        return my;
    }

    public List<RankDataBean> getWeekstar() {
        return weekstar;
    }

    public List<RankDataBean> getTotal_rank() {
        return total_rank;
    }

    public static class MyBean {
        private String user_id;
        private String nick;
        private String avatar;
        private int rank;
        private int credits;
        /**
         * beat and week_beat are doubles with no scale set here, so rounding and display
         * formatting are up to the caller.
         */
        private double beat;
        private int week_rank;
        private int week_credits;
        private double week_beat;

        public String getUser_id() {
            return user_id;
        }

        public String getNick() {
            return nick;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getRank() {
            return rank;
        }

        public int getCredits() {
            return credits;
        }

        public double getBeat() {
            return beat;
        }

        public int getWeek_rank() {
            return week_rank;
        }

        public int getWeek_credits() {
            return week_credits;
        }

        public double getWeek_beat() {
            return week_beat;
        }
    }

    public static class RankDataBean {
        private String user_id;
        private String nick;
        private String avatar;
        private int rank;
        /**
         * credits is a String here but an int in MyBean. Comparing a list entry with the user's
         * own credits therefore needs Integer.parseInt first, for example "120" against 95.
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

        public int getRank() {
            return rank;
        }

        public String getCredits() {
            return credits;
        }
    }
}
