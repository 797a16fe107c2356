/*
 * One read-aloud sentence: its id and text, the recording's path, its score, its duration and a
 * type code. The bean is created empty and filled through setters, and Parcelable lets it travel
 * in an Intent or Bundle. VoiceDuration and VoiceType have setters but no getters, so in this
 * class they are only written and parcelled.
 */
package com.syvotix.english.children.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One recorded sentence of a lesson; a list of these goes up as the voiceJson part of the End calls,
 * beside the recording files named by UpFilePath.
 */
public class RecordUploadJsonBean implements Parcelable {

    private int VID;
    private String VoiceText;
    private String UpFilePath;
    /**
     * Score and VoiceDuration are doubles and are parcelled as doubles, so no precision is lost
     * when the bean is passed along.
     */
    private double Score;
    private double VoiceDuration;
    private int VoiceType;

    /**
     * Lets callers start from an empty bean and fill it with the setters.
     */
    public RecordUploadJsonBean() {
    }

    public int getVID() {
        return VID;
    }

    public void setVID(int VID) {
        this.VID = VID;
    }

    public String getVoiceText() {
        return VoiceText;
    }

    public void setVoiceText(String VoiceText) {
        this.VoiceText = VoiceText;
    }

    public String getUpFilePath() {
        return UpFilePath;
    }

    public void setUpFilePath(String UpFilePath) {
        this.UpFilePath = UpFilePath;
    }

    public double getScore() {
        return Score;
    }

    public void setScore(double Score) {
        this.Score = Score;
    }

    public void setVoiceDuration(double VoiceDuration) {
        this.VoiceDuration = VoiceDuration;
    }

    public void setVoiceType(int VoiceType) {
        this.VoiceType = VoiceType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is int, string, string, double, double, int. The Parcel constructor must read
        // in exactly this order, or every later field shifts.
        dest.writeInt(this.VID);
        dest.writeString(this.VoiceText);
        dest.writeString(this.UpFilePath);
        dest.writeDouble(this.Score);
        dest.writeDouble(this.VoiceDuration);
        dest.writeInt(this.VoiceType);
    }

    /**
     * Mirrors writeToParcel field for field.
     */
    protected RecordUploadJsonBean(Parcel in) {
        this.VID = in.readInt();
        this.VoiceText = in.readString();
        this.UpFilePath = in.readString();
        this.Score = in.readDouble();
        this.VoiceDuration = in.readDouble();
        this.VoiceType = in.readInt();
    }

    /**
     * Android finds this field by the name CREATOR to rebuild beans from a Parcel.
     */
    public static final Parcelable.Creator<RecordUploadJsonBean> CREATOR = new Parcelable.Creator<RecordUploadJsonBean>() {
        @Override
        public RecordUploadJsonBean createFromParcel(Parcel source) {
            return new RecordUploadJsonBean(source);
        }

        @Override
        public RecordUploadJsonBean[] newArray(int size) {
            return new RecordUploadJsonBean[size];
        }
    };
}
