/*
 * Holds a single WOrderNo string. It has no setter, so only deserialising a response fills it.
 */
package com.syvotix.english.children.bean;

public class AliResultOrderBean {

    private String WOrderNo;

    public String getWOrderNo() {
        return WOrderNo;
    }
}
