/*
 * Builds the two network calls for this screen: fetching a lesson's voice data and uploading the
 * recorded answers. Each call collects string parameters into a map, passes the map to
 * SyvotixEncipherUtils.encryptParameter, and then sends the request through
 * RetrofitClient.subscribe together with the view and the caller's observer, which receives the
 * result.
 */
package com.syvotix.english.children.index.mine.reservation;

import android.support.annotation.NonNull;

import com.syvotix.english.children.app.Constants;
import com.syvotix.english.children.base.BasePresenter;
import com.syvotix.english.children.base.IView;
import com.syvotix.english.children.bean.RecordUploadJsonBean;
import com.syvotix.english.children.bean.token_version.BaseBean;
import com.syvotix.english.children.bean.token_version.GetVipUserPriView;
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

public class YuxiPresenter<V extends IView> extends BasePresenter<V> {

    public YuxiPresenter(@NonNull V view) {
        super(view);
    }

    public void getGetVipUserPriViewBean(int lessonID, NetObserver<BaseBean<GetVipUserPriView>> observer) {
        Map<String, String> map = new HashMap<>();
        // The lesson id is sent as a string under the key LessionID.
        map.put("LessionID", lessonID + "");
        // This runs after the last put, so the whole parameter map is passed to encryption.
        SyvotixEncipherUtils.encryptParameter(map);

        RetrofitClient.getInstance().subscribe(
                mView,
                apiService -> apiService.GetVipUserPriView(map),
                observer
        );
    }

    public void postEndVipPriLearning(List<RecordUploadJsonBean> filePaths, NetObserver<BaseBean<Object>> observer) {
        Map<String, String> map = new HashMap<>();
        List<MultipartBody.Part> partList = new ArrayList<>();

        List<RecordUploadJsonBean> PriReqVoiceList = new ArrayList<>();
        for (int i = 0; i < filePaths.size(); i++) {
            RecordUploadJsonBean uploadJsonBean = filePaths.get(i);
            String upFilePath = uploadJsonBean.getUpFilePath();
            // A recording with a null path is skipped, and so is one whose path ends in "null",
            // such as one built by concatenating a null name. A skipped recording appears neither
            // in the JSON nor among the file parts.
            if (upFilePath == null || upFilePath.endsWith("null")) {
                continue;
            }
            PriReqVoiceList.add(uploadJsonBean);
            // The part's name is the path string, and the second argument joins RECORD_DIR,
            // "yuxi", a separator and the path. A path of a.amr therefore points at RECORD_DIR +
            // "yuxi/a.amr".
            MultipartBody.Part part = UploadUtils.getFilePart("" + upFilePath, "" + Constants.RECORD_DIR + "yuxi" + File.separator + upFilePath, MediaType.parse("application/octet-stream"));
            partList.add(part);
        }
        // The JSON lists only the kept recordings, so it matches the file parts one for one.
        String json = new Gson().toJson(PriReqVoiceList);
        map.put("voiceJson", json);
        Logger.t("json").json(json);

        // voiceJson is in the map before encryption. Afterwards every map entry becomes a text
        // part appended after the file parts.
        SyvotixEncipherUtils.encryptParameter(map);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            MultipartBody.Part part = UploadUtils.getTextPart(entry.getKey(), entry.getValue());
            partList.add(part);
        }

        // The file parts and the text parts go out together in one multipart request.
        RetrofitClient.getInstance().subscribe(
                mView,
                service -> service.EndVipPriLearning(partList),
                observer
        );

    }
}
