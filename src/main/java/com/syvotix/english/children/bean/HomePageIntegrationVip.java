/*
 * Holds a smaller variant of the values in HomePageIntegrationNoVip: a nested user-info record and
 * a banner list, each stored and returned as given through plain accessors. toString puts the
 * user-info block and the list's own string form inside one pair of braces, printing null for any
 * part that was never set.
 */
package com.syvotix.english.children.bean;

import java.util.List;

public class HomePageIntegrationVip
{

    /**
     * Null until setUserInfo is called; toString then prints the bare word null instead of a brace
     * block.
     */
    private UserInfoBean UserInfo;
    /**
     * Uses the same package-level BannerBean type as HomePageIntegrationNoVip, so a banner list
     * can move between the two classes without conversion.
     */
    private List<BannerBean> Banner;

    public UserInfoBean getUserInfo()
    {
        return UserInfo;
    }

    public void setUserInfo(UserInfoBean UserInfo)
    {
        this.UserInfo = UserInfo;
    }

    public List<BannerBean> getBanner()
    {
        return Banner;
    }

    public void setBanner(List<BannerBean> Banner)
    {
        this.Banner = Banner;
    }

    @Override
    public String toString()
    {
        return "{" +
                "UserInfo=" + UserInfo +
                ", Banner=" + Banner +
                '}';
    }

    /**
     * Declares the same eleven fields as HomePageIntegrationNoVip.UserInfoBean but is a distinct
     * class, so code handling both must copy values field by field, and a field added here does
     * not appear in the other.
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
         * Uid is a long, so ids beyond the int range fit without loss.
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

        public int getIsVip() {
            return IsVip;
        }

        public void setIsVip(int isVip) {
            IsVip = isVip;
        }

        @Override
        public String toString()
        {
            // Produces text in the same format as HomePageIntegrationNoVip.UserInfoBean, so a
            // logged line does not show which of the two classes produced it.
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

}
