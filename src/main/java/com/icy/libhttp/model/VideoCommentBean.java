/*
 * A read-only record of one comment: id, nick, avatar, content and time as strings, plus a nested
 * level object.
 */
package com.icy.libhttp.model;

public class VideoCommentBean {
    private String id;
    private String nick;
    private String avatar;
    private LevelBean level;
    private String content;
    private String time;

    public String getId() {
        return id;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public LevelBean getLevel() {
        return level;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    /**
     * This is a separate type from VideoCommentBeanNew.LevelBean despite having the same id and
     * name fields, so the two cannot substitute for each other.
     */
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
}
