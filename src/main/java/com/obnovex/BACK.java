/*
 * Gson-mapped response holder; code and msg also accept capitalized JSON keys, other fields match
 * exactly.
 */
package com.obnovex;

import com.google.gson.annotations.SerializedName;

public class BACK {
    @SerializedName(value = "code", alternate = "Code")
    public String code;
    @SerializedName(value = "msg", alternate = "Msg")
    public String msg;
    public String action;
    public int data;
    public String Url;
}
