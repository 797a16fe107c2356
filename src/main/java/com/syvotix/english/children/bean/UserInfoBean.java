/*
 * Mutable profile of a child and a parent. Screens fill it through setters and pass it in an
 * Intent as a Parcelable. Ages and sexes are ints, and names and head images are strings.
 * NextLessonDate has a getter but no setter, so it is set only from parsed data or from a Parcel.
 * writeToParcel and the Parcel constructor walk the eight fields in the same order.
 */
package com.syvotix.english.children.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The child and parent profile, promoted from HomePageIntegrationNoVip.UserInfoBean (same keys)
 * so that screens can pass it in an Intent.
 */
public class UserInfoBean implements Parcelable {

    private String childName;
    /**
     * The sex values are kept exactly as given; this class attaches no meaning to the numbers.
     */
    private int childSex;
    private String childHeadImage;
    private int childAge;
    private String parentName;
    private int parentSex;
    private String parentHeadImage;
    /**
     * Spelt with a capital N, unlike the other fields, so anything that fills fields by name must
     * match that case.
     */
    private String NextLessonDate;

    /**
     * For building a profile by hand and then filling it with the setters.
     */
    public UserInfoBean() {
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public int getChildSex() {
        return childSex;
    }

    public void setChildSex(int childSex) {
        this.childSex = childSex;
    }

    public String getChildHeadImage() {
        return childHeadImage;
    }

    public void setChildHeadImage(String childHeadImage) {
        this.childHeadImage = childHeadImage;
    }

    public int getChildAge() {
        return childAge;
    }

    public void setChildAge(int childAge) {
        this.childAge = childAge;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public int getParentSex() {
        return parentSex;
    }

    public void setParentSex(int parentSex) {
        this.parentSex = parentSex;
    }

    public String getParentHeadImage() {
        return parentHeadImage;
    }

    public void setParentHeadImage(String parentHeadImage) {
        this.parentHeadImage = parentHeadImage;
    }

    public String getNextLessonDate() {
        return NextLessonDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is string, int, string, int, string, int, string, string, and the Parcel
        // constructor must read it back the same way.
        dest.writeString(this.childName);
        dest.writeInt(this.childSex);
        dest.writeString(this.childHeadImage);
        dest.writeInt(this.childAge);
        dest.writeString(this.parentName);
        dest.writeInt(this.parentSex);
        dest.writeString(this.parentHeadImage);
        dest.writeString(this.NextLessonDate);
    }

    /**
     * Reads in writeToParcel's order; a field added to one method but not the other would shift
     * every later value.
     */
    protected UserInfoBean(Parcel in) {
        this.childName = in.readString();
        this.childSex = in.readInt();
        this.childHeadImage = in.readString();
        this.childAge = in.readInt();
        this.parentName = in.readString();
        this.parentSex = in.readInt();
        this.parentHeadImage = in.readString();
        this.NextLessonDate = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR when an Intent extra is unparcelled.
     */
    public static final Parcelable.Creator<UserInfoBean> CREATOR = new Parcelable.Creator<UserInfoBean>() {
        @Override
        public UserInfoBean createFromParcel(Parcel source) {
            return new UserInfoBean(source);
        }

        @Override
        public UserInfoBean[] newArray(int size) {
            return new UserInfoBean[size];
        }
    };
}
