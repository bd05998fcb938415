/*
 * Holds a chapter listing as two lists, modules and courses, whose elements are plain read-only
 * records. No code in these classes assigns a field. Each value therefore keeps its Java default
 * (null for objects and lists, 0 for ints) unless something fills it reflectively, such as a
 * deserializer that matches field names.
 */
package com.icy.libhttp.model;

import java.util.List;

public class MyChapterBean {
    /**
     * Both lists are returned as stored, not copied, and may be null, so check them before
     * iterating.
     */
    private List<ModulesBean> modules;
    private List<CourseBean> course;

    public List<ModulesBean> getModules() {
        return modules;
    }

    public List<CourseBean> getCourse() {
        return course;
    }

    public static class ModulesBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * The totals total_videos and total_questions are Strings, while the completed counts are
     * ints, so a ratio needs parsing first. For example, 5 complete over Integer.parseInt("20")
     * gives a quarter.
     */
    public static class CourseBean {
        private String cid;
        private String sid;
        private int mid;
        private String title;
        private String img;
        private String videos;
        private String total_videos;
        private int complete_videos;
        private String total_questions;
        private int complete_questions;
        private int q_rights;
        private int q_wrongs;
        private int credits;
        private int expire_day;

        public String getCid() {
            return cid;
        }

        public String getSid() {
            return sid;
        }

        public int getMid() {
            return mid;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getVideos() {
            return videos;
        }

        public String getTotal_videos() {
            return total_videos;
        }

        public int getComplete_videos() {
            return complete_videos;
        }

        public String getTotal_questions() {
            return total_questions;
        }

        public int getComplete_questions() {
            return complete_questions;
        }

        public int getQ_rights() {
            return q_rights;
        }

        public int getQ_wrongs() {
            return q_wrongs;
        }

        public int getCredits() {
            return credits;
        }

        public int getExpire_day() {
            return expire_day;
        }
    }
}
