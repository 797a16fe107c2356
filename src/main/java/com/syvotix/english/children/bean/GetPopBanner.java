/*
 * Describes a pop-up banner: its image and link, int options for the open button and for closing,
 * and the title, texts, images and link used when it is shared. The outer class has no fields;
 * everything lives in DataBean.
 */
package com.syvotix.english.children.bean;

public class GetPopBanner {

    public static class DataBean {

        public String Image_Url;
        public String Link_Url;
        public int OpenButtonType;
        public int CloseType;
        public ButtonInfoBean ButtonInfo;

        public static class ButtonInfoBean {

            public String OpenButtonAName;
            public String ShareButtonName;
            public String ShareTitle;
            public String ShareContent;
            public String ShareLittleImage;
            public String ShareBigImage;
            public String ShareLink;
        }
    }
}
