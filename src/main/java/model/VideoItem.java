package model;

/**
 * 课程里的视频行；在码率选择框里 title 为码率名称
 */
public class VideoItem {
    /** 1 bought, 0 not bought. */
    public int type;
    public String title;
    public String accuracy;
    public String score;
    public String beatPercent;
    public String imageUrl;
    public int questionCount;
    public int doneCount;
    public String vid;
    public String polyvVid;
    public String cid;
    public String credits;
    public String desc;
    public boolean expanded;
    /** The deadline of a downloaded copy, "" for none. */
    public String downloadExtra;
}
