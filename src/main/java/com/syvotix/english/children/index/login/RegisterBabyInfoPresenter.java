/*
 * Builds a multipart request that changes the child's profile and subscribes the given observer to
 * it. Text values, including the optional location and the image file name, are collected in a
 * map, passed to SyvotixEncipherUtils.encryptParameter, and only then turned into text parts,
 * which follow an optional JPEG file part.
 */
package com.syvotix.english.children.index.login;

import android.support.annotation.NonNull;

import com.syvotix.english.children.base.BasePresenter;
import com.syvotix.english.children.bean.token_version.BaseBean;
import com.syvotix.english.children.bean.token_version.Child_ChangeBabyUserInfo;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.net.RetrofitClient;
import com.syvotix.english.children.net.UploadUtils;
import com.syvotix.english.children.util.TimeUtils;
import com.syvotix.english.children.util.acs.SyvotixEncipherUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;

@Deprecated
public class RegisterBabyInfoPresenter<V extends RegisterBabyInfoView> extends BasePresenter<V> {

    public RegisterBabyInfoPresenter(@NonNull V mIView) {
        super(mIView);
    }

    public void postChangeBabyUserInfoBean(String babyName, String babyAge, String babySex, String location, String imgPath, NetObserver<BaseBean<Child_ChangeBabyUserInfo>> netObserver) {
        Logger.d("location=" + location);
        Map<String, String> paramMap = new HashMap<>();
        List<MultipartBody.Part> mParts = new ArrayList<>();
        paramMap.put("babyName", babyName);
        paramMap.put("babyAge", babyAge);
        paramMap.put("babySex", babySex);
        // LocalPath is added only for a non-null, non-empty location.
        if (location != null && !location.isEmpty()) paramMap.put("LocalPath", location);
        if (imgPath != null && !imgPath.isEmpty()) {
            // The same timestamp names the file part and is sent as upFileName, which links the
            // two.
            String currentTime = TimeUtils.getDate("yyyyMMddHHmmssSSS");
            paramMap.put("upFileName", currentTime);
            MultipartBody.Part imgPart = UploadUtils.getFilePart(currentTime, imgPath, MediaType.parse("image/jpeg"));
            mParts.add(imgPart);
        }
        // Runs before the loop below, so the text parts carry whatever the map holds after this
        // call; the file part was added earlier and is not in the map.
        SyvotixEncipherUtils.encryptParameter(paramMap);
        for (Map.Entry<String, String> entry : paramMap.entrySet()) {
            mParts.add(UploadUtils.getTextPart(entry.getKey(), entry.getValue()));
        }

        // mView is passed with the request, and the results reach netObserver.
        RetrofitClient.getInstance().subscribe(mView, (apiService -> apiService.Child_ChangeBabyUserInfo(mParts)), netObserver);
    }

}
