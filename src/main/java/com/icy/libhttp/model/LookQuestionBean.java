/*
 * Holds a list of questions with a count sent beside it. Each question carries cid, vid, title,
 * the question text, four options A to D in OptionsBean, a description, the true answer, the int
 * counts rights and wrongs, and a time string.
 */
package com.icy.libhttp.model;

import java.util.List;

public class LookQuestionBean {
    private int count;
    private List<QuestionsBean> questions;

    public int getCount() {
        return count;
    }

    public List<QuestionsBean> getQuestions() {
        return questions;
    }

    public static class QuestionsBean {
        private String cid;
        private String vid;
        private String title;
        private String question;
        private OptionsBean options;
        private String description;
        /**
         * true_answer is a String, and matching it against a chosen option is left to the caller.
         */
        private String true_answer;
        /**
         * rights and wrongs give a rate; for example, 3 right and 1 wrong is 3 of 4, or 75%. When
         * both are 0 their sum is 0 and must not be used as a divisor.
         */
        private int rights;
        private int wrongs;
        private String time;

        public String getCid() {
            return cid;
        }

        public String getVid() {
            return vid;
        }

        public String getTitle() {
            return title;
        }

        public String getQuestion() {
            return question;
        }

        public OptionsBean getOptions() {
            return options;
        }

        public String getDescription() {
            return description;
        }

        public String getTrue_answer() {
            return true_answer;
        }

        public int getRights() {
            return rights;
        }

        public int getWrongs() {
            return wrongs;
        }

        public String getTime() {
            return time;
        }

        public static class OptionsBean {
            private String A;
            private String B;
            private String C;
            private String D;

            public String getA() {
                return A;
            }

            public String getB() {
                return B;
            }

            public String getC() {
                return C;
            }

            public String getD() {
                return D;
            }
        }
    }
}
