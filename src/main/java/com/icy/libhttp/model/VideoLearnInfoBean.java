/*
 * Holds a learning summary: one overall AmountBean plus a map of string keys to SubjectBean
 * entries. All parts are read-only and filled by reflective mapping.
 */
package com.icy.libhttp.model;

import java.util.Map;

public class VideoLearnInfoBean {
    private AmountBean amount;
    /**
     * Null when the source lacks the object; an empty map when it has no entries.
     */
    private Map<String, SubjectBean> subjects;

    public AmountBean getAmount() {
        return amount;
    }

    public Map<String, SubjectBean> getSubjects() {
        return subjects;
    }

    public static class AmountBean {
        private int complete;
        /**
         * total is text while complete is an int, so a caller comparing them must parse total
         * first.
         */
        private String total;
        private double beat;

        public int getComplete() {
            return complete;
        }

        public String getTotal() {
            return total;
        }

        public double getBeat() {
            return beat;
        }
    }

    public static class SubjectBean {
        private String subject;
        /**
         * percent and times stay strings exactly as received; nothing here converts them to
         * numbers.
         */
        private String percent;
        private int videos;
        private int looked;
        private String times;

        public String getSubject() {
            return subject;
        }

        public String getPercent() {
            return percent;
        }

        public int getVideos() {
            return videos;
        }

        public int getLooked() {
            return looked;
        }

        public String getTimes() {
            return times;
        }
    }
}
