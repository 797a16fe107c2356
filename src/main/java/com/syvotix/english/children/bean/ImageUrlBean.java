/*
 * Holds a single public url string, null until assigned, with no accessors.
 */
package com.syvotix.english.children.bean;

public class ImageUrlBean
{
    public String url;
}
