/*
 * Describes the members of a class group: one invitation for teachers and one for students, each
 * with a url and an img, and two lists of people. Teachers carry an id and a subject as well as a
 * username and avatar, while students carry only a username and avatar. The two invitation types
 * have the same fields but stay separate classes, each bound to its own key.
 */
package com.icy.libhttp.model;

import java.util.List;

public class ClassMemberData {
    private TeacherInvitationBean teacherInvitation;
    private StudentInvitationBean studentInvitation;
    /**
     * Either list stays null when its key is absent, so check it before iterating.
     */
    private List<TeachersBean> teachers;
    private List<StudentsBean> students;

    public TeacherInvitationBean getTeacherInvitation() {
        return teacherInvitation;
    }

    public StudentInvitationBean getStudentInvitation() {
        return studentInvitation;
    }

    public List<TeachersBean> getTeachers() {
        return teachers;
    }

    public List<StudentsBean> getStudents() {
        return students;
    }

    public static class TeacherInvitationBean {
        private String url;
        private String img;

        public String getUrl() {
            return url;
        }

        public String getImg() {
            return img;
        }
    }

    public static class StudentInvitationBean {
        private String url;
        private String img;

        public String getUrl() {
            return url;
        }

        public String getImg() {
            return img;
        }
    }

    public static class TeachersBean {
        private String id;
        private String username;
        private String avatar;
        private String subject;

        public String getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getSubject() {
            return subject;
        }
    }

    public static class StudentsBean {
        private String username;
        private String avatar;

        public String getUsername() {
            return username;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
