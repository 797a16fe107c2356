/*
 * Callbacks through which the presenter delivers the tutor-detail result, a server failure
 * message, or an exception.
 */
package com.syvotix.english.children.index.mine;

import com.syvotix.english.children.base.IView;
import com.syvotix.english.children.bean.PrimarySchool_V_3_2_GetTutorInfoByTutorID;

interface TeacherDetailView extends IView {


    void onGetDetailSuccess(PrimarySchool_V_3_2_GetTutorInfoByTutorID bean);

    void onGetDetailFailure(String errMsg);

    void onGetDetailError(Exception e);



}
