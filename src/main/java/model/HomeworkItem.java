/*
 * Public fields for one class homework: flags and type are ints, and times are preformatted text
 * such as the pattern given for startTime.
 */
package model;

/**
 * 班级作业（列表、历史）
 */
public class HomeworkItem {
    public String id;
    public String avatar;
    public String name;
    public String teacherName;
    /** "yyyy年MM月dd日 HH:mm" */
    public String startTime;
    public String endTime;
    /** Subject name. */
    public String subject;
    public int subjectType;
    public String hid;
    /** 1 video homework, 2 exam. */
    public int type;
    public int expire;
    public int completed;
    public int submitted;
}
