/*
 * Holds the home page's two icon rows: a list of subjects and a list of study entries. Both item
 * types carry two icon fields, icon2x and icon3x. A subject adds an int id and a name; a study
 * entry adds a name, a colour string and a url.
 */
package com.icy.libhttp.model;

import java.util.List;

public class IndexSubjectStudyData {
    private List<SubjectBean> subject;
    private List<StudyBean> study;

    public List<SubjectBean> getSubject() {
        return subject;
    }

    public List<StudyBean> getStudy() {
        return study;
    }

    public static class StudyBean {
        private String name;
        /**
         * color stays a plain String; turning it into a colour value is left to the caller.
         */
        private String color;
        private String url;
        private String icon2x;
        private String icon3x;

        public String getName() {
            return name;
        }

        public String getColor() {
            return color;
        }

        public String getUrl() {
            return url;
        }

        public String getIcon2x() {
            return icon2x;
        }

        public String getIcon3x() {
            return icon3x;
        }
    }

    public static class SubjectBean {
        private int id;
        private String subject;
        private String icon2x;
        private String icon3x;

        public int getId() {
            return id;
        }

        public String getSubject() {
            return subject;
        }

        public String getIcon2x() {
            return icon2x;
        }

        public String getIcon3x() {
            return icon3x;
        }
    }
}
