/*
 * Lists a student's booked lessons. Each has an int id, a full name, start and end as strings,
 * tools and ctools strings and an int flag, all read through getters.
 */
package com.syvotix.english.children.bean.token_version;

import java.util.List;

public class GetStudentReservation {

    private List<LessonListBean> LessonList;

    public List<LessonListBean> getLessonList() {
        return LessonList;
    }

    public static class LessonListBean {

        private int id;
        private String fullname;
        /**
         * start and end are strings, so sorting or formatting times needs parsing first.
         */
        private String start;
        private String end;
        private String tools;
        private String ctools;
        /**
         * flag is a plain int, so a missing key leaves it at 0.
         */
        private int flag;

        public int getId() {
            return id;
        }

        public String getFullname() {
            return fullname;
        }

        public String getStart() {
            return start;
        }

        public String getEnd() {
            return end;
        }

        public String getTools() {
            return tools;
        }

        public String getCtools() {
            return ctools;
        }

        public int getFlag() {
            return flag;
        }
    }
}
