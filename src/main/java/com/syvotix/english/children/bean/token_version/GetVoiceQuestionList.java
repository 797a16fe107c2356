/*
 * Holds a list of voice question entries and lets each entry travel between Android components as
 * a Parcelable. The outer class only wraps the list through its getter and setter and is not
 * itself parcelable, so callers pass individual VoiceListBean items or lists of them. Each entry
 * carries text, translation, word-level text, image and audio file strings, a sort position and
 * two user-side fields, score and userVoice, which are filled after the entry is created.
 * Parcelling is symmetric: writeToParcel and the Parcel constructor handle the same eleven fields
 * in the same order.
 */
package com.syvotix.english.children.bean.token_version;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GetVoiceQuestionList {

    private List<VoiceListBean> voiceList;

    public List<VoiceListBean> getVoiceList() {
        return voiceList;
    }

    public void setVoiceList(List<VoiceListBean> voiceList) {
        this.voiceList = voiceList;
    }

    @Override
    public String toString() {
        // Log output is labelled DataBean rather than with this class name, and the list is
        // printed through each element's own toString.
        return "DataBean{" +
                "voiceList=" + voiceList +
                '}';
    }

    /**
     * Fields left unset keep Java defaults: 0 for the ints, 0.0f for score and null for the
     * strings, and those defaults are what get parcelled.
     */
    public static class VoiceListBean implements Parcelable {
        private int VID;
        private String recMatchText;
        private String recTranslation;
        private String recWordText;
        private String recWordTrans;
        private int sortId;
        private String imgUrl;
        private String recFile;
        private String recWordFile;
        private float score;//用户评测 单独项

        public int getVID() {
            return VID;
        }

        public void setVID(int VID) {
            this.VID = VID;
        }

        public String getRecMatchText() {
            return recMatchText;
        }

        public void setRecMatchText(String recMatchText) {
            this.recMatchText = recMatchText;
        }

        public String getRecTranslation() {
            return recTranslation;
        }

        public void setRecTranslation(String recTranslation) {
            this.recTranslation = recTranslation;
        }

        public String getRecWordText() {
            return recWordText;
        }

        public void setRecWordText(String recWordText) {
            this.recWordText = recWordText;
        }

        public String getRecWordTrans() {
            return recWordTrans;
        }

        public void setRecWordTrans(String recWordTrans) {
            this.recWordTrans = recWordTrans;
        }

        public int getSortId() {
            return sortId;
        }

        public void setSortId(int sortId) {
            this.sortId = sortId;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getRecFile() {
            return recFile;
        }

        public void setRecFile(String recFile) {
            this.recFile = recFile;
        }

        public String getRecWordFile() {
            return recWordFile;
        }

        public void setRecWordFile(String recWordFile) {
            this.recWordFile = recWordFile;
        }

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }

        /**
         * userVoice sits after the other accessors but is still the last value written in
         * writeToParcel and read in the Parcel constructor, so its position there must stay last.
         */
        private String userVoice;
        public String getUserVoice() {
            return userVoice;
        }

        public void setUserVoice(String userVoice) {
            this.userVoice = userVoice;
        }

        @Override
        public String toString() {
            return "VoiceListBean{" +
                    "VID=" + VID +
                    ", recMatchText='" + recMatchText + '\'' +
                    ", recTranslation='" + recTranslation + '\'' +
                    ", recWordText='" + recWordText + '\'' +
                    ", recWordTrans='" + recWordTrans + '\'' +
                    ", sortId=" + sortId +
                    ", imgUrl='" + imgUrl + '\'' +
                    ", recFile='" + recFile + '\'' +
                    ", recWordFile='" + recWordFile + '\'' +
                    ", score='" + score + '\'' +
                    ", userVoice='" + userVoice + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            // Returning 0 declares that the parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Parcel reads by position, not by name, so this write sequence must match the read
            // sequence in the Parcel constructor exactly; adding a field means inserting it at the
            // same place in both, or every later value is read into the wrong field.
            dest.writeInt(this.VID);
            dest.writeString(this.recMatchText);
            dest.writeString(this.recTranslation);
            dest.writeString(this.recWordText);
            dest.writeString(this.recWordTrans);
            dest.writeInt(this.sortId);
            dest.writeString(this.imgUrl);
            dest.writeString(this.recFile);
            dest.writeString(this.recWordFile);
            dest.writeFloat(this.score);
            dest.writeString(this.userVoice);
        }

        public VoiceListBean() {
        }

        protected VoiceListBean(Parcel in) {
            this.VID = in.readInt();
            this.recMatchText = in.readString();
            this.recTranslation = in.readString();
            this.recWordText = in.readString();
            this.recWordTrans = in.readString();
            this.sortId = in.readInt();
            this.imgUrl = in.readString();
            this.recFile = in.readString();
            this.recWordFile = in.readString();
            this.score = in.readFloat();
            this.userVoice = in.readString();
        }

        /**
         * The Android framework looks up this static CREATOR to rebuild entries from a Parcel, for
         * example when a list of them is read back from an Intent extra.
         */
        public static final Parcelable.Creator<VoiceListBean> CREATOR = new Parcelable.Creator<VoiceListBean>() {
            @Override
            public VoiceListBean createFromParcel(Parcel source) {
                return new VoiceListBean(source);
            }

            @Override
            public VoiceListBean[] newArray(int size) {
                return new VoiceListBean[size];
            }
        };
    }
}
