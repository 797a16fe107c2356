/*
 * Holds three int properties (UserClassify, UserClassifyLimit and CloseLessonTable), each read and
 * written through a plain getter and setter with no validation.
 */
package com.syvotix.english.children.bean;

public class GetUserClassify {

    /**
     * Unset ints default to 0.
     */
    private int UserClassify;
    private int UserClassifyLimit;
    private int CloseLessonTable;

    public int getUserClassify() {
        return UserClassify;
    }

    public void setUserClassify(int UserClassify) {
        this.UserClassify = UserClassify;
    }

    public int getUserClassifyLimit() {
        return UserClassifyLimit;
    }

    public void setUserClassifyLimit(int UserClassifyLimit) {
        this.UserClassifyLimit = UserClassifyLimit;
    }

    public int getCloseLessonTable() {
        return CloseLessonTable;
    }

    public void setCloseLessonTable(int CloseLessonTable) {
        this.CloseLessonTable = CloseLessonTable;
    }
}
