/*
 * Holds one page of a discussion thread: the root comment, its replies as a list, and a page
 * object that gives the total count. The root CommentBean and each reply DataBean share nick,
 * avatar, create_time, level, content, like and is_like. Only a reply carries to_info, which names
 * the person it answers, and isdel; only the root carries reply. Replies have setters for isdel,
 * like and is_like, so those three can change in place on a parsed reply.
 */
package com.icy.libhttp.model;

import java.util.List;

public class DiscussReplyBean {
    private PageBean page;
    private CommentBean comment;
    private List<DataBean> data;

    public PageBean getPage() {
        return page;
    }

    public CommentBean getComment() {
        return comment;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class PageBean {
        /**
         * A caller can compare total with the number of replies loaded so far to decide whether
         * more pages remain.
         */
        private int total;

        public int getTotal() {
            return total;
        }
    }

    public static class LevelBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class ToInfoBean {
        private String nick;

        public String getNick() {
            return nick;
        }
    }

    public static class CommentBean {
        private String id;
        private String nick;
        private String avatar;
        private String create_time;
        private LevelBean level;
        private String content;
        private String reply;
        /**
         * Here like and is_like are Strings, not ints, so a caller must parse them before counting
         * or comparing.
         */
        private String like;
        private String is_like;

        public String getId() {
            return id;
        }

        public String getNick() {
            return nick;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getCreate_time() {
            return create_time;
        }

        public LevelBean getLevel() {
            return level;
        }

        public String getContent() {
            return content;
        }

        public String getReply() {
            return reply;
        }

        public String getLike() {
            return like;
        }

        public String getIs_like() {
            return is_like;
        }
    }

    public static class DataBean {
        private String id;
        private String nick;
        private String avatar;
        private String create_time;
        private LevelBean level;
        /**
         * to_info holds only the nick of the person being answered; it is null when the key is
         * absent, so guard it before calling getNick().
         */
        private ToInfoBean to_info;
        private String content;
        private String isdel;
        private String like;
        private String is_like;

        public String getId() {
            return id;
        }

        public String getNick() {
            return nick;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getCreate_time() {
            return create_time;
        }

        public LevelBean getLevel() {
            return level;
        }

        public ToInfoBean getTo_info() {
            return to_info;
        }

        public String getContent() {
            return content;
        }

        public String getIsdel() {
            return isdel;
        }

        public void setIsdel(String isdel) {
            this.isdel = isdel;
        }

        public String getLike() {
            return like;
        }

        /**
         * Setting like does not touch is_like, and the reverse is also true, so a caller that
         * changes one must set the other itself to keep them consistent.
         */
        public void setLike(String like) {
            this.like = like;
        }

        public String getIs_like() {
            return is_like;
        }

        public void setIs_like(String is_like) {
            this.is_like = is_like;
        }
    }
}
