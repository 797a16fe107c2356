/*
 * Holds a mutable set of values made of scalar fields (the AboutClass*, event, cover, price, open
 * and count values) and four nested static types: user info, the AiYueKe section, the non-VIP
 * profile and a switch-list entry. Each field is private and is reached through a getter and
 * setter that return or store exactly the value given, with no copying and no checks. The outer
 * toString embeds each child's own toString output, so logging the outer object prints the whole
 * tree. AiYueKeBean is the one type here that converts itself, through transform, into a separate
 * AiYueKeVO.
 */
package com.syvotix.english.children.bean;

import java.util.List;

public class HomePageIntegrationNoVip
{

    /**
     * Null until setUserInfo is called; toString then prints the bare word null in its place
     * instead of a brace block.
     */
    private UserInfoBean UserInfo;
    /**
     * The only nested value with a transform method; getAiYueKe() returns null until set, so
     * callers must check before calling transform on it.
     */
    private AiYueKeBean AiYueKe;
    private NoVipInfoBean NoVipInfo;
    /**
     * Plain int with no range check; it reads 0 when never set, which cannot be told apart from an
     * explicit 0.
     */
    private int UserType;
    /**
     * Kept as an int rather than a boolean, so any value is accepted and 0 is the default.
     */
    private int IsAboutClass;
    /**
     * Spelled TeachHeaImg, and its getter, setter and toString label use the same spelling, so a
     * rename has to change all four places together.
     */
    private String TeachHeaImg;
    private String TeachName;
    private String CategoryName;
    /**
     * The AboutClass date, week and time values are plain strings; nothing here parses them or
     * checks AboutClassStartTime against AboutClassEndTime.
     */
    private String AboutClassDate;
    private String AboutClassWeek;
    private String AboutClassStartTime;
    private String AboutClassEndTime;
    private String JumpUrl;
    private String ActivityCycle;
    private String EventName;
    private String TitleDesc;
    /**
     * Like the AboutClass times, StartTime and EndTime are unparsed strings, so comparing or
     * ordering them needs parsing outside this class.
     */
    private String StartTime;
    private String CoverUrl;
    private String EndTime;
    /**
     * Prices are binary doubles, so a value such as 0.1 is not held exactly, and toString prints
     * them via Double.toString, for example 99.0 for a whole amount.
     */
    private double CurrentPrice;
    private double OriginalPrice;
    /**
     * A field with the same name exists inside FivesDaySwitchListBean; the two are independent,
     * and setting one leaves the other unchanged.
     */
    private int IsOpen;
    private int TCID;
    /**
     * Int count that defaults to 0 and accepts negative values, since the setter does not check.
     */
    private int BuyCount;
    /**
     * BannerBean is a package-level type shared with HomePageIntegrationVip; the accessors for
     * this list sit at the end of the class, after toString.
     */
    private List<BannerBean> Banner;
    /**
     * The setter keeps the caller's list object itself, so later changes the caller makes to that
     * list show through getFivesDaySwitchList.
     */
    private List<FivesDaySwitchListBean> FivesDaySwitchList;

    public List<FivesDaySwitchListBean> getFivesDaySwitchList()
    {
        return FivesDaySwitchList;
    }

    public void setFivesDaySwitchList(List<FivesDaySwitchListBean> fivesDaySwitchList)
    {
        // Assigns without this. because the parameter name differs from the field only in its
        // first letter's case.
        FivesDaySwitchList = fivesDaySwitchList;
    }

    public UserInfoBean getUserInfo()
    {
        return UserInfo;
    }

    public void setUserInfo(UserInfoBean UserInfo)
    {
        this.UserInfo = UserInfo;
    }

    public AiYueKeBean getAiYueKe()
    {
        return AiYueKe;
    }

    public void setAiYueKe(AiYueKeBean AiYueKe)
    {
        this.AiYueKe = AiYueKe;
    }

    public NoVipInfoBean getNoVipInfo()
    {
        return NoVipInfo;
    }

    public void setNoVipInfo(NoVipInfoBean NoVipInfo)
    {
        this.NoVipInfo = NoVipInfo;
    }

    public int getUserType()
    {
        return UserType;
    }

    public void setUserType(int UserType)
    {
        this.UserType = UserType;
    }

    public int getIsAboutClass()
    {
        return IsAboutClass;
    }

    public void setIsAboutClass(int IsAboutClass)
    {
        this.IsAboutClass = IsAboutClass;
    }

    public String getTeachHeaImg()
    {
        return TeachHeaImg;
    }

