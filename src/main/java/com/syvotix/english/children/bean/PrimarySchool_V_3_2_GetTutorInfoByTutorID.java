/*
 * Holds one tutor's detail values as string fields plus an int TUID and an int Sex, each with a
 * plain getter and setter, no validation and no toString override.
 */
package com.syvotix.english.children.bean;

public class PrimarySchool_V_3_2_GetTutorInfoByTutorID
{

    /**
     * TUID is an int, narrower than the long Tuid in PrimarySchool_GetTutors.ItemBean; casting a
     * list id to it keeps only the low 32 bits.
     */
    private int TUID;

    private String FullName;
    private String PicUrl;
    private String TutorRecord;
    private String Country;
    /**
     * Introdution and ChineseIntrodution keep this spelling in their accessor names, so callers
     * must use getIntrodution and getChineseIntrodution as written.
     */
    private String Introdution;
    private String Subject;
    private String ChineseIntrodution;
    private String StudentImpression;
    /**
     * tscore is held as a string, so any numeric use needs parsing by the caller, and that parsing
     * fails on non-numeric text or null.
     */
    private String tscore;

    private String TesolNumber;
    private String RealName;

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String realName) {
        RealName = realName;
    }

    public String getTesolNumber() {
        return TesolNumber;
    }

    public void setTesolNumber(String tesolNumber) {
        TesolNumber = tesolNumber;
    }

    public int getTUID()
    {
        return TUID;
    }

    public void setTUID(int TUID)
    {
        this.TUID = TUID;
    }

    public String getFullName()
    {
        return FullName;
    }

    public void setFullName(String FullName)
    {
        this.FullName = FullName;
    }

    public String getPicUrl()
    {
        return PicUrl;
    }

    public void setPicUrl(String PicUrl)
    {
        this.PicUrl = PicUrl;
    }

    public String getTutorRecord()
    {
        return TutorRecord;
    }

    public void setTutorRecord(String TutorRecord)
    {
        this.TutorRecord = TutorRecord;
    }

    public String getIntrodution()
    {
        return Introdution;
    }

    public void setIntrodution(String Introdution)
    {
        this.Introdution = Introdution;
    }

    public String getCountry()
    {
        return Country;
    }

    public void setCountry(String Country)
    {
        this.Country = Country;
    }

    public String getSubject()
    {
        return Subject;
    }

    public void setSubject(String Subject)
    {
        this.Subject = Subject;
    }

    public String getChineseIntrodution()
    {
        return ChineseIntrodution;
    }

    public void setChineseIntrodution(String ChineseIntrodution)
    {
        this.ChineseIntrodution = ChineseIntrodution;
    }

    public String getStudentImpression()
    {
        return StudentImpression;
    }

    public void setStudentImpression(String StudentImpression)
    {
        this.StudentImpression = StudentImpression;
    }

    public String getTscore() {
        return tscore;
    }

    public void setTscore(String tscore) {
        this.tscore = tscore;
    }

    /**
     * Declared after the methods, but field position does not matter in Java, so Sex still
     * defaults to 0 before any accessor runs.
     */
    private int Sex;

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }
}
