/*
 * Declares no fields of its own, only two nested read-only record types. One holds nick, avatar,
 * rank and credits; the other holds nick, avatar and credits with no rank. Both are static, so
 * they are created without an outer SubjectRankBean instance.
 */
package com.icy.libhttp.model;

public class SubjectRankBean {
    public static class MyBean {
        private String nick;
        private String avatar;
        private int rank;
        private int credits;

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
    }

    public static class RanksBean {
        private String nick;
        private String avatar;
        private int credits;

        public String getNick() {
            return nick;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getCredits() {
            return credits;
        }
    }
}
