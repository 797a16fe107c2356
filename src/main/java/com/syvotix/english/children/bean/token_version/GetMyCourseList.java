/*
 * Lists the courses the user has bought. Each entry carries CID, B2B and CType, a name, a lesson
 * count, the purchase time, validity as both a day count and a string, the price paid and several
 * int status flags. Entries have only getters, and the outer getter returns the stored list
 * unchanged.
 */
package com.syvotix.english.children.bean.token_version;

import java.util.List;

public class GetMyCourseList {

    private List<CourseListBean> CourseList;

    public List<CourseListBean> getCourseList() {
        return CourseList;
    }

    public static class CourseListBean {

        private int CID;
        private int B2B;
        private String CourseName;
        private int CType;
        private int LessonCount;
        /**
         * BuyTime, CourseValid and PayPrice are kept as strings, so any date or number handling
         * has to parse them first.
         */
        private String BuyTime;
        private int CourseValidDays;
        private String CourseValid;
        private String PayPrice;
        /**
         * IsEnd, CourseStatus, IsNowCourse and IsDClassCourse are ints, so a key missing from the
         * reply leaves the field at 0.
         */
        private int IsEnd;
        private int CourseStatus;
        private int IsNowCourse;
        private int IsDClassCourse;
        private String DClassCourseDelayPage;

        public int getCID() {
            return CID;
        }

        public int getB2B() {
            return B2B;
        }

        public String getCourseName() {
            return CourseName;
        }

        public int getCType() {
            return CType;
        }

        public int getLessonCount() {
            return LessonCount;
        }

        public String getBuyTime() {
            return BuyTime;
        }

        public int getCourseValidDays() {
            return CourseValidDays;
        }

        public String getCourseValid() {
            return CourseValid;
        }

        public String getPayPrice() {
            return PayPrice;
        }

        public int getIsEnd() {
            return IsEnd;
        }

        public int getCourseStatus() {
            return CourseStatus;
        }

        public int getIsNowCourse() {
            return IsNowCourse;
        }

        public int getIsDClassCourse() {
            return IsDClassCourse;
        }

        public String getDClassCourseDelayPage() {
            return DClassCourseDelayPage;
        }
    }
}