    public void setTeachHeaImg(String TeachHeaImg)
    {
        this.TeachHeaImg = TeachHeaImg;
    }

    public String getTeachName()
    {
        return TeachName;
    }

    public void setTeachName(String TeachName)
    {
        this.TeachName = TeachName;
    }

    public String getCategoryName()
    {
        return CategoryName;
    }

    public void setCategoryName(String CategoryName)
    {
        this.CategoryName = CategoryName;
    }

    public String getAboutClassDate()
    {
        return AboutClassDate;
    }

    public void setAboutClassDate(String AboutClassDate)
    {
        this.AboutClassDate = AboutClassDate;
    }

    public String getAboutClassWeek()
    {
        return AboutClassWeek;
    }

    public void setAboutClassWeek(String AboutClassWeek)
    {
        this.AboutClassWeek = AboutClassWeek;
    }

    public String getAboutClassStartTime()
    {
        return AboutClassStartTime;
    }

    public void setAboutClassStartTime(String AboutClassStartTime)
    {
        this.AboutClassStartTime = AboutClassStartTime;
    }

    public String getAboutClassEndTime()
    {
        return AboutClassEndTime;
    }

    public void setAboutClassEndTime(String AboutClassEndTime)
    {
        this.AboutClassEndTime = AboutClassEndTime;
    }

    public String getJumpUrl()
    {
        return JumpUrl;
    }

    public void setJumpUrl(String JumpUrl)
    {
        this.JumpUrl = JumpUrl;
    }

    public String getActivityCycle()
    {
        return ActivityCycle;
    }

    public void setActivityCycle(String ActivityCycle)
    {
        this.ActivityCycle = ActivityCycle;
    }

    public String getEventName()
    {
        return EventName;
    }

    public void setEventName(String EventName)
    {
        this.EventName = EventName;
    }

    public String getTitleDesc()
    {
        return TitleDesc;
    }

    public void setTitleDesc(String TitleDesc)
    {
        this.TitleDesc = TitleDesc;
    }

    public String getStartTime()
    {
        return StartTime;
    }

    public void setStartTime(String StartTime)
    {
        this.StartTime = StartTime;
    }

    public String getCoverUrl()
    {
        return CoverUrl;
    }

    public void setCoverUrl(String CoverUrl)
    {
        this.CoverUrl = CoverUrl;
    }

    public String getEndTime()
    {
        return EndTime;
    }

    public void setEndTime(String EndTime)
    {
        this.EndTime = EndTime;
    }

    public double getCurrentPrice()
    {
        return CurrentPrice;
    }

    public void setCurrentPrice(double CurrentPrice)
    {
        this.CurrentPrice = CurrentPrice;
    }

    public double getOriginalPrice()
    {
        return OriginalPrice;
    }

    public void setOriginalPrice(double OriginalPrice)
    {
        this.OriginalPrice = OriginalPrice;
    }

    public int getIsOpen()
    {
        return IsOpen;
    }

    public void setIsOpen(int IsOpen)
    {
        this.IsOpen = IsOpen;
    }

    public int getTCID()
    {
        return TCID;
    }

    public void setTCID(int TCID)
    {
        this.TCID = TCID;
    }

    public int getBuyCount()
    {
        return BuyCount;
    }

    public void setBuyCount(int BuyCount)
    {
        this.BuyCount = BuyCount;
    }

    /**
     * Being static, an entry holds no reference to an enclosing HomePageIntegrationNoVip and can
     * be created on its own.
     */
    public static class FivesDaySwitchListBean
    {
        private int AppType;
        /**
         * ChannelNumber is a string, so leading zeros or non-digit characters are kept exactly as
         * set.
         */
        private String ChannelNumber;
        private int IsOpen;
        /**
         * LabelName is an int, not a string, so toString prints a number for it.
         */
        private int LabelName;
        private int LabelUserCount;

        public int getAppType()
        {
            return AppType;
        }

        public void setAppType(int AppType)
        {
            this.AppType = AppType;
        }

        public String getChannelNumber()
        {
            return ChannelNumber;
        }

        public void setChannelNumber(String ChannelNumber)
        {
            this.ChannelNumber = ChannelNumber;
        }

        public int getIsOpen()
        {
            return IsOpen;
        }

        public void setIsOpen(int IsOpen)
        {
            this.IsOpen = IsOpen;
        }

        public int getLabelName()
        {
            return LabelName;
        }

        public void setLabelName(int LabelName)
        {
            this.LabelName = LabelName;
        }

