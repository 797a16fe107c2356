/*
 * Login-record value object that can pass between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the nine fields in the same order and with
 * matching types, because a Parcel carries no field names. CREATOR rebuilds instances through that
 * constructor. String fields start empty rather than null and UID starts at 0L, so a new instance
 * has no null fields until a setter passes one.
 */
package com.syvotix.english.children.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FlashTest_RecordUserLogin implements Parcelable {
    private String IMEI = "";
    private int FirstLoginType;

    private int CodeLoginState;
    private String CodeLoginFailReason = "";
    private int JGLoginState;
    private String JGLoginFailReason = "";
    private String RegisterTime = "";
    private int TimeSpend;
    /**
     * UID is a boxed Long and can be null, so writeValue and readValue are used; writeLong would
     * throw on a null through unboxing.
     */
    private Long UID = 0L;

    public String getIMEI() {
        return IMEI;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public int getFirstLoginType() {
        return FirstLoginType;
    }

    public void setFirstLoginType(int firstLoginType) {
        FirstLoginType = firstLoginType;
    }

    public int getCodeLoginState() {
        return CodeLoginState;
    }

    public void setCodeLoginState(int codeLoginState) {
        CodeLoginState = codeLoginState;
    }

    public String getCodeLoginFailReason() {
        return CodeLoginFailReason;
    }

    public void setCodeLoginFailReason(String codeLoginFailReason) {
        CodeLoginFailReason = codeLoginFailReason;
    }

    public int getJGLoginState() {
        return JGLoginState;
    }

    public void setJGLoginState(int JGLoginState) {
        this.JGLoginState = JGLoginState;
    }

    public String getJGLoginFailReason() {
        return JGLoginFailReason;
    }

    public void setJGLoginFailReason(String JGLoginFailReason) {
        this.JGLoginFailReason = JGLoginFailReason;
    }

    public String getRegisterTime() {
        return RegisterTime;
    }

    public void setRegisterTime(String registerTime) {
        RegisterTime = registerTime;
    }

    public int getTimeSpend() {
        return TimeSpend;
    }

    public void setTimeSpend(int timeSpend) {
        TimeSpend = timeSpend;
    }

    public Long getUID() {
        return UID;
    }

    public void setUID(Long UID) {
        this.UID = UID;
    }

    /**
     * Formats the fields as a brace-wrapped list of name=value pairs for logging, with the String
     * values and several numeric values shown in single quotes.
     */
    @Override
    public String toString() {
        return "{" +
                "IMEI='" + IMEI + '\'' +
                ", FirstLoginType=" + FirstLoginType +
                ", CodeLoginState=" + CodeLoginState +
                ", CodeLoginFailReason='" + CodeLoginFailReason + '\'' +
                ", JGLoginState='" + JGLoginState + '\'' +
                ", JGLoginFailReason='" + JGLoginFailReason + '\'' +
                ", RegisterTime='" + RegisterTime + '\'' +
                ", TimeSpend='" + TimeSpend + '\'' +
                ", UID='" + UID + '\'' +
                '}';
    }

    public FlashTest_RecordUserLogin() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: string, int, int, string, int, string,
     * string, int, then the Long value. Reordering either side shifts every later field.
     */
    protected FlashTest_RecordUserLogin(Parcel in) {
        IMEI = in.readString();
        FirstLoginType = in.readInt();
        CodeLoginState = in.readInt();
        CodeLoginFailReason = in.readString();
        JGLoginState = in.readInt();
        JGLoginFailReason = in.readString();
        RegisterTime = in.readString();
        TimeSpend = in.readInt();
        // readValue returns whatever writeValue stored, including null; the class loader is used
        // to resolve the stored value's class.
        UID = (Long) in.readValue(Long.class.getClassLoader());
    }

    /**
     * Android looks up this static field by the name CREATOR when unparcelling the class, and
     * unmarshalling fails without it.
     */
    public static final Parcelable.Creator<FlashTest_RecordUserLogin> CREATOR = new Parcelable.Creator<FlashTest_RecordUserLogin>() {
        @Override
        public FlashTest_RecordUserLogin createFromParcel(Parcel source) {
            return new FlashTest_RecordUserLogin(source);
        }

        @Override
        public FlashTest_RecordUserLogin[] newArray(int size) {
            return new FlashTest_RecordUserLogin[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.IMEI);
        dest.writeInt(this.FirstLoginType);
        dest.writeInt(this.CodeLoginState);
        dest.writeString(this.CodeLoginFailReason);
        dest.writeInt(this.JGLoginState);
        dest.writeString(this.JGLoginFailReason);
        dest.writeString(this.RegisterTime);
        dest.writeInt(this.TimeSpend);
        // writeValue stores a type tag with the value, so a null UID round-trips as null.
        dest.writeValue(this.UID);
    }
}
