/*
 * Public fields for one course in a package: prices, counts and rightRate are text, while progress
 * counters, question and video counts and isBuy are ints.
 */
package model;

/**
 * 套餐里的课程
 */
public class CourseItem {
    public String id;
    public String sid;
    public String desc;
    public String price;
    public String yprice;
    public String img;
    public String posts;
    public String buyers;
    public String totalVideos;
    public String creditsNum;
    public String rightRate;
    public int completeQuestionNum;
    public int completeVideoNum;
    public int isBuy;
    public int questionNum;
    public int videoNum;
}
