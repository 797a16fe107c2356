/*
 * Lists time records; each has a date string, content text and an image path, read through
 * getters.
 */
package com.syvotix.english.children.bean.token_version;

import java.util.List;

public class TimeRecordList {

    private List<RecordListBean> recordList;

    public List<RecordListBean> getRecordList() {
        return recordList;
    }

    public static class RecordListBean {

        private String recordDate;
        private String recordContent;
        private String recordImagePath;

        public String getRecordDate() {
            return recordDate;
        }

        public String getRecordContent() {
            return recordContent;
        }

        /**
         * This is the only setter, so a caller can rewrite the content text in place while the
         * date and image path stay as received.
         */
        public void setRecordContent(String recordContent) {
            this.recordContent = recordContent;
        }

        public String getRecordImagePath() {
            return recordImagePath;
        }
    }
}
