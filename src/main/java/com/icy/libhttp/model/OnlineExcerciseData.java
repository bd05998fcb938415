/*
 * Carries one exercise set: its cid and title, plus a list of questions. Each question has a
 * difficulty string, text, four options, an explanation and an answer. The nested types form a
 * read-only tree, and nothing assigns their fields, so any part not filled stays null.
 */
package com.icy.libhttp.model;

import java.util.List;

public class OnlineExcerciseData {
    private String cid;
    private String title;
    private List<QuestionsBean> questions;

    public String getCid() {
        return cid;
    }

    public String getTitle() {
        return title;
    }

    public List<QuestionsBean> getQuestions() {
        return questions;
    }

    public static class QuestionsBean {
        private int id;
        /**
         * hard is a String, not a number, so ordering by difficulty needs parsing by the caller.
         */
        private String hard;
        private String question;
        private OptionsBean options;
        private String description;
        private String answer;

        public int getId() {
            return id;
        }

        public String getHard() {
            return hard;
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

        public String getAnswer() {
            return answer;
        }

        /**
         * This is its own type, distinct from QuestionBean.OptionsBean despite having the same
         * four fields, so instances cannot be passed between the two.
         */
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
