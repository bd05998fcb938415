/*
 * Lists the videos of a homework. For each one it gives a question total and the number tested, so
 * progress is question_tested over questions; for example, 3 over 4 is 75%. The two durations,
 * video_timelen and learn_timelen, arrive as Strings and must be parsed before they can be
 * compared.
 */
package com.icy.libhttp.model;

import java.util.List;

public class HomeworkDetailData {
    private List<VideosBean> videos;

    public List<VideosBean> getVideos() {
        return videos;
    }

    public static class VideosBean {
        private String class_video_id;
        private String title;
        private int questions;
        private int question_tested;
        private String video_timelen;
        private String learn_timelen;

        public String getClass_video_id() {
            return class_video_id;
        }

        public String getTitle() {
            return title;
        }

        public int getQuestions() {
            return questions;
        }

        public int getQuestion_tested() {
            return question_tested;
        }

        public String getVideo_timelen() {
            return video_timelen;
        }

        public String getLearn_timelen() {
            return learn_timelen;
        }
    }
}
