/*
 * Body holding a TagList of TagListBean entries, each with a TagName and OutImagePath and
 * InImagePath strings. TagList is null, not empty, when its key is missing.
 */
package com.syvotix.english.children.bean.token_version;

import java.util.List;

public class Child_GetUserTagsList {

    private List<TagListBean> TagList;

    public List<TagListBean> getTagList() {
        return TagList;
    }

    public static class TagListBean {

        private String TagName;
        private String OutImagePath;
        private String InImagePath;

        public String getTagName() {
            return TagName;
        }

        public String getOutImagePath() {
            return OutImagePath;
        }

        public String getInImagePath() {
            return InImagePath;
        }
    }
}
