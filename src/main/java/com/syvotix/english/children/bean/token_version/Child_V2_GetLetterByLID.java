/*
 * Body for one letter's data: texts, image, video and voice URLs, and five int progress or score
 * values. It can also pass between Android components as a Parcelable. It is filled from JSON,
 * written to a Parcel by writeToParcel and rebuilt by CREATOR through the protected Parcel
 * constructor, and both walk the fields in one fixed order.
 */
package com.syvotix.english.children.bean.token_version;

import android.os.Parcel;
import android.os.Parcelable;

public class Child_V2_GetLetterByLID implements Parcelable {

    private String word_text;
    private String word_big_url;
    private String img_color_url;
    private String video_url;
    private String voice_url;
    private int video_learn;
    private int word_learn;
    private int practice_learn;
    private int word_big_score;
    private int practice_score;

    /**
     * Declaring the Parcel constructor removes the implicit default one, so this no-arg
     * constructor is written out to keep plain construction possible.
     */
    public Child_V2_GetLetterByLID() {
    }

    public String getWord_text() {
        return word_text;
    }

    public String getWord_big_url() {
        return word_big_url;
    }

    public String getImg_color_url() {
        return img_color_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getVoice_url() {
        return voice_url;
    }

    public int getVideo_learn() {
        return video_learn;
    }

    public int getWord_learn() {
        return word_learn;
    }

    public int getPractice_learn() {
        return practice_learn;
    }

    public int getWord_big_score() {
        return word_big_score;
    }

    public int getPractice_score() {
        return practice_score;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The five strings go first, then the five ints. The Parcel constructor reads them back in
        // exactly this order, so any change to one side must also be made to the other, or values
        // land in the wrong fields.
        dest.writeString(this.word_text);
        dest.writeString(this.word_big_url);
        dest.writeString(this.img_color_url);
        dest.writeString(this.video_url);
        dest.writeString(this.voice_url);
        dest.writeInt(this.video_learn);
        dest.writeInt(this.word_learn);
        dest.writeInt(this.practice_learn);
        dest.writeInt(this.word_big_score);
        dest.writeInt(this.practice_score);
    }

    protected Child_V2_GetLetterByLID(Parcel in) {
        this.word_text = in.readString();
        this.word_big_url = in.readString();
        this.img_color_url = in.readString();
        this.video_url = in.readString();
        this.voice_url = in.readString();
        this.video_learn = in.readInt();
        this.word_learn = in.readInt();
        this.practice_learn = in.readInt();
        this.word_big_score = in.readInt();
        this.practice_score = in.readInt();
    }

    /**
     * The Parcelable contract requires this public static CREATOR; createFromParcel delegates to
     * the Parcel constructor and newArray only allocates.
     */
    public static final Parcelable.Creator<Child_V2_GetLetterByLID> CREATOR = new Parcelable.Creator<Child_V2_GetLetterByLID>() {
        @Override
        public Child_V2_GetLetterByLID createFromParcel(Parcel source) {
            return new Child_V2_GetLetterByLID(source);
        }

        @Override
        public Child_V2_GetLetterByLID[] newArray(int size) {
            return new Child_V2_GetLetterByLID[size];
        }
    };
}
