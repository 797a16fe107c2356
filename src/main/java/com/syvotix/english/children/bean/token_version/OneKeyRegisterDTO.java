/*
 * Carries the account data returned for a one-key registration: a user token, name, email,
 * picture, registration time, a SendApp string and an int VIP flag, each behind a plain getter and
 * setter with no checks.
 */
package com.syvotix.english.children.bean.token_version;

public class OneKeyRegisterDTO {
    private String UserToken;
    private String UserName;
    private String Email;
    private String UserPic;
    private String RegisterTime;
    private String SendApp;
    /**
     * isVip is an int, so an instance never given a value holds 0; the meaning of other numbers is
     * not defined here.
     */
    private int isVip;

    public String getUserToken() {
        return UserToken;
    }

    public void setUserToken(String userToken) {
        UserToken = userToken;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getUserPic() {
        return UserPic;
    }

    public void setUserPic(String userPic) {
        UserPic = userPic;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public String getRegisterTime() {
        return RegisterTime;
    }

    public void setRegisterTime(String registerTime) {
        RegisterTime = registerTime;
    }

    public String getSendApp() {
        return SendApp;
    }

    public void setSendApp(String sendApp) {
        SendApp = sendApp;
    }

    @Override
    public String toString() {
        // The output wraps isVip in quotes like the string fields even though it is an int, so 1
        // prints as isVip='1'.
        return "{" +
                "UserToken='" + UserToken + '\'' +
                ", UserName='" + UserName + '\'' +
                ", Email='" + Email + '\'' +
                ", UserPic='" + UserPic + '\'' +
                ", isVip='" + isVip + '\'' +
                ", RegisterTime='" + RegisterTime + '\'' +
                ", SendApp='" + SendApp + '\'' +
                '}';
    }
}
