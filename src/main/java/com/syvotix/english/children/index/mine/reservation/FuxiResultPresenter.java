/*
 * Builds one multipart upload that ends a review lesson. It holds an audio file part for every
 * recording with a usable path, plus encrypted text parts for the lesson id and a JSON list
 * describing those same recordings. The request is sent through the shared client, and the
 * caller's observer receives the response.
 */
package com.syvotix.english.children.index.mine.reservation;

import android.support.annotation.NonNull;

import com.syvotix.english.children.app.Constants;
import com.syvotix.english.children.base.BasePresenter;
import com.syvotix.english.children.base.IView;
import com.syvotix.english.children.bean.RecordUploadJsonBean;
import com.syvotix.english.children.bean.token_version.BaseBean;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.net.RetrofitClient;
import com.syvotix.english.children.net.UploadUtils;
import com.syvotix.english.children.util.acs.SyvotixEncipherUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;

public class FuxiResultPresenter<V extends IView> extends BasePresenter<V> {
    public FuxiResultPresenter(@NonNull V view) {
        super(view);
    }

    public void postEndVipReViewLearned(int subjectId, List<RecordUploadJsonBean> jsonBeanList, NetObserver<BaseBean<Object>> netObserver) {
        Map<Object, Object> params = new HashMap<>();
        List<MultipartBody.Part> requestBody = new ArrayList<>();

        params.put("LessionID", "" + subjectId);

        List<RecordUploadJsonBean> uploadJsonBeanList = new ArrayList<>();
        for (int i = 0; i < jsonBeanList.size(); i++) {
            RecordUploadJsonBean recordUploadJsonBean = jsonBeanList.get(i);
            String upFilePath = recordUploadJsonBean.getUpFilePath();
            // Entries with no path, or a path ending in the text null, get neither a file part nor
            // a place in the JSON. For three entries where one has a null path, two file parts are
            // added and voiceJson lists two objects.
            if (upFilePath == null || upFilePath.endsWith("null")) {
                continue;
            }

            uploadJsonBeanList.add(recordUploadJsonBean);
            final String mediaType = "application/octet-stream";
            String mFilePath =  Constants.RECORD_DIR + "fuxi" + File.separator;
            // The stored path serves as the part's name. Prefixed by the fuxi folder under the
            // recording directory, it also names the file on disk.
            MultipartBody.Part filePart = UploadUtils.getFilePart(upFilePath, mFilePath + upFilePath, MediaType.parse(mediaType));
            requestBody.add(filePart);
        }

        Gson gson = new Gson();
        String voiceJson = gson.toJson(uploadJsonBeanList);
        params.put("voiceJson", voiceJson);
        Logger.t("json").json(voiceJson);

        // Encryption runs after voiceJson is added, so it covers every text field. Each key and
        // value is cast to String afterwards, so whatever encryption leaves in the map must be
        // strings.
        SyvotixEncipherUtils.encryptParameter(params);
        for (Map.Entry<Object, Object> entry : params.entrySet()) {
            MultipartBody.Part textPart = UploadUtils.getTextPart((String) entry.getKey(), (String) entry.getValue());
            requestBody.add(textPart);
        }

        RetrofitClient.getInstance().subscribe(mView, service->service.EndVipReViewLearned(requestBody), netObserver);
    }
}
