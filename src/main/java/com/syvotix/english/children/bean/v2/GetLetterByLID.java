/*
 * Response envelope for one letter; its data is a DataBean that inherits every field and all
 * Parcel handling from Child_V2_GetLetterByLID.
 */
package com.syvotix.english.children.bean.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.syvotix.english.children.bean.BaseResponse;
import com.syvotix.english.children.bean.token_version.Child_V2_GetLetterByLID;

/**
 * Child_V2_GetLetterByLID 的返回: one letter's texts, media and learn states; DataBean goes into intents.
 */
public class GetLetterByLID extends BaseResponse<GetLetterByLID.DataBean> {

    /**
     * Using a subclass means both the envelope's data and anything rebuilt from a Parcel have this
     * type.
     */
    public static class DataBean extends Child_V2_GetLetterByLID {

        public DataBean() {
        }

        protected DataBean(Parcel in) {
            super(in);
        }

        /**
         * This class has its own CREATOR so that unparceling produces DataBean instances; both
         * methods go through the Parcel constructor above, which leaves reading the fields to the
         * parent.
         */
        public static final Parcelable.Creator<DataBean> CREATOR = new Parcelable.Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
