/*
 * Describes course packs on sale: each course entry holds two lists, monthPack and secondPack,
 * whose items share the same fields (id, titie, course, des, price, savePrice). Unlike the
 * getter-only beans beside it, every field here is public and mutable, and prices are stored as
 * strings.
 */
package com.syvotix.english.children.bean.token_version;

import java.util.List;

public class GetCourseList {

    public List<CourseListBean> courseList;

    public static class CourseListBean {

        public List<MonthPackBean> monthPack;
        public List<SecondPackBean> secondPack;

        public static class MonthPackBean {

            public int id;
            public String titie;
            public String course;
            public String des;
            public String price;
            public String savePrice;
        }

        public static class SecondPackBean {

            public int id;
            public String titie;
            public String course;
            public String des;
            public String price;
            public String savePrice;
        }
    }
}
