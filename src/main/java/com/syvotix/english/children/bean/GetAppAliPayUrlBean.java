/*
 * Public fields with no getters. data stays null when the reply has no data object, so check it
 * before reading SignEncode.
 */
package com.syvotix.english.children.bean;

/**
 * Alipay order of the payment host; data.SignEncode is the signed order string for PayTask.
 */
public class GetAppAliPayUrlBean {

    public DataBean data;

    public static class DataBean {

        public String SignEncode;
    }
}
