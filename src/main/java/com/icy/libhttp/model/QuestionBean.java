/*
 * One question with an int id, its text, an explanation, an answer string and options A to D in a
 * nested read-only type.
 */
package com.icy.libhttp.model;

public class QuestionBean {
    private int id;
    private String question;
    private OptionsBean options;
    private String description;
    private String answer;

    public int getId() {
        return id;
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
     * Holds exactly four option slots. Any option not filled stays null, and a question with more
     * than four options cannot be represented here.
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
