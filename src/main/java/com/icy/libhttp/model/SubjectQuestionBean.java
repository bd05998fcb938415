/*
 * Holds question statistics: overall figures in AmountBean and per-subject figures in a map keyed
 * by string. Each SubjectBean holds a subject name, an int count, percent and right_percent as
 * Strings, and timelen as a double.
 */
package com.icy.libhttp.model;

import java.util.Map;

public class SubjectQuestionBean {
    private AmountBean amount;
    private Map<String, SubjectBean> subjects;

    public AmountBean getAmount() {
        return amount;
    }

    public Map<String, SubjectBean> getSubjects() {
        return subjects;
    }

    public static class AmountBean {
        private int count;
        private int right;
        /**
         * count and right are ints, so cast before dividing and guard against a count of 0. In int
         * arithmetic 15 / 20 gives 0, while 15 / 20.0 gives 0.75.
         */
        private float beat;

        public int getCount() {
            return count;
        }

        public int getRight() {
            return right;
        }

        public float getBeat() {
            return beat;
        }
    }

    public static class SubjectBean {
        private String subject;
        private String percent;
        private int count;
        private String right_percent;
        private double timelen;

        public String getSubject() {
            return subject;
        }

        public String getPercent() {
            return percent;
        }

        public int getCount() {
            return count;
        }

        public String getRight_percent() {
            return right_percent;
        }

        public double getTimelen() {
            return timelen;
        }
    }
}
