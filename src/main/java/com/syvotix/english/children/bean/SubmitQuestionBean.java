/*
 * Holds four public int fields, each 0 until assigned, with no accessors.
 */
package com.syvotix.english.children.bean;

public class SubmitQuestionBean
{
    public int ABTestState;
    public int GiveLessons;
    public int SendClassType;
    public int AddUserLabel;
}
