/*
 * Parcelable body with two lists. showList entries hold a word's text, image and voice URL;
 * pracList entries hold an image and voice URL, three candidate words wordA to wordC, a rightWord
 * and a rightOption int. The outer writeToParcel writes showList then pracList with
 * writeTypedList, and the Parcel constructor reads them in that order through each nested CREATOR,
 * so both nested types must stay Parcelable.
 */
package com.syvotix.english.children.bean.token_version;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Child_V2_WordMemoryForCard implements Parcelable {

    private List<ShowListBean> showList;
    private List<PracListBean> pracList;

    /**
     * Written out because the Parcel constructor would otherwise remove the implicit no-arg
     * constructor.
     */
    public Child_V2_WordMemoryForCard() {
    }

    public List<ShowListBean> getShowList() {
        return showList;
    }

    public List<PracListBean> getPracList() {
        return pracList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters: showList first, pracList second. A null list is written as a marker and
        // comes back null, so an absent key stays null after a round trip rather than turning into
        // an empty list.
        dest.writeTypedList(this.showList);
        dest.writeTypedList(this.pracList);
    }

    protected Child_V2_WordMemoryForCard(Parcel in) {
        // Reads must follow the write order above; reading pracList first would feed ShowListBean
        // data to PracListBean.CREATOR and corrupt both lists.
        this.showList = in.createTypedArrayList(ShowListBean.CREATOR);
        this.pracList = in.createTypedArrayList(PracListBean.CREATOR);
    }

    public static final Parcelable.Creator<Child_V2_WordMemoryForCard> CREATOR = new Parcelable.Creator<Child_V2_WordMemoryForCard>() {
        @Override
        public Child_V2_WordMemoryForCard createFromParcel(Parcel source) {
            return new Child_V2_WordMemoryForCard(source);
        }

        @Override
        public Child_V2_WordMemoryForCard[] newArray(int size) {
            return new Child_V2_WordMemoryForCard[size];
        }
    };

    public static class ShowListBean implements Parcelable {

        private String img_url;
        private String word_text;
        private String voice_url;

        public ShowListBean() {
        }

        public String getImg_url() {
            return img_url;
        }

        public String getWord_text() {
            return word_text;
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
            // Three strings, img_url, word_text and voice_url, which the Parcel constructor reads
            // back in the same order.
            dest.writeString(this.img_url);
            dest.writeString(this.word_text);
            dest.writeString(this.voice_url);
        }

        protected ShowListBean(Parcel in) {
            this.img_url = in.readString();
            this.word_text = in.readString();
            this.voice_url = in.readString();
        }

        public static final Parcelable.Creator<ShowListBean> CREATOR = new Parcelable.Creator<ShowListBean>() {
            @Override
            public ShowListBean createFromParcel(Parcel source) {
                return new ShowListBean(source);
            }

            @Override
            public ShowListBean[] newArray(int size) {
                return new ShowListBean[size];
            }
        };
    }

    public static class PracListBean implements Parcelable {

        private String img_url;
        private String voice_url;
        private String wordA;
        private String wordB;
        /**
         * wordA, wordB and wordC are the three candidates; rightWord and rightOption both refer to
         * the answer, and nothing here checks that they agree.
         */
        private String wordC;
        private String rightWord;
        /**
         * rightOption is an int with no range check, and a missing key gives 0.
         */
        private int rightOption;

        public PracListBean() {
        }

        public String getImg_url() {
            return img_url;
        }

        public String getVoice_url() {
            return voice_url;
        }

        public String getWordA() {
            return wordA;
        }

        public String getWordB() {
            return wordB;
        }

        public String getWordC() {
            return wordC;
        }

        public String getRightWord() {
            return rightWord;
        }

        public int getRightOption() {
            return rightOption;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Six strings, then one int. The constructor below must read all six strings before
            // the int; reading the int earlier would consume string data and misalign every later
            // value.
            dest.writeString(this.img_url);
            dest.writeString(this.voice_url);
            dest.writeString(this.wordA);
            dest.writeString(this.wordB);
            dest.writeString(this.wordC);
            dest.writeString(this.rightWord);
            dest.writeInt(this.rightOption);
        }

        protected PracListBean(Parcel in) {
            this.img_url = in.readString();
            this.voice_url = in.readString();
            this.wordA = in.readString();
            this.wordB = in.readString();
            this.wordC = in.readString();
            this.rightWord = in.readString();
            this.rightOption = in.readInt();
        }

        public static final Parcelable.Creator<PracListBean> CREATOR = new Parcelable.Creator<PracListBean>() {
            @Override
            public PracListBean createFromParcel(Parcel source) {
                return new PracListBean(source);
            }

            @Override
            public PracListBean[] newArray(int size) {
                return new PracListBean[size];
            }
        };
    }
}
