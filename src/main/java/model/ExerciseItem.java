package model;

/**
 * 习题及用户的作答
 */
public class ExerciseItem {
    public int id;
    public int status;
    public int credits;
    public String difficulty;
    public String question;
    public String optionA;
    public String optionB;
    public String optionC;
    public String optionD;
    public String answer;
    public String description;
    public boolean answered;
    public String userAnswer;
    /** Seconds spent, as text. */
    public String timeLength;
    /** 1 when the user's answer is right. */
    public int result;
    public boolean selected;
}
