/*
 * View contract that receives, through onStart, the review data loaded by FuxiPresenter.
 */
package com.syvotix.english.children.index.mine.reservation;

import com.syvotix.english.children.base.IView;
import com.syvotix.english.children.bean.token_version.GetVipUserReView;

public interface FuxiView extends IView {
    void onStart(GetVipUserReView getVipUserReView);
}
