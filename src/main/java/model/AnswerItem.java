/*
 * One reply under a question, with every field as text, including the nick being replied to.
 */
package model;

/**
 * 提问下的一条回复
 */
public class AnswerItem {
    public String avatar;
    public String nick;
    public String replyNick;
    public String content;
    public String time;
}
