/*
 * Holds the list of video questions and makes each item Parcelable so it can be passed between
 * screens. Three public constructors copy items from other list beans into this one type through a
 * private constructor that sets seven fields, which leaves isNewVideo at 0 and playing false.
 * writeToParcel and the Parcel constructor write and read the same eight fields in the same order,
 * and CREATOR lets Android rebuild items from that stream.
 */
package com.syvotix.english.children.bean.token_version;

import android.os.Parcel;
import android.os.Parcelable;

import com.syvotix.english.children.bean.GetVideoQuestionListBean;

import java.util.List;

public class GetVideoQuestionList {

    private List<VideoListBean> videoList;

    public List<VideoListBean> getVideoList() {
        return videoList;
    }

    public static class VideoListBean implements Parcelable {

        private int QID;
        private String title;
        private String imgUrl;
        private String videoUrl;
        private String srtUrl;
        private int minAge;
        private int maxAge;
        private int isNewVideo;
        /**
         * transient keeps this UI state out of Java serialization. It is also never written to the
         * Parcel, so an item rebuilt from a Parcel always starts with playing false.
         */
        private transient boolean playing;

        /**
         * Builds an item with every field at its default: 0, null or false.
         */
        public VideoListBean() {
        }

        /**
         * Copies a speaking-practice list item so it can travel to the play screen.
         */
        public VideoListBean(Child_V2_GetAllVideoQuestionList.VideoListBean bean) {
            this(bean.getQID(), bean.getTitle(), bean.getImgUrl(), bean.getVideoUrl(), bean.getSrtUrl(), bean.getMinAge(), bean.getMaxAge());
        }

        /**
         * Copies a parent-child speaking list item so it can travel to the play screen.
         */
        public VideoListBean(Child_V2_GetParentChildQuestionList.VideoListBean bean) {
            this(bean.getQID(), bean.getTitle(), bean.getImgUrl(), bean.getVideoUrl(), bean.getSrtUrl(), bean.getMinAge(), bean.getMaxAge());
        }

        /**
         * Copies an item of the older story list (GetVideoQuestionListBean) for the shelf adapter.
         */
        public VideoListBean(GetVideoQuestionListBean.DataBean.VideoListBean bean) {
            this(bean.getQID(), bean.getTitle(), bean.getImgUrl(), bean.getVideoUrl(), bean.getSrtUrl(), bean.getMinAge(), bean.getMaxAge());
        }

        /**
         * All three copy constructors call this one. It sets only seven fields, so a copied item
         * always reports getIsNewVideo as 0.
         */
        private VideoListBean(int QID, String title, String imgUrl, String videoUrl, String srtUrl, int minAge, int maxAge) {
            this.QID = QID;
            this.title = title;
            this.imgUrl = imgUrl;
            this.videoUrl = videoUrl;
            this.srtUrl = srtUrl;
            this.minAge = minAge;
            this.maxAge = maxAge;
        }

        public int getQID() {
            return QID;
        }

        public String getTitle() {
            return title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getSrtUrl() {
            return srtUrl;
        }

        public int getMinAge() {
            return minAge;
        }

        public int getMaxAge() {
            return maxAge;
        }

        public int getIsNewVideo() {
            return isNewVideo;
        }

        public boolean isPlaying() {
            return playing;
        }

        public void setPlaying(boolean playing) {
            this.playing = playing;
        }

        @Override
        public int describeContents() {
            // 0 tells the Parcel that no file descriptors are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order is a contract with the Parcel constructor: the int QID, four strings,
            // minAge, maxAge, then isNewVideo. Moving or adding a field on only one side shifts
            // every later read.
            dest.writeInt(this.QID);
            dest.writeString(this.title);
            dest.writeString(this.imgUrl);
            dest.writeString(this.videoUrl);
            dest.writeString(this.srtUrl);
            dest.writeInt(this.minAge);
            dest.writeInt(this.maxAge);
            dest.writeInt(this.isNewVideo);
        }

        /**
         * Reads the values back in exactly the order they were written; for example, a QID of 12
         * written first comes back from the first readInt.
         */
        protected VideoListBean(Parcel in) {
            this.QID = in.readInt();
            this.title = in.readString();
            this.imgUrl = in.readString();
            this.videoUrl = in.readString();
            this.srtUrl = in.readString();
            this.minAge = in.readInt();
            this.maxAge = in.readInt();
            this.isNewVideo = in.readInt();
        }

        /**
         * Android looks up this static CREATOR to rebuild items, for example from intent extras;
         * newArray serves array reads from the Parcel.
         */
        public static final Parcelable.Creator<VideoListBean> CREATOR = new Parcelable.Creator<VideoListBean>() {
            @Override
            public VideoListBean createFromParcel(Parcel source) {
                return new VideoListBean(source);
            }

            @Override
            public VideoListBean[] newArray(int size) {
                return new VideoListBean[size];
            }
        };
    }
}
