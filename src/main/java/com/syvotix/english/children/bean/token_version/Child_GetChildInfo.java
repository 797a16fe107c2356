/*
 * Body with the child's and the parent's name, sex and head image, the child's age, and
 * NextLessonDate as a string. The keys mix camelCase with a capitalised NextLessonDate, and each
 * field name must match its key exactly.
 */
package com.syvotix.english.children.bean.token_version;

/**
 * Same keys as HomePageIntegrationNoVip.UserInfoBean.
 */
public class Child_GetChildInfo {

    private String childName;
    /**
     * The sex fields are plain ints with no mapping to named values here, and a missing key gives
     * 0.
     */
    private int childSex;
    private String childHeadImage;
    private int childAge;
    private String parentName;
    private int parentSex;
    private String parentHeadImage;
    private String NextLessonDate;

    public String getChildName() {
        return childName;
    }

    public int getChildSex() {
        return childSex;
    }

    public String getChildHeadImage() {
        return childHeadImage;
    }

    public int getChildAge() {
        return childAge;
    }

    public String getParentName() {
        return parentName;
    }

    public int getParentSex() {
        return parentSex;
    }

    public String getParentHeadImage() {
        return parentHeadImage;
    }

    public String getNextLessonDate() {
        return NextLessonDate;
    }
}
