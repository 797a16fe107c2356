/*
 * Serializable banner entry with public fields; ButtonInfo nests a BannerAndPopBean, which is also
 * Serializable.
 */
package com.syvotix.english.children.bean;

import java.io.Serializable;

public class BannerBean implements Serializable {
    public String AdImg;//banner网址
    public String AdTitle;//广告名字
    public int AdAssType;
    public String LinkUrl;//跳转地址
    public String AdAssID;
    public int BannerIsShare;
    public BannerAndPopBean ButtonInfo;
    public int BID;
}
