/*
 * Read-only link and subject id, filled from the page's payload. They default to null and 0 when
 * the payload omits them.
 */
package com.syvotix.english.children.bean;

/**
 * Payload the course page passes to its JavaScript interface.
 */
public class CourseDetailBean {

    private String href;
    private int subjectId;

    public String getHref() {
        return href;
    }

    public int getSubjectId() {
        return subjectId;
    }
}
