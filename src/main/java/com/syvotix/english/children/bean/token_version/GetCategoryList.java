/*
 * Lists the categories the server returns; each has an int CatID, an image, a name, a Crowd string
 * and a textbook description. The outer object exposes only the list, and entries are read through
 * getters and never changed, because no setters exist.
 */
package com.syvotix.english.children.bean.token_version;

import java.util.List;

public class GetCategoryList {

    private List<CategoryListBean> CategoryList;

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
