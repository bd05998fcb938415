/*
 * Holds one teacher of a class as four plain string fields, each with a getter and a setter. No
 * value is checked, so any field stays null until it is set.
 */
package bean;

/**
 * 班级里的老师
 */
public class TeacherInfo {
    private String id;
    private String avatar;
    private String username;
    private String subject;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
