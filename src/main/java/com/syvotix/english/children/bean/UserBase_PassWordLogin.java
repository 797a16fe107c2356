/*
 * Holds eight values (UserName, UserAge, UserPic, UserStatus, UserToken, IsVip, IsFillUserInfo,
 * UserType) behind plain accessors; with no toString override, printing an instance gives Object's
 * class-name-and-hash text.
 */
package com.syvotix.english.children.bean;

public class UserBase_PassWordLogin
{

    private String UserName;
    private int UserAge;
    private String UserPic;
    private int UserStatus;
    /**
     * UserBase_QuickLogin declares this same field set, but the two are separate classes, so
     * values move between them only by copying each field.
     */
    private String UserToken;
    /**
     * IsVip, IsFillUserInfo and UserType are ints rather than booleans; each reads 0 when never
     * set.
     */
    private int IsVip;
    private int IsFillUserInfo;
    private int UserType;

    public String getUserName()
    {
        return UserName;
    }

    public void setUserName(String UserName)
    {
        this.UserName = UserName;
    }

    public int getUserAge()
    {
        return UserAge;
    }

    public void setUserAge(int UserAge)
    {
        this.UserAge = UserAge;
    }

    public String getUserPic()
    {
        return UserPic;
    }

    public void setUserPic(String UserPic)
    {
        this.UserPic = UserPic;
    }

    public int getUserStatus()
    {
        return UserStatus;
    }

    public void setUserStatus(int UserStatus)
    {
        this.UserStatus = UserStatus;
    }

    public String getUserToken()
    {
        return UserToken;
    }

    public void setUserToken(String UserToken)
    {
        this.UserToken = UserToken;
    }

    public int getIsVip() {
        return IsVip;
    }

    public void setIsVip(int isVip) {
        IsVip = isVip;
    }

    public int getIsFillUserInfo() {
        return IsFillUserInfo;
    }

    public void setIsFillUserInfo(int isFillUserInfo) {
        IsFillUserInfo = isFillUserInfo;
    }

    public int getUserType() {
        return UserType;
    }

    public void setUserType(int userType) {
        UserType = userType;
    }
}
