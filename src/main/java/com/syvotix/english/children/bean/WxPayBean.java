package com.syvotix.english.children.bean;

/**
 * Reply of the payment host; the app reads nothing from it yet.
 */
public class WxPayBean {

}
