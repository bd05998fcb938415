/*
 * Holds one live course chapter and its videos. ChapterBean gives a title, a descr and an int
 * isbook. Each VideoBean gives ids, a title, time strings, like and share counts as Strings, the
 * ints islike and isshare, and an int status. status alone has a setter, so it is the only video
 * field that can change after parsing.
 */
package com.icy.libhttp.model;

import java.util.List;

public class LiveCourseCenterBean {
    private ChapterBean chapter;
    private List<VideoBean> video;

    public ChapterBean getChapter() {
        return chapter;
    }

    public List<VideoBean> getVideo() {
        return video;
    }

    public static class ChapterBean {
        private String title;
        private String descr;
        private int isbook;

        public String getTitle() {
            return title;
        }

        public String getDescr() {
            return descr;
        }

        public int getIsbook() {
            return isbook;
        }
    }

    public static class VideoBean {
        private String vid;
        /**
         * lid is an int while vid and pl_id are Strings, so comparing lid with either needs a
         * conversion.
         */
        private int lid;
        private String pl_id;
        private String title;
        /**
         * live_time and timelen stay raw Strings, in whatever format the server sends.
         */
        private String live_time;
        private String timelen;
        private String like;
        private String share;
        private int islike;
        private int isshare;
        private int status;

        public String getVid() {
            return vid;
        }

        public int getLid() {
            return lid;
        }

        public String getPl_id() {
            return pl_id;
        }

        public String getTitle() {
            return title;
        }

        public String getLive_time() {
            return live_time;
        }

        public String getTimelen() {
            return timelen;
        }

        public String getLike() {
            return like;
        }

        public String getShare() {
            return share;
        }

        public int getIslike() {
            return islike;
        }

        public int getIsshare() {
            return isshare;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
