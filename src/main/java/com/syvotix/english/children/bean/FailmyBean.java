/*
 * Selectable item with a name, an English name, two image ints and a selection flag.
 */
package com.syvotix.english.children.bean;

public class FailmyBean {
    /**
     * selectedImage : 选中的图片
     * img : 没选中的图片
     * isSelected : 是否选中，默认为false
     */
    public String name;
    public String enName;
    public int ParentalIdentity;
    public int selectedImage;
    public int img;
    public boolean isSelected;
}
