/*
 * Response type whose data reuses every field of Child_GetChildIndex and adds one int, IsOverTime.
 */
package com.syvotix.english.children.bean;

import com.syvotix.english.children.bean.token_version.Child_GetChildIndex;

/**
 * Child_GetChildIndexByTestUser 的返回: as Child_GetChildIndex, plus IsOverTime.
 */
public class Child_GetChildIndexByTestUserBean extends BaseResponse<Child_GetChildIndexByTestUserBean.DataBean> {

    public static class DataBean extends Child_GetChildIndex {

        /**
         * Stays 0 when the response leaves it out; it has no setter.
         */
        private int IsOverTime;

        public int getIsOverTime() {
            return IsOverTime;
        }
    }
}
