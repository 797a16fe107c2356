/*
 * Sends the child's edited profile as one multipart request and, on success, stores the new values
 * in AppUserInfo before notifying the view. Text fields are gathered in a map and passed to
 * SyvotixEncipherUtils.encryptParameter. Each map entry then becomes a text part beside an
 * optional JPEG file part. Results return with type code 0: onSucceed with the response bean, or
 * onFail with the server message or the fixed text "保存失败".
 */
package com.syvotix.english.children.index.mine.info;

import android.support.annotation.NonNull;

import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.base.BasePresenter;
import com.syvotix.english.children.bean.token_version.Child_ChangeBabyUserInfo;
import com.syvotix.english.children.net.SyvotixObserver;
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

public class BabyInfoPresenter<V extends BabyInfoView> extends BasePresenter<V> {

    public BabyInfoPresenter(@NonNull V view) {
        super(view);
    }

    /**
     * localPathText becomes a text field only when non-empty, and LocalPath is uploaded as a file
     * only when non-empty. babyAge and babySex must be integer strings, because onSuccess parses
     * them.
     */
    public void Child_ChangeBabyUserInfo(final String babyName, final String babyAge, final String babySex, String localPathText, String LocalPath) {

        Map<String, String> mapText = new HashMap<>();
        List<MultipartBody.Part> mapFile = new ArrayList<>();

        mapText.put("babyName", babyName);
        mapText.put("babyAge", babyAge);
        mapText.put("babySex", babySex);

        if (localPathText != null && !localPathText.isEmpty()) {
            mapText.put("LocalPath", localPathText);
        }

        if (LocalPath != null && !LocalPath.isEmpty()) {
            // The same millisecond timestamp is used as the upFileName value and as the name given
            // to the file part.
            String name = TimeUtils.getDate("yyyyMMddHHmmssSSS");
            mapText.put("upFileName", name);
            mapFile.add(UploadUtils.getFilePart(name, LocalPath, MediaType.parse("image/jpeg")));
        }

        // 参数加密
        SyvotixEncipherUtils.encryptParameter(mapText);

        // Text parts are appended after the optional file part, one per map key.
        for (String key : mapText.keySet()) {
            mapFile.add(UploadUtils.getTextPart(key, mapText.get(key)));
        }

        RetrofitClient.getInstance()
                .subscribe(mView,
                        apiService -> apiService.Child_ChangeBabyUserInfo(mapFile),
                        new SyvotixObserver<Child_ChangeBabyUserInfo>(false) {
                            @Override
                            protected void onStart() {
                                mView.showProgress();
                            }

                            @Override
                            public void onSuccess(Child_ChangeBabyUserInfo babyBean) {
                                // A null bean leaves AppUserInfo unchanged and does not call
                                // onSucceed, so the screen stays open.
                                if (babyBean==null)return;

                                AppUserInfo.setUSER_NAME(babyName);
                                // Integer.parseInt throws on non-numeric text; the activity passes
                                // picker values or the stored int as age, and "1" or "0" as sex.
                                AppUserInfo.setUSER_AGE(Integer.parseInt(babyAge));
                                AppUserInfo.setChildSex(Integer.parseInt(babySex));
                                // The head image is set to the server's file path even when no new
                                // image was uploaded.
                                AppUserInfo.setUSER_HEAD_IMAGE(babyBean.getFilePath());

                                mView.onSucceed(0,babyBean);
                            }

                            @Override
                            public void onComplete() {
                                mView.hideProgress();
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                mView.onFail(0,msg);
                            }

                            @Override
                            public void onError(Exception e) {
                                mView.onFail(0,"保存失败");
                            }
                        });
    }
}
