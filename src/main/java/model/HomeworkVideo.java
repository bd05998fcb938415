/*
 * One video in a homework, with watched seconds and completion counters kept as ints beside its
 * ids and URL.
 */
package model;

/**
 * 作业里的一个视频及其完成情况
 */
public class HomeworkVideo {
    public String classVideoId;
    public String title;
    public String videoId;
    public String videoUrl;
    /** Seconds already watched. */
    public int learnTimelen;
    public int questionTested;
    public int videoCompleted;
    public int questions;
    public int questionCompleted;
    public int expire;
}
