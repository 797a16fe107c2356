/*
 * Submits a finished lesson: postEndLearnedBean turns the recorded sentences into a multipart
 * request and sends it through the EndLearned call. The request holds one file part per usable
 * recording, plus text parts for the ids and a JSON list of those recordings. Recordings are read
 * from RECORD_DIR/CateID/QID, the same layout KyResultEndAty plays them from.
 */
package com.syvotix.english.children.index.home.kouyulianxi;

import android.support.annotation.NonNull;

import com.syvotix.english.children.app.Constants;
import com.syvotix.english.children.base.BasePresenter;
import com.syvotix.english.children.bean.RecordUploadJsonBean;
import com.syvotix.english.children.bean.token_version.BaseBean;
import com.syvotix.english.children.bean.token_version.EndLearned;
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

public class KyResultPresenter<V extends KyResultAty> extends BasePresenter<V> {
    public KyResultPresenter(@NonNull V view) {
        super(view);
    }

    /**
     * 完成课程，课程上传，获取课程结果接口
     */
    public void postEndLearnedBean(int CateID, int QID, List<RecordUploadJsonBean> dataList, NetObserver<BaseBean<EndLearned>> subscribe) {
        // Passes -1 so the isNewVersion field is left out of the request.
        postEndLearnedBean(CateID, QID, -1, dataList, subscribe);
    }

    /**
     * 完成课程，课程上传，获取课程结果接口
     *
     * @param isNewVersion 为 -1 时不传该参数
     */
    public void postEndLearnedBean(int CateID, int QID, int isNewVersion, List<RecordUploadJsonBean> dataList, NetObserver<BaseBean<EndLearned>> subscribe) {
        Map<String, String> paramMap = new HashMap<>();
        List<MultipartBody.Part> parts = new ArrayList<>();
        paramMap.put("CateID", CateID + "");
        paramMap.put("QID", QID + "");
        if (isNewVersion != -1) {
            paramMap.put("isNewVersion", isNewVersion + "");
        }

        double score = 0;
        String showScore = "";
        List<RecordUploadJsonBean> mUploadList = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            RecordUploadJsonBean bean = dataList.get(i);
            String upFilePath = bean.getUpFilePath();
            // Beans with no file name, or with one ending in "null", are skipped entirely: they
            // get no file part, no JSON entry and no share of the score.
            if (upFilePath != null && !upFilePath.endsWith("null")) {
                // Drops the fractional part of the score before the bean is serialized into
                // voiceJson.
                bean.setScore((int) bean.getScore());
                // 1.添加上传记录
                mUploadList.add(bean);
                // 2.添加上传文件
                String cachePath = Constants.RECORD_DIR + CateID + File.separator + QID + File.separator;
                String fileRealPath = cachePath + upFilePath;
                MultipartBody.Part file = UploadUtils.getFilePart(upFilePath, fileRealPath, MediaType.parse("application/octet-stream"));
                parts.add(file);
                double mScore = bean.getScore();
                score += mScore;
                showScore += mScore;
                if (i != dataList.size() - 1) {
                    showScore += " + ";
                }
            }
        }
        String voiceJson = new Gson().toJson(mUploadList);
        paramMap.put("voiceJson", voiceJson);
        // The average is only logged, not sent. With kept scores 80 and 90, score is 170.0 and
        // endScore is 85, logged as "总分 = 80.0 + 90.0 = 170.0, 得分 = 170.0/2 = 85".
        int endScore = 0;
        if (dataList.size() != 0) {
            endScore = (int) (score / mUploadList.size());
        }
        String totalMsg = "总分 = " + showScore + " = " + score + ", 得分 = " + score + "/" + mUploadList.size() + " = " + endScore;
        Logger.t("分数").d(totalMsg);
        Logger.t("json").json(voiceJson);

        // Runs on the map before its entries become text parts, so the parts carry whatever the
        // map holds after this call.
        SyvotixEncipherUtils.encryptParameter(paramMap);
        // The text parts are added after all the file parts in the list.
        for (Map.Entry<String, String> entry : paramMap.entrySet()) {
            parts.add(UploadUtils.getTextPart(entry.getKey(), entry.getValue()));
        }
        RetrofitClient.getInstance().subscribe(mView,
                service -> service.EndLearned(parts),
                subscribe);
    }
}
