/*
 * Response type for the category list. The envelope's data holds cateList, and each CateListBean
 * is Parcelable so one category can be passed between screens. A Parcel stores no field names, so
 * writeToParcel and the Parcel constructor must handle the same fields in the same order with the
 * same types. After parsing, progress is the only field that can be changed.
 */
package com.syvotix.english.children.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * EnlightenCategoryList 的返回: data.cateList, one entry per letter or word category with the
 * child's progress (0..1).
 */
public class EnlightenCategoryListBean extends BaseResponse<EnlightenCategoryListBean.DataBean> {

    public static class DataBean {

        /**
         * Not initialised here, so it is null unless the parsed data supplies it.
         */
        private List<CateListBean> cateList;

        public List<CateListBean> getCateList() {
            return cateList;
        }

        public static class CateListBean implements Parcelable {

            private int ID;
            private String title;
            private String imagePath;
            private float progress;
            private boolean hasNew;

            public int getID() {
                return ID;
            }

            public String getTitle() {
                return title;
            }

            public String getImagePath() {
                return imagePath;
            }

            public float getProgress() {
                return progress;
            }

            /**
             * Lets a screen change the progress it shows locally; the new value goes with the bean
             * when it is parcelled.
             */
            public void setProgress(float progress) {
                this.progress = progress;
            }

            public boolean isHasNew() {
                return hasNew;
            }

            @Override
            public int describeContents() {
                // 0 because no file descriptors are written.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.ID);
                dest.writeString(this.title);
                dest.writeString(this.imagePath);
                dest.writeFloat(this.progress);
                // hasNew is written as a byte, 1 for true and 0 for false, and read back by
                // comparing with 0.
                dest.writeByte(this.hasNew ? (byte) 1 : (byte) 0);
            }

            /**
             * Reads the fields back in exactly the order writeToParcel wrote them. A new field
             * must be added at the same place in both, or every later field shifts.
             */
            protected CateListBean(Parcel in) {
                this.ID = in.readInt();
                this.title = in.readString();
                this.imagePath = in.readString();
                this.progress = in.readFloat();
                // Any non-zero byte counts as true.
                this.hasNew = in.readByte() != 0;
            }

            /**
             * Android looks up this static field by the name CREATOR to rebuild beans from a
             * Parcel.
             */
            public static final Parcelable.Creator<CateListBean> CREATOR = new Parcelable.Creator<CateListBean>() {
                @Override
                public CateListBean createFromParcel(Parcel source) {
                    return new CateListBean(source);
                }

                @Override
                public CateListBean[] newArray(int size) {
                    // Used when an array of beans is unparcelled; its slots start null and are
                    // filled by createFromParcel.
                    return new CateListBean[size];
                }
            };
        }
    }
}
