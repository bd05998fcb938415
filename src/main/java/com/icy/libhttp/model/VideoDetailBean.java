/*
 * Carries one item's detail: descriptive text, prices, star rating, purchase and cart state, study
 * progress, an exercise summary, a trial video reference and a list of videos. Gson maps JSON keys
 * onto these fields by name, as the @SerializedName annotation in ExerciseBean shows. Most fields
 * have only getters. VideosBean alone exposes setters, for dateline, like and liked.
 */
package com.icy.libhttp.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoDetailBean {
    private String title;
    private String desc;
    private String author;
    private String pic_url;
    private String price;
    private String yprice;
    private String star;
    private int user_star;
    private int buyer_num;
    /**
     * is_buy and in_cart are ints, not booleans, so a test must compare them with a number rather
     * than use them as conditions.
     */
    private int is_buy;
    private int in_cart;
    private int last_study;
    /**
     * The counts are mixed. video_num, total_video_num and question_num are Strings, while
     * complete_video and complete_question are ints, so progress math needs parsing first, for
     * example Integer.parseInt("10") against 4.
     */
    private String video_num;
    private String total_video_num;
    private int complete_video;
    private String question_num;
    private int complete_question;
    private ExerciseBean exercise;
    private TryVideoBean try_video;
    private List<VideosBean> videos;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getAuthor() {
        return author;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getPrice() {
        return price;
    }

    public String getYprice() {
        return yprice;
    }

    public String getStar() {
        return star;
    }

    public int getUser_star() {
        return user_star;
    }

    public int getBuyer_num() {
        return buyer_num;
    }

    public int getIs_buy() {
        return is_buy;
    }

    public int getIn_cart() {
        return in_cart;
    }

    public int getLast_study() {
        return last_study;
    }

    public String getVideo_num() {
        return video_num;
    }

    public String getTotal_video_num() {
        return total_video_num;
    }

    public int getComplete_video() {
        return complete_video;
    }

    public String getQuestion_num() {
        return question_num;
    }

    public int getComplete_question() {
        return complete_question;
    }

    public ExerciseBean getExercise() {
        return exercise;
    }

    public TryVideoBean getTry_video() {
        return try_video;
    }

    public List<VideosBean> getVideos() {
        return videos;
    }

    public static class ExerciseBean {
        private String id;
        private String q_num;
        /**
         * do is a Java keyword and cannot name a field, so this annotation makes Gson map the JSON
         * key do to doX. Without it, Gson would look for a key named doX and leave this field
         * null.
         */
        @SerializedName("do")
        private String doX;

        public String getId() {
            return id;
        }

        public String getQ_num() {
            return q_num;
        }

        public String getDoX() {
            return doX;
        }
    }

    public static class TryVideoBean {
        private String pl_id;

        public String getPl_id() {
            return pl_id;
        }
    }

    public static class VideosBean {
        private String vid;
        private String pl_id;
        private String title;
        private String img;
        private String dateline;
        /**
         * like is a String and liked is an int. Both have setters, so a held instance can be
         * changed in place, but this class does not keep the two in step.
         */
        private String like;
        private int liked;
        private String last_position;
        private String isfree;
        private String question_num;
        private int complete_question;
        private String is_complete;
        /**
         * correct_rate and defeat are ints while credits is a String, so only credits needs
         * parsing before arithmetic.
         */
        private int correct_rate;
        private String credits;
        private int defeat;

        public String getVid() {
            return vid;
        }

        public String getPl_id() {
            return pl_id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getDateline() {
            return dateline;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }

        public String getLike() {
            return like;
        }

        public void setLike(String like) {
            this.like = like;
        }

        public int getLiked() {
            return liked;
        }

        public void setLiked(int liked) {
            this.liked = liked;
        }

        public String getLast_position() {
            return last_position;
        }

        public String getIsfree() {
            return isfree;
        }

        public String getQuestion_num() {
            return question_num;
        }

        public int getComplete_question() {
            return complete_question;
        }

        public String getIs_complete() {
            return is_complete;
        }

        public int getCorrect_rate() {
            return correct_rate;
        }

        public String getCredits() {
            return credits;
        }

        public int getDefeat() {
            return defeat;
        }

        /**
         * Inside VideosBean, the simple name RankBean refers to this nested type, which shadows
         * the package's own RankBean class. Code here that needs the other class must use its full
         * name.
         */
        public static class RankBean {
            private String avatar;

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
