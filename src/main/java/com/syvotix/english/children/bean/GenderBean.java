/*
 * Selectable gender option with selected and unselected image ints and a selection flag.
 */
package com.syvotix.english.children.bean;

public class GenderBean {
    public int gender;
    /**
     * 选中的图片
     */
    public int selectedImg;
    /**
     * 没选中的图片
     */
    public int img;

    public boolean isSelected;
}
