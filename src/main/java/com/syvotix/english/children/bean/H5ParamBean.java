/*
 * Parameter holder of one String uid, an int cid and five String set_ fields. Each field is
 * exposed by a getter and setter that pass the value through unchanged.
 */
package com.syvotix.english.children.bean;

public class H5ParamBean {

    /**
     * Strings stay null and cid stays 0 until set, and no setter checks or converts its argument.
     */
    private String uid;
    private int cid;
    private String set_type;
    private String set_type_second;
    private String set_name;
    /**
     * Count and price are kept as strings, so any numeric parsing falls to whoever reads these
     * values.
     */
    private String set_class_count;
    private String set_unit_price;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getSet_type() {
        return set_type;
    }

    public void setSet_type(String set_type) {
        this.set_type = set_type;
    }

    public String getSet_type_second() {
        return set_type_second;
    }

    public void setSet_type_second(String set_type_second) {
        this.set_type_second = set_type_second;
    }

    public String getSet_name() {
        return set_name;
    }

    public void setSet_name(String set_name) {
        this.set_name = set_name;
    }

    public String getSet_class_count() {
        return set_class_count;
    }

    public void setSet_class_count(String set_class_count) {
        this.set_class_count = set_class_count;
    }

    public String getSet_unit_price() {
        return set_unit_price;
    }

    public void setSet_unit_price(String set_unit_price) {
        this.set_unit_price = set_unit_price;
    }
}
