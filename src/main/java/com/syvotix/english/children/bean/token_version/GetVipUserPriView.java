/*
 * Holds a list of voice items and makes each one Parcelable so it can move between screens. Each
 * item has an int VID, the recognized text, its translation, a recording file path, an image URL
 * and a float score.
 */
package com.syvotix.english.children.bean.token_version;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GetVipUserPriView {

    private List<VoiceListBean> voiceList;

    public List<VoiceListBean> getVoiceList() {
        return voiceList;
    }

    public static class VoiceListBean implements Parcelable {

        private int VID;
        private String recText;
        private String recTrans;
        private String recFile;
        private String imgUrl;
        /**
         * score is a float and goes through the Parcel with writeFloat and readFloat.
         */
        private float score;

        /**
         * Builds an item with default values; the Parcel constructor is the only other way to
         * create one.
         */
        public VoiceListBean() {
        }

        public int getVID() {
            return VID;
        }

        public String getRecText() {
            return recText;
        }

        public String getRecTrans() {
            return recTrans;
        }

        public String getRecFile() {
            return recFile;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public float getScore() {
            return score;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order (VID, four strings, then score) must match the reads in the Parcel
            // constructor, or values end up in the wrong fields.
            dest.writeInt(this.VID);
            dest.writeString(this.recText);
            dest.writeString(this.recTrans);
            dest.writeString(this.recFile);
            dest.writeString(this.imgUrl);
            dest.writeFloat(this.score);
        }

        protected VoiceListBean(Parcel in) {
            this.VID = in.readInt();
            this.recText = in.readString();
            this.recTrans = in.readString();
            this.recFile = in.readString();
            this.imgUrl = in.readString();
            this.score = in.readFloat();
        }

        /**
         * CREATOR is the static hook Android uses to rebuild items from a Parcel; newArray serves
         * array reads.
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
