package com.obnolio.loginmobileauth.View;

/**
 * 一键登录授权页的样式：移动 SDK 的授权页（AuthThemeConfig）和电信、联通的 AspLoginActivity 都照它画。
 * 图片为 drawable 名，null 用 SDK 自带的；偏移单位 dp，0 为 SDK 默认位置。
 */
public class UIConfig
{
    private boolean smsOn = false;
    private boolean authNavTransparent = false;
    private int navColor = 0xFFF78C56;
    private String navText = "一键登录";
    private int navTextColor = 0xFFFFFFFF;
    private String navReturnImgPath;
    private String logoImgPath;
    private int logoWidth = 70;
    private int logoHeight = 70;
    private boolean logoHidden = false;
    private int numberColor = 0xFF333333;
    private int switchAccTextColor = 0xFF666666;
    private int numberSize = 18;
    private String logBtnText = "本机号码一键登录";
    private int logBtnTextColor = 0xFFFFFFFF;
    private String logBtnBackgroundPath;
    private String authBGImgPath;
    private String clauseName;
    private String clauseUrl;
    private String clauseNameTwo;
    private String clauseUrlTwo;
    private int clauseBaseColor = 0xFF666666;
    private int clauseColor = 0xFF192E79;
    private String uncheckedImgPath;
    private String checkedImgPath;
    private int sloganTextColor = 0xFF999999;
    private int logoOffsetY;
    private int logoOffsetY_B;
    private int numFieldOffsetY;
    private int numFieldOffsetY_B;
    private int sloganOffsetY;
    private int sloganOffsetY_B;
    private int logBtnOffsetY;
    private int logBtnOffsetY_B;
    private int switchAccOffsetY;
    private int privacyOffsetY;
    private int privacyOffsetY_B;
    private String smsLogBtnText = "登录";
    private String smsLogBtnImgPath;
    private int smsLogBtnTextColor = 0xFFFFFFFF;
    private String smsNavText = "短信验证登录";
    // 隐私条款默认不勾选，由用户自己勾
    private boolean privacyState = false;
    private boolean switchAccHidden = false;
    private String smsCodeImgPath;
    private boolean smsNavTransparent = false;
    private int smsCodeBtnTextColor = 0xFFF78C56;

    /** 第一个协议（名称及链接） */
    public void setClauseOne(String name, String url)
    {
        clauseName = name;
        clauseUrl = url;
    }

    /** 第二个协议（名称及链接） */
    public void setClauseTwo(String name, String url)
    {
        clauseNameTwo = name;
        clauseUrlTwo = url;
    }

    public boolean getSmsOn() { return smsOn; }

    public boolean getAuthNavTransparent() { return authNavTransparent; }

    public int getNavColor() { return navColor; }

    public String getNavText() { return navText; }

    public int getNavTextColor() { return navTextColor; }

    public String getNavReturnImgPath() { return navReturnImgPath; }

    public String getLogoImgPath() { return logoImgPath; }

    public int getLogoWidth() { return logoWidth; }

    public int getLogoHeight() { return logoHeight; }

    public boolean isLogoHidden() { return logoHidden; }

    public int getNumberColor() { return numberColor; }

    public int getSwitchAccTextColor() { return switchAccTextColor; }

    public int getNumberSize() { return numberSize; }

    public String getLogBtnText() { return logBtnText; }

    public int getLogBtnTextColor() { return logBtnTextColor; }

    public String getLogBtnBackgroundPath() { return logBtnBackgroundPath; }

    public String getAuthBGImgPath() { return authBGImgPath; }

    public String getClauseNameToCMCC() { return clauseName; }

    public String getClauseUrl() { return clauseUrl; }

    public String getClauseNameTwoToCMCC() { return clauseNameTwo; }

    public String getClauseUrlTwo() { return clauseUrlTwo; }

    public int getClauseBaseColor() { return clauseBaseColor; }

    public int getClauseColor() { return clauseColor; }

    public String getUncheckedImgPath() { return uncheckedImgPath; }

    public String getCheckedImgPath() { return checkedImgPath; }

    public int getSloganTextColor() { return sloganTextColor; }

    public int getLogoOffsetY() { return logoOffsetY; }

    public int getLogoOffsetY_B() { return logoOffsetY_B; }

    public int getNumFieldOffsetY() { return numFieldOffsetY; }

    public int getNumFieldOffsetY_B() { return numFieldOffsetY_B; }

    public int getSloganOffsetY() { return sloganOffsetY; }

    public int getSloganOffsetY_B() { return sloganOffsetY_B; }

    public int getLogBtnOffsetY() { return logBtnOffsetY; }

    public int getLogBtnOffsetY_B() { return logBtnOffsetY_B; }

    public int getSwitchAccOffsetY() { return switchAccOffsetY; }

    public int getPrivacyOffsetY() { return privacyOffsetY; }

    public int getPrivacyOffsetY_B() { return privacyOffsetY_B; }

    public String getSmsLogBtnText() { return smsLogBtnText; }

    public String getSmsLogBtnImgPath() { return smsLogBtnImgPath; }

    public int getSmsLogBtnTextColor() { return smsLogBtnTextColor; }

    public String getSmsNavText() { return smsNavText; }

    public boolean getPrivacyState() { return privacyState; }

    public boolean isSwitchAccHidden() { return switchAccHidden; }

    public String getSmsCodeImgPath() { return smsCodeImgPath; }

    public boolean getSmsNavTransparent() { return smsNavTransparent; }

    public int getSmsCodeBtnTextColor() { return smsCodeBtnTextColor; }
}