        public int getLabelUserCount()
        {
            return LabelUserCount;
        }

        public void setLabelUserCount(int LabelUserCount)
        {
            this.LabelUserCount = LabelUserCount;
        }

        @Override
        public String toString()
        {
            // Only the string field is quoted, for example {AppType=1, ChannelNumber='7',
            // IsOpen=0, LabelName=2, LabelUserCount=0}; a null ChannelNumber prints as 'null'
            // inside the quotes.
            return "{" +
                    "AppType=" + AppType +
                    ", ChannelNumber='" + ChannelNumber + '\'' +
                    ", IsOpen=" + IsOpen +
                    ", LabelName=" + LabelName +
                    ", LabelUserCount=" + LabelUserCount +
                    '}';
        }
    }

    /**
     * Declares the same eleven fields as HomePageIntegrationVip.UserInfoBean but is a separate
     * class, so an instance of one cannot be passed where the other is expected; values must be
     * copied field by field.
     */
    public static class UserInfoBean
    {
        private String childName;
        private int childSex;
        private String childHeadImage;
        private int childAge;
        private String parentName;
        private int parentSex;
        private String parentHeadImage;
        private String NextLessonDate;
        private int PowerClassify;
        /**
         * Uid is a long, wider than the int UID in NoVipInfoBean.
         */
        private long Uid;
        private int IsVip;

        public String getChildName()
        {
            return childName;
        }

        public void setChildName(String childName)
        {
            this.childName = childName;
        }

        public int getChildSex()
        {
            return childSex;
        }

        public void setChildSex(int childSex)
        {
            this.childSex = childSex;
        }

        public String getChildHeadImage()
        {
            return childHeadImage;
        }

        public void setChildHeadImage(String childHeadImage)
        {
            this.childHeadImage = childHeadImage;
        }

        public int getChildAge()
        {
            return childAge;
        }

        public void setChildAge(int childAge)
        {
            this.childAge = childAge;
        }

        public String getParentName()
        {
            return parentName;
        }

        public void setParentName(String parentName)
        {
            this.parentName = parentName;
        }

        public int getParentSex()
        {
            return parentSex;
        }

        public void setParentSex(int parentSex)
        {
            this.parentSex = parentSex;
        }

        public String getParentHeadImage()
        {
            return parentHeadImage;
        }

        public void setParentHeadImage(String parentHeadImage)
        {
            this.parentHeadImage = parentHeadImage;
        }

        public String getNextLessonDate()
        {
            return NextLessonDate;
        }

        public void setNextLessonDate(String NextLessonDate)
        {
            this.NextLessonDate = NextLessonDate;
        }

        public int getPowerClassify()
        {
            return PowerClassify;
        }

        public void setPowerClassify(int PowerClassify)
        {
            this.PowerClassify = PowerClassify;
        }

        public long getUid()
        {
            return Uid;
        }

        public void setUid(long Uid)
        {
            this.Uid = Uid;
        }

        public int getIsVip()
        {
            return IsVip;
        }

        public void setIsVip(int IsVip)
        {
            this.IsVip = IsVip;
        }

        @Override
        public String toString()
        {
            // Prints all eleven fields in declaration order, quoting the four strings and leaving
            // the ints and the long bare.
            return "{" +
                    "childName='" + childName + '\'' +
                    ", childSex=" + childSex +
                    ", childHeadImage='" + childHeadImage + '\'' +
                    ", childAge=" + childAge +
                    ", parentName='" + parentName + '\'' +
                    ", parentSex=" + parentSex +
                    ", parentHeadImage='" + parentHeadImage + '\'' +
                    ", NextLessonDate='" + NextLessonDate + '\'' +
                    ", PowerClassify=" + PowerClassify +
                    ", Uid=" + Uid +
                    ", IsVip=" + IsVip +
                    '}';
        }
    }

    /**
     * The only type in this file that implements Mapper, whose transform is meant to return a view
     * object.
     */
    public static class AiYueKeBean implements Mapper<AiYueKeVO>
    {
        private String BaseLabel;
        private String AIReport;
        private int SaleStatus;
        private String ClassInTime;

        public String getBaseLabel()
        {
            return BaseLabel;
        }

        public void setBaseLabel(String BaseLabel)
        {
            this.BaseLabel = BaseLabel;
        }

        public String getAIReport()
        {
            return AIReport;
        }

        public void setAIReport(String AIReport)
        {
            this.AIReport = AIReport;
        }

        public int getSaleStatus()
        {
            return SaleStatus;
        }

