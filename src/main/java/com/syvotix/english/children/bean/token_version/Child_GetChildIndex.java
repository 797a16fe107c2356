/*
 * Body for a child's index data: top-level profile and progress values plus a CategoryList of
 * CategoryListBean entries, each with an id, image, name, crowd and textbook text. All fields are
 * read-only and filled by reflection from identically spelled keys.
 */
package com.syvotix.english.children.bean.token_version;

import java.util.List;

public class Child_GetChildIndex {

    private int COID;
    private String FacePic;
    private String UserName;
    private String CatName;
    private String ClassTime;
    private String FullName;
    /**
     * ProgressBar and RemainingClassHour are ints, so a missing key gives 0, which looks the same
     * as a real zero.
     */
    private int ProgressBar;
    private int RemainingClassHour;
    /**
     * Null when the key is absent, not an empty list.
     */
    private List<CategoryListBean> CategoryList;

    public int getCOID() {
        return COID;
    }

    public String getFacePic() {
        return FacePic;
    }

    public String getUserName() {
        return UserName;
    }

    public String getCatName() {
        return CatName;
    }

    public String getClassTime() {
        return ClassTime;
    }

    public String getFullName() {
        return FullName;
    }

    public int getProgressBar() {
        return ProgressBar;
    }

    public int getRemainingClassHour() {
        return RemainingClassHour;
    }

    public List<CategoryListBean> getCategoryList() {
        return CategoryList;
    }

    public static class CategoryListBean {

        private int CatID;
        private String Img;
        private String CategoryName;
        private String Crowd;
        private String TextbookDescribe;

        public int getCatID() {
            return CatID;
        }

        public String getImg() {
            return Img;
        }

        public String getCategoryName() {
            return CategoryName;
        }

        public String getCrowd() {
            return Crowd;
        }

        public String getTextbookDescribe() {
            return TextbookDescribe;
        }
    }
}
