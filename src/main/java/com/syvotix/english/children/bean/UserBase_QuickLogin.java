/*
 * Holds the same eight fields as UserBase_PassWordLogin in a different order, with plain accessors
 * and a toString that prints all eight. Ints default to 0 and strings to null when unset.
 */
package com.syvotix.english.children.bean;

public class UserBase_QuickLogin
{

    /**
     * Declaration order sets toString's output order, which starts with UserToken and ends with
     * IsFillUserInfo.
     */
    private String UserToken;
    private String UserName;
    private int UserAge;
    private String UserPic;
    private int UserStatus;
    /**
     * IsVip, UserType and IsFillUserInfo are ints with no range check, so any value set is kept.
     */
    private int IsVip;
    private int UserType;
    private int IsFillUserInfo;

    public String getUserToken()
    {
        return UserToken;
    }

    public void setUserToken(String UserToken)
    {
        this.UserToken = UserToken;
    }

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

    public int getIsVip() {
        return IsVip;
    }

    public void setIsVip(int isVip) {
        IsVip = isVip;
    }

    public int getUserType() {
        return UserType;
    }

    public void setUserType(int userType) {
        UserType = userType;
    }

    public int getIsFillUserInfo() {
        return IsFillUserInfo;
    }

    public void setIsFillUserInfo(int isFillUserInfo) {
        IsFillUserInfo = isFillUserInfo;
    }

    @Override
    public String toString()
    {
        // Strings are quoted and ints are bare, for example {UserToken='t', UserName='n',
        // UserAge=6, UserPic='null', UserStatus=0, IsVip=1, UserType=0, IsFillUserInfo=0}, where
        // an unset UserPic shows as 'null' inside the quotes.
        return "{" +
                "UserToken='" + UserToken + '\'' +
                ", UserName='" + UserName + '\'' +
                ", UserAge=" + UserAge +
                ", UserPic='" + UserPic + '\'' +
                ", UserStatus=" + UserStatus +
                ", IsVip=" + IsVip +
                ", UserType=" + UserType +
                ", IsFillUserInfo=" + IsFillUserInfo +
                '}';
    }
}
