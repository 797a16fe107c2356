/*
 * Builds a multipart request from the parent's name, sex and optional photo path, then sends it
 * through RetrofitClient to the ChangeParentInfo endpoint with the caller's observer. The text
 * fields go into a map that is passed to SyvotixEncipherUtils.encryptParameter before each entry
 * becomes a text part. A photo adds an upFileName entry and a JPEG file part.
 */
package com.syvotix.english.children.index.login;

import android.support.annotation.NonNull;

import com.syvotix.english.children.base.BasePresenter;
import com.syvotix.english.children.bean.token_version.BaseBean;
import com.syvotix.english.children.bean.token_version.ChangeParentInfo;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.net.RetrofitClient;
import com.syvotix.english.children.net.UploadUtils;
import com.syvotix.english.children.util.TimeUtils;
import com.syvotix.english.children.util.acs.SyvotixEncipherUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;

@Deprecated
public class RegisterPatriarchInfoPresenter<V extends RegisterPatriarchInfoView> extends BasePresenter<V> {
    public RegisterPatriarchInfoPresenter(@NonNull V view) {
        super(view);
    }

    // 完善头像以及家长信息
    public void postChangeParentInfBean(String parentName, String parentSex, String parentPhoto, NetObserver<BaseBean<ChangeParentInfo>> observer) {
        Map<String, String> textBodyMap = new HashMap<>();
        List<MultipartBody.Part> parts = new ArrayList<>();

        textBodyMap.put("parentName", parentName);
        textBodyMap.put("parentSex", parentSex);

        // 如果头像信息不为空
        if (parentPhoto != null && !parentPhoto.isEmpty()) {
            String fileName = TimeUtils.getDate("yyyyMMddHHmmssSSS");
            textBodyMap.put("upFileName", fileName);
            MultipartBody.Part part = UploadUtils.getFilePart(fileName, parentPhoto, MediaType.parse("image/jpeg"));
            parts.add(part);
        }
        // Runs before the text parts are built, so every field, upFileName included, goes through
        // it.
        SyvotixEncipherUtils.encryptParameter(textBodyMap);
        // A HashMap has no fixed order, so the text parts follow the file part in no set sequence.
        for (Map.Entry<String, String> entry : textBodyMap.entrySet()) {
            MultipartBody.Part partText = UploadUtils.getTextPart(entry.getKey(), entry.getValue());
            parts.add(partText);
        }

        // Passes mView and the observer, which receives the start, result, error and completion
        // callbacks.
        RetrofitClient.getInstance().subscribe(mView, t -> t.ChangeParentInfo(parts), observer);
    }
}
