/*
 * Video list response that declares its own code, msg and data fields instead of extending the
 * shared envelope. Each VideoListBean carries a question id, title, description, image, age range,
 * and video and subtitle links. Each one is Parcelable so it can be passed between components.
 * playing is screen state only: it is transient and left out of writeToParcel, so an unparcelled
 * copy always starts with playing false.
 */
package com.syvotix.english.children.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GetVideoQuestionListBean {

    /**
     * These are the envelope's keys, but declared here, so this class is not a BaseResponse, and
     * code that expects one cannot take it.
     */
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Not initialised, so it is null unless the parsed data supplies videoList.
         */
        private List<VideoListBean> videoList;

        public List<VideoListBean> getVideoList() {
            return videoList;
        }

        public static class VideoListBean implements Parcelable {

            private int QID;
            private String title;
            private String description;
            private String imgUrl;
            private int minAge;
            private int maxAge;
            private String videoUrl;
            private String srtUrl;
            // 列表里正在播放的一项 (界面状态, 不随接口返回)
            private transient boolean playing;

            /**
             * Public no-argument constructor for building the bean by reflection or by hand; the
             * Parcel constructor is protected.
             */
            public VideoListBean() {
            }

            public int getQID() {
                return QID;
            }

            public String getTitle() {
                return title;
            }

            public String getDescription() {
                return description;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public int getMinAge() {
                return minAge;
            }

            public int getMaxAge() {
                return maxAge;
            }

            public String getVideoUrl() {
                return videoUrl;
            }

            public String getSrtUrl() {
                return srtUrl;
            }

            public boolean isPlaying() {
                return playing;
            }

            /**
             * Each bean keeps its own flag, so marking a new item as playing does not by itself
             * unmark the one that played before.
             */
            public void setPlaying(boolean playing) {
                this.playing = playing;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Eight fields in a fixed order: int, four strings, two ints, then two strings.
                // The Parcel constructor must read them back in the same order.
                dest.writeInt(this.QID);
                dest.writeString(this.title);
                dest.writeString(this.description);
                dest.writeString(this.imgUrl);
                dest.writeInt(this.minAge);
                dest.writeInt(this.maxAge);
                dest.writeString(this.videoUrl);
                dest.writeString(this.srtUrl);
            }

            /**
             * Reads fields in writeToParcel's order; playing keeps its default of false.
             */
            protected VideoListBean(Parcel in) {
                this.QID = in.readInt();
                this.title = in.readString();
                this.description = in.readString();
                this.imgUrl = in.readString();
                this.minAge = in.readInt();
                this.maxAge = in.readInt();
                this.videoUrl = in.readString();
                this.srtUrl = in.readString();
            }

            /**
             * Android finds this field by the name CREATOR when unparcelling.
             */
            public static final Parcelable.Creator<VideoListBean> CREATOR = new Parcelable.Creator<VideoListBean>() {
                @Override
                public VideoListBean createFromParcel(Parcel source) {
                    return new VideoListBean(source);
                }

                @Override
                public VideoListBean[] newArray(int size) {
                    // Gives empty slots for an unparcelled array.
                    return new VideoListBean[size];
                }
            };
        }
    }
}
