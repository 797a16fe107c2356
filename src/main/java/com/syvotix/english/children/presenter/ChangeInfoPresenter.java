/*
 * Builds multipart form bodies for editing the child profile and the parent profile and submits
 * them through the inherited subscribe. All result handling is left to the caller's NetObserver.
 * Each body starts with an Action part followed by text fields, and optional fields are appended
 * only when they are non-empty. When a head image path is given, it is sent as a JPEG file part
 * named after a timestamp, and the same timestamp is also sent as upFileName.
 */
package com.syvotix.english.children.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.syvotix.english.children.presenter.BasePresenter;
import com.syvotix.english.children.bean.ChangeBabyUserInfoBean;
import com.syvotix.english.children.bean.ChangeParentInfoBean;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.net.UploadUtils;
import com.syvotix.english.children.util.TimeUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;

public class ChangeInfoPresenter extends BasePresenter {
    public ChangeInfoPresenter(@NonNull Context context) {
        super(context);
    }

    /**
     * babyName, babyAge and babySex are always added as text parts, while location and headPath
     * are optional.
     */
    public void postChangeBabyUserInfoBean(String babyName, String babyAge, String babySex, String location, String headPath, final NetObserver<ChangeBabyUserInfoBean> netObserver) {
        Logger.d("location=" + location);
        List<MultipartBody.Part> parts = new ArrayList<>();
        parts.add(UploadUtils.getTextPart("Action", "Child_ChangeBabyUserInfo"));
        parts.add(UploadUtils.getTextPart("babyName", babyName));
        parts.add(UploadUtils.getTextPart("babyAge", babyAge));
        parts.add(UploadUtils.getTextPart("babySex", babySex));
        // A null or empty location leaves out the LocalPath part entirely instead of sending an
        // empty value.
        if (location != null && !location.isEmpty()) {
            parts.add(UploadUtils.getTextPart("LocalPath", location));
        }
        if (headPath != null && !headPath.isEmpty()) {
            // The name is the current time in yyyyMMddHHmmssSSS form, a 17-digit string down to
            // milliseconds. The upFileName text and the file part's name therefore carry the same
            // value.
            String headName = TimeUtils.getDate("yyyyMMddHHmmssSSS");
            parts.add(UploadUtils.getTextPart("upFileName", headName));
            parts.add(UploadUtils.getFilePart(headName, headPath, MediaType.parse("image/jpeg")));
        }
        subscribe(mApiService.postChangeBabyUserInfoBean(parts), netObserver);
    }

    /**
     * Same layout as the child profile request but without a location field. parentName and
     * parentSex are always sent, and the head image is optional under the same empty check.
     */
    public void postChangeParentInfBean(String parentName, String parentSex, String headPath, final NetObserver<ChangeParentInfoBean> netObserver) {
        List<MultipartBody.Part> params = new ArrayList<>();
        params.add(UploadUtils.getTextPart("Action", "ChangeParentInfo"));
        params.add(UploadUtils.getTextPart("parentName", parentName));
        params.add(UploadUtils.getTextPart("parentSex", parentSex));
        if (headPath != null && !headPath.isEmpty()) {
            String headName = TimeUtils.getDate("yyyyMMddHHmmssSSS");
            params.add(UploadUtils.getTextPart("upFileName", headName));
            params.add(UploadUtils.getFilePart(headName, headPath, MediaType.parse("image/jpeg")));
        }
        subscribe(mApiService.postChangeParentInfoBean(params), netObserver);
    }
}
