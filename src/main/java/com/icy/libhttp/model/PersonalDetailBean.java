/*
 * Gathers profile data: a map of grades keyed by string, a list of subjects, and a user record.
 * The user record holds account fields, a birthday, location and school, and three int openid
 * fields. Every nested type is read-only through getters, and nothing assigns a field, so absent
 * parts stay null (objects) or 0 (ints).
 */
package com.icy.libhttp.model;

import java.util.List;
import java.util.Map;

public class PersonalDetailBean {
    /**
     * The map is returned as stored, not copied, and a lookup with an unknown key returns null
     * rather than throwing.
     */
    private Map<String, GradeBean> grades;
    private List<SubjectsBean> subjects;
    private UserBean user;

    public Map<String, GradeBean> getGrades() {
        return grades;
    }

    public List<SubjectsBean> getSubjects() {
        return subjects;
    }

    public UserBean getUser() {
        return user;
    }

    public static class GradeBean {
        private String name;

        public String getName() {
            return name;
        }
    }

    public static class SubjectsBean {
        private String name;
        /**
         * chose is an int rather than a boolean, so callers compare it as a number.
         */
        private int chose;

        public String getName() {
            return name;
        }

        public int getChose() {
            return chose;
        }
    }

    public static class UserBean {
        private String username;
        private String nick;
        private String avatar;
        private String email;
        private String sex;
        /**
         * The birthday comes as three separate Strings for year, month and day, so building a date
         * means parsing and combining all three.
         */
        private String birthday_year;
        private String birthday_month;
        private String birthday_day;
        private String grade;
        private String classes;
        /**
         * province, city, area and school are separate objects, and any of them may be null. A
         * chained call such as getCity().getName() therefore needs a null check at each step.
         */
        private ProvinceBean province;
        private CityBean city;
        private AreaBean area;
        private SchoolBean school;
        private int openid_qq;
        private int openid_weixin;
        private int openid_weibo;

        public String getUsername() {
            return username;
        }

        public String getNick() {
            return nick;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getEmail() {
            return email;
        }

        public String getSex() {
            return sex;
        }

        public String getBirthday_year() {
            return birthday_year;
        }

        public String getBirthday_month() {
            return birthday_month;
        }

        public String getBirthday_day() {
            return birthday_day;
        }

        public String getGrade() {
            return grade;
        }

        public String getClasses() {
            return classes;
        }

        public ProvinceBean getProvince() {
            return province;
        }

        public CityBean getCity() {
            return city;
        }

        public AreaBean getArea() {
            return area;
        }

        public SchoolBean getSchool() {
            return school;
        }

        public int getOpenid_qq() {
            return openid_qq;
        }

        public int getOpenid_weixin() {
            return openid_weixin;
        }

        public int getOpenid_weibo() {
            return openid_weibo;
        }

        public static class ProvinceBean {
            private String name;

            public String getName() {
                return name;
            }
        }

        public static class CityBean {
            private String name;

            public String getName() {
                return name;
            }
        }

        /**
         * Only AreaBean carries an id alongside its name; the province, city and school types hold
         * a name alone.
         */
        public static class AreaBean {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }

        public static class SchoolBean {
            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
