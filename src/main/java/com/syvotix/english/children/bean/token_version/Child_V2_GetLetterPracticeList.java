/*
 * Parcelable body for a list of practice items. Each PracticeListBean holds image, word-text and
 * voice URLs plus two talk lines, A and B, with their voice URLs. The outer class parcels the list
 * with writeTypedList, which calls each item's writeToParcel, and rebuilds it with
 * createTypedArrayList using PracticeListBean.CREATOR, so the item type must stay Parcelable.
 */
package com.syvotix.english.children.bean.token_version;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Child_V2_GetLetterPracticeList implements Parcelable {

    private List<PracticeListBean> practiceList;

    /**
     * Kept explicit because the Parcel constructor would otherwise remove the implicit no-arg
     * constructor.
     */
    public Child_V2_GetLetterPracticeList() {
    }

    public List<PracticeListBean> getPracticeList() {
        return practiceList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null practiceList is written as a marker and read back as null, not empty; an empty
        // list round-trips as empty.
        dest.writeTypedList(this.practiceList);
    }

    protected Child_V2_GetLetterPracticeList(Parcel in) {
        // Must mirror writeToParcel: a single typed list, read through the item CREATOR.
        this.practiceList = in.createTypedArrayList(PracticeListBean.CREATOR);
    }

    public static final Parcelable.Creator<Child_V2_GetLetterPracticeList> CREATOR = new Parcelable.Creator<Child_V2_GetLetterPracticeList>() {
        @Override
        public Child_V2_GetLetterPracticeList createFromParcel(Parcel source) {
            return new Child_V2_GetLetterPracticeList(source);
        }

        @Override
        public Child_V2_GetLetterPracticeList[] newArray(int size) {
            return new Child_V2_GetLetterPracticeList[size];
        }
    };

    /**
     * Nested and static so it can be parcelled on its own; the outer Parcel constructor relies on
     * its CREATOR.
     */
    public static class PracticeListBean implements Parcelable {

        private String img_url;
        private String word_img_url;
        private String word_text;
        private String word_voice_url;
        private String talk_text_A;
        private String talk_text_B;
        private String talk_voice_url_A;
        private String talk_voice_url_B;

        public PracticeListBean() {
        }

        public String getImg_url() {
            return img_url;
        }

        public String getWord_img_url() {
            return word_img_url;
        }

        public String getWord_text() {
            return word_text;
        }

        public String getWord_voice_url() {
            return word_voice_url;
        }

        public String getTalk_text_A() {
            return talk_text_A;
        }

        public String getTalk_text_B() {
            return talk_text_B;
        }

        public String getTalk_voice_url_A() {
            return talk_voice_url_A;
        }

        public String getTalk_voice_url_B() {
            return talk_voice_url_B;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Eight strings in a fixed order: the images and word first, then talk texts A and B,
            // then their voice URLs. The Parcel constructor below reads the same eight in the same
            // order.
            dest.writeString(this.img_url);
            dest.writeString(this.word_img_url);
            dest.writeString(this.word_text);
            dest.writeString(this.word_voice_url);
            dest.writeString(this.talk_text_A);
            dest.writeString(this.talk_text_B);
            dest.writeString(this.talk_voice_url_A);
            dest.writeString(this.talk_voice_url_B);
        }

        /**
         * All eight values are strings, so a mismatch fails silently; reading talk_text_B before
         * talk_text_A, for example, would swap the two lines with no error.
         */
        protected PracticeListBean(Parcel in) {
            this.img_url = in.readString();
            this.word_img_url = in.readString();
            this.word_text = in.readString();
            this.word_voice_url = in.readString();
            this.talk_text_A = in.readString();
            this.talk_text_B = in.readString();
            this.talk_voice_url_A = in.readString();
            this.talk_voice_url_B = in.readString();
        }

        public static final Parcelable.Creator<PracticeListBean> CREATOR = new Parcelable.Creator<PracticeListBean>() {
            @Override
            public PracticeListBean createFromParcel(Parcel source) {
                return new PracticeListBean(source);
            }

            @Override
            public PracticeListBean[] newArray(int size) {
                return new PracticeListBean[size];
            }
        };
    }
}
