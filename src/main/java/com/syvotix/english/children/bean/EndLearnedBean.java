package com.syvotix.english.children.bean;

import com.syvotix.english.children.bean.token_version.EndLearned;

/**
 * EndLearned 的返回; data carries sids and shareLink.
 */
public class EndLearnedBean extends BaseResponse<EndLearned> {
}
