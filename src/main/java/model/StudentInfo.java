package model;

/**
 * 学生（班级成员、排行、抽奖名单）
 */
public class StudentInfo {
    public String username;
    public String nick;
    public String avatar;
    public String credits;
    public String correctRate;
    public String lottery;
    /** Subject of a weekly progress rank: 0 for the top student of all subjects. */
    public int course;
}
