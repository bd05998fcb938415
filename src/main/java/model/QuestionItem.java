/*
 * One of the user's questions with its replies; it keeps an AnswerListAdapter next to the answers
 * list, so each question can carry its own reply adapter.
 */
package model;

import com.valrira.student.adapter.AnswerListAdapter;

import java.util.List;

/**
 * 我的提问
 */
public class QuestionItem {
    public String id;
    public String avatar;
    public String nick;
    public String levelId;
    public String levelName;
    public String content;
    public String time;
    public String courseTitle;
    public String videoTitle;
    public int answerCount;
    public List<AnswerItem> answers;
    public AnswerListAdapter answerAdapter;
}
