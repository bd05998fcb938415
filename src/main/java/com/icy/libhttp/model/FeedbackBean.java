/*
 * Holds the user's feedback history: a count and a list of entries. Each entry has content,
 * create_time, a reply, a list of image strings, submit_type and question_id. count comes from its
 * own key and is not computed from the list.
 */
package com.icy.libhttp.model;

import java.util.List;

public class FeedbackBean {
    private int count;
    private List<SuggestBean> suggest;

    public int getCount() {
        return count;
    }

    public List<SuggestBean> getSuggest() {
        return suggest;
    }

    public static class SuggestBean {
        private String content;
        private String create_time;
        private String reply;
        private List<String> images;
        private String submit_type;
        private String question_id;

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getReply() {
            return reply;
        }

        public List<String> getImages() {
            return images;
        }

        public String getSubmit_type() {
            return submit_type;
        }

        public String getQuestion_id() {
            return question_id;
        }
    }
}
