/*
 * Holds a tutor list: a Count plus a list of ItemBean entries, each carrying Tuid, TesolNumber,
 * TutorPic, FullName and Sex behind plain accessors.
 */
package com.syvotix.english.children.bean;

import java.util.List;

public class PrimarySchool_GetTutors
{
    /**
     * Count is set independently of Item, so nothing keeps it equal to Item.size(); Item stays
     * null until setItem is called.
     */
    private int Count;


    private List<ItemBean> Item;

    public int getCount()
    {
        return Count;
    }

    public void setCount(int count)
    {
        Count = count;
    }

    public List<ItemBean> getItem()
    {
        return Item;
    }

    public void setItem(List<ItemBean> item)
    {
        Item = item;
    }

    public static class ItemBean
    {
        /**
         * Tuid is a long, while PrimarySchool_V_3_2_GetTutorInfoByTutorID holds its TUID as an
         * int, so an id taken from this list needs a cast to be stored there.
         */
        private long Tuid;
        private String TesolNumber;
        private String TutorPic;
        private String FullName;
        private int Sex;

        public long getTuid() {
            return Tuid;
        }

        public void setTuid(long tuid) {
            Tuid = tuid;
        }

        public String getFullName()
        {
            return FullName;
        }

        public void setFullName(String fullName)
        {
            FullName = fullName;
        }

        public String getTesolNumber()
        {
            return TesolNumber;
        }

        public void setTesolNumber(String tesolNumber)
        {
            TesolNumber = tesolNumber;
        }

        public String getTutorPic()
        {
            return TutorPic;
        }

        public void setTutorPic(String tutorPic)
        {
            TutorPic = tutorPic;
        }

        public int getSex() {
            return Sex;
        }

        public void setSex(int sex) {
            Sex = sex;
        }
    }
}
