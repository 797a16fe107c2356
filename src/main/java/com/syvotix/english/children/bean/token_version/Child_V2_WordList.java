/*
 * Body for a word list: the outer holder only wraps wordList, and each WordListBean carries text,
 * trans_text, img_url and voice_url. Only the item type is Parcelable, so single words or lists of
 * them can be passed between components, but the holder itself cannot.
 */
package com.syvotix.english.children.bean.token_version;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Child_V2_WordList {

    private List<WordListBean> wordList;

    public List<WordListBean> getWordList() {
        return wordList;
    }

    public static class WordListBean implements Parcelable {

        private String text;
        private String trans_text;
        private String img_url;
        private String voice_url;

        /**
         * Written out because the Parcel constructor would otherwise hide the implicit default
         * one.
         */
        public WordListBean() {
        }

        public String getText() {
            return text;
        }

        public String getTrans_text() {
            return trans_text;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getVoice_url() {
            return voice_url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Four strings in the order text, trans_text, img_url, voice_url. The Parcel
            // constructor reads them back the same way, and swapping any two would exchange their
            // values without an error.
            dest.writeString(this.text);
            dest.writeString(this.trans_text);
            dest.writeString(this.img_url);
            dest.writeString(this.voice_url);
        }

        protected WordListBean(Parcel in) {
            this.text = in.readString();
            this.trans_text = in.readString();
            this.img_url = in.readString();
            this.voice_url = in.readString();
        }

        public static final Parcelable.Creator<WordListBean> CREATOR = new Parcelable.Creator<WordListBean>() {
            @Override
            public WordListBean createFromParcel(Parcel source) {
                return new WordListBean(source);
            }

            @Override
            public WordListBean[] newArray(int size) {
                return new WordListBean[size];
            }
        };
    }
}
