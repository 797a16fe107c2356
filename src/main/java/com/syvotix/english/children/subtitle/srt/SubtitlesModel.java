/*
 * Holds one subtitle line and carries it through a Parcel, writing and reading its fields in one
 * fixed order so that the copy matches the original field for field.
 */
package com.syvotix.english.children.subtitle.srt;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One subtitle line: its 1-based node, its time span in milliseconds and its two texts
 * (contextE English, contextC Chinese). Parcelable, as the screens pass lists of them on.
 */
public class SubtitlesModel implements Parcelable {
    public int node;
    public int start;
    public int end;
    public String contextE;
    public String contextC;

    public SubtitlesModel() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: node, start, end, then contextE and
     * contextC. Changing one side alone shifts every later field.
     */
    protected SubtitlesModel(Parcel in) {
        node = in.readInt();
        start = in.readInt();
        end = in.readInt();
        contextE = in.readString();
        contextC = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(node);
        dest.writeInt(start);
        dest.writeInt(end);
        dest.writeString(contextE);
        dest.writeString(contextC);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this field up by name to rebuild models, and arrays of them, from a Parcel.
     */
    public static final Creator<SubtitlesModel> CREATOR = new Creator<SubtitlesModel>() {
        @Override
        public SubtitlesModel createFromParcel(Parcel in) {
            return new SubtitlesModel(in);
        }

        @Override
        public SubtitlesModel[] newArray(int size) {
            return new SubtitlesModel[size];
        }
    };

    /**
     * For example, node 3 from 1000 to 2500 starts "3 [1000-2500] ", followed by the English and
     * Chinese texts joined by " / ".
     */
    @Override
    public String toString() {
        return node + " [" + start + "-" + end + "] " + contextE + " / " + contextC;
    }
}
