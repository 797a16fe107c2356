/*
 * Drives the VIP preview and review screens. Three calls share lessonParams, which sends the
 * action and the lesson id. Two uploads share recordParts, which builds a multipart body of the
 * recording files plus a JSON list describing them. Every call ends in subscribe2 with the
 * caller's NetObserver. Recordings are looked up by name under Constants.RECORD_DIR, in a yuxi
 * folder for the preview upload and a fuxi folder for the review upload, so they must already be
 * saved there.
 */
package com.syvotix.english.children.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.syvotix.english.children.app.Constants;
import com.syvotix.english.children.bean.EndVipPriLearningBean;
import com.syvotix.english.children.bean.EndVipReViewLearnedBean;
import com.syvotix.english.children.bean.GetVipUserPriViewBean;
import com.syvotix.english.children.bean.GetVipUserReViewBean;
import com.syvotix.english.children.bean.RecordUploadJsonBean;
import com.syvotix.english.children.bean.StartVipReViewLearningBean;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.net.UploadUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;

/**
 * VIP 课前预习 (yuxi) 和课后复习 (fuxi): the lesson's words or video, and the recordings made for
 * it. The context must be a ui.activity.BaseActivity.
 */
public class VipPresenter extends BasePresenter {

    public VipPresenter(@NonNull Context context) {
        super(context);
    }

    public void getGetVipUserPriViewBean(int lessonId, final NetObserver<GetVipUserPriViewBean> netObserver) {
        subscribe2(mApiService.getGetVipUserPriViewBean(lessonParams("GetVipUserPriView", lessonId)), netObserver);
    }

    public void getGetVipUserReViewBean(int lessonId, final NetObserver<GetVipUserReViewBean> netObserver) {
        subscribe2(mApiService.getGetVipUserReViewBean(lessonParams("GetVipUserReView", lessonId)), netObserver);
    }

    public void getStartVipReViewLearningBean(int lessonId, final NetObserver<StartVipReViewLearningBean> netObserver) {
        subscribe2(mApiService.getStartVipReViewLearningBean(lessonParams("StartVipReViewLearning", lessonId)), netObserver);
    }

    /**
     * Uploads the preview recordings, read from RECORD_DIR/yuxi/.
     */
    public void postEndVipPriLearning(List<RecordUploadJsonBean> recordBeanList, final NetObserver<EndVipPriLearningBean> netObserver) {
        // No lesson id goes with the preview upload; only Action, the recordings and voiceJson are
        // sent.
        List<MultipartBody.Part> parts = recordParts("EndVipPriLearning", "yuxi", recordBeanList);
        subscribe2(mApiService.postEndVipPriLearning(parts), netObserver);
    }

    /**
     * Uploads the review recordings of a lesson, read from RECORD_DIR/fuxi/.
     */
    public void postEndVipReViewLearned(int lessonId, ArrayList<RecordUploadJsonBean> recordBeanList, final NetObserver<EndVipReViewLearnedBean> netObserver) {
        List<MultipartBody.Part> parts = recordParts("EndVipReViewLearned", "fuxi", recordBeanList);
        // Added after voiceJson, so LessionID is the last part of the review body.
        parts.add(UploadUtils.getTextPart("LessionID", lessonId + ""));
        subscribe2(mApiService.postEndVipReViewLearned(parts), netObserver);
    }

    private Map<String, String> lessonParams(String action, int lessonId) {
        Map<String, String> params = new HashMap<>();
        params.put("Action", action);
        // Key spelled LessionID, the same key postEndVipReViewLearned adds; lessonId + "" gives
        // its decimal text, e.g. 42 becomes "42".
        params.put("LessionID", lessonId + "");
        return params;
    }

    /**
     * Entries without a recording (null path or one ending in "null") are left out of both the file
     * parts and voiceJson, so the two list the same recordings.
     */
    private List<MultipartBody.Part> recordParts(String action, String dir, List<RecordUploadJsonBean> recordBeanList) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        parts.add(UploadUtils.getTextPart("Action", action));
        List<RecordUploadJsonBean> uploadList = new ArrayList<>();
        // upFilePath is a name relative to this folder: with dir "fuxi" and name "w1.mp3" the file
        // read is RECORD_DIR + "fuxi/w1.mp3" (File.separator is "/" on Android).
        String filePath = Constants.RECORD_DIR + dir + File.separator;
        for (RecordUploadJsonBean bean : recordBeanList) {
            String upFilePath = bean.getUpFilePath();
            // Skips entries that have no recording; the endsWith test also drops paths whose text
            // ends in "null".
            if (upFilePath == null || upFilePath.endsWith("null")) {
                continue;
            }
            uploadList.add(bean);
            // Each file part is added in list order, between the Action part and voiceJson.
            parts.add(UploadUtils.getFilePart(upFilePath, filePath + upFilePath, MediaType.parse("application/octet-stream")));
        }
        // Serialized from uploadList, not recordBeanList, so the JSON names only the files
        // actually attached; an empty or all-skipped list gives "[]" and no file parts.
        String voiceJson = new Gson().toJson(uploadList);
        parts.add(UploadUtils.getTextPart("voiceJson", voiceJson));
        // Logs the JSON, pretty-printed, under the tag json.
        Logger.t("json").json(voiceJson);
        return parts;
    }
}