        public void setSaleStatus(int SaleStatus)
        {
            this.SaleStatus = SaleStatus;
        }

        public String getClassInTime()
        {
            return ClassInTime;
        }

        public void setClassInTime(String ClassInTime)
        {
            this.ClassInTime = ClassInTime;
        }

        @Override
        public String toString()
        {
            return "{" +
                    "BaseLabel='" + BaseLabel + '\'' +
                    ", AIReport=" + AIReport +
                    ", SaleStatus=" + SaleStatus +
                    ", ClassInTime='" + ClassInTime + '\'' +
                    '}';
        }

        /**
         * Builds a new AiYueKeVO on each call and passes the four current field values to its
         * setters, so a field added to this bean also needs its own copy line here or the VO will
         * lack it.
         */
        @Override
        public AiYueKeVO transform()
        {
            AiYueKeVO vo=new AiYueKeVO();
            vo.setBaseLabel(this.BaseLabel);
            vo.setAIReport(this.AIReport);
            vo.setSaleStatus(this.SaleStatus);
            vo.setClassInTime(this.ClassInTime);
            return vo;
        }
    }

    /**
     * Profile values kept apart from UserInfoBean; the two share no fields or code, so filling one
     * does not fill the other.
     */
    public static class NoVipInfoBean
    {
        /**
         * UID is an int, so a long Uid from UserInfoBean needs a narrowing cast that keeps only
         * the low 32 bits, for example 4294967297L becomes 1.
         */
        private int UID;
        private String userImageUrl;
        private String userName;
        private int userAge;
        private int userSex;

        public int getUID()
        {
            return UID;
        }

        public void setUID(int UID)
        {
            this.UID = UID;
        }

        public String getUserImageUrl()
        {
            return userImageUrl;
        }

        public void setUserImageUrl(String userImageUrl)
        {
            this.userImageUrl = userImageUrl;
        }

        public String getUserName()
        {
            return userName;
        }

        public void setUserName(String userName)
        {
            this.userName = userName;
        }

        public int getUserAge()
        {
            return userAge;
        }

        public void setUserAge(int userAge)
        {
            this.userAge = userAge;
        }

        public int getUserSex()
        {
            return userSex;
        }

        public void setUserSex(int userSex)
        {
            this.userSex = userSex;
        }

        @Override
        public String toString()
        {
            return "{" +
                    "UID=" + UID +
                    ", userImageUrl='" + userImageUrl + '\'' +
                    ", userName='" + userName + '\'' +
                    ", userAge=" + userAge +
                    ", userSex=" + userSex +
                    '}';
        }
    }

    @Override
    public String toString()
    {
        // Each child prints through its own toString, or as null when unset; Banner and
        // FivesDaySwitchList print through their list's toString, which for java.util lists such
        // as ArrayList wraps the elements in square brackets.
        return "{" +
                "UserInfo=" + UserInfo +
                ", AiYueKe=" + AiYueKe +
                ", NoVipInfo=" + NoVipInfo +
                ", UserType=" + UserType +
                ", IsAboutClass=" + IsAboutClass +
                ", TeachHeaImg='" + TeachHeaImg + '\'' +
                ", TeachName='" + TeachName + '\'' +
                ", CategoryName='" + CategoryName + '\'' +
                ", AboutClassDate='" + AboutClassDate + '\'' +
                ", AboutClassWeek='" + AboutClassWeek + '\'' +
                ", AboutClassStartTime='" + AboutClassStartTime + '\'' +
                ", AboutClassEndTime='" + AboutClassEndTime + '\'' +
                ", JumpUrl='" + JumpUrl + '\'' +
                ", ActivityCycle='" + ActivityCycle + '\'' +
                ", EventName='" + EventName + '\'' +
                ", TitleDesc='" + TitleDesc + '\'' +
                ", StartTime='" + StartTime + '\'' +
                ", CoverUrl='" + CoverUrl + '\'' +
                ", EndTime='" + EndTime + '\'' +
                ", CurrentPrice=" + CurrentPrice +
                ", OriginalPrice=" + OriginalPrice +
                ", IsOpen=" + IsOpen +
                ", TCID=" + TCID +
                ", BuyCount=" + BuyCount +
                ", Banner=" + Banner +
                ", FivesDaySwitchList=" + FivesDaySwitchList +
                '}';
    }

    public List<BannerBean> getBanner()
    {
        return Banner;
    }

    public void setBanner(List<BannerBean> Banner)
    {
        this.Banner = Banner;
    }
}
