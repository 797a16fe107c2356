/*
 * Builds the two network requests for the dubbing result screen. The end-learned request turns
 * every recording that has a file into a multipart file part, lists the same beans as voiceJson,
 * adds CateID, QID and an optional isNewVersion, encrypts that text map and appends each entry as
 * a text part. The square-upload request sends the category and sids as an encrypted map. Both go
 * through RetrofitClient.subscribe with the view and the caller's observer, so replies arrive in
 * the activity's callbacks.
 */
package com.syvotix.english.children.index.home.qinzikouyu;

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

public class QzResultPresenter<V extends QzResultAty> extends BasePresenter<V> {

    public QzResultPresenter(@NonNull V view) {
        super(view);
    }

    public void getUploadTimeSquareBean(String cateId, String sids, NetObserver<BaseBean<Object>> observer) {
        Map<String, String> params = new HashMap<>();
        params.put("CateID", cateId);
        params.put("Sids", sids);
        // Parameters are encrypted in the map before the request is built.
        SyvotixEncipherUtils.encryptParameter(params);
        RetrofitClient.getInstance().subscribe(mView, mService -> mService.UploadTimeSquare(params), observer);
    }

    public void postEndLearnedBean(int cateID, int qid, List<RecordUploadJsonBean> mJsonBeanList, NetObserver<BaseBean<EndLearned>> observer) {
        // Passing -1 leaves isNewVersion out of the request.
        postEndLearnedBean(cateID, qid, -1, mJsonBeanList, observer);
    }

    public void postEndLearnedBean(int cateID, int qid, int isNew, List<RecordUploadJsonBean> mJsonBeanList, NetObserver<BaseBean<EndLearned>> observer) {
        //RAQUEST PARAM
        Map<String, String> params = new HashMap<>();
        ArrayList<MultipartBody.Part> parts = new ArrayList<>();
        params.put("CateID", "" + cateID);
        params.put("QID", "" + qid);
        if (isNew != -1) {
            params.put("isNewVersion", "" + isNew);
        }
        double totalScore = 0;
        int num = 0;
        String scoreCalculate = "";
        List<RecordUploadJsonBean> voiceArray = new ArrayList<>();
        for (int i = 0; i < mJsonBeanList.size(); i++) {
            RecordUploadJsonBean bean = mJsonBeanList.get(i);
            String upFilePath = bean.getUpFilePath();
            // Beans without a file, or whose name ends in "null", are left out of both the file
            // parts and voiceJson.
            if (upFilePath == null || upFilePath.endsWith("null")) {
                continue;
            }
            // Truncates the score on the bean itself, e.g. 87.6 becomes 87, so the caller's list
            // sees the change and voiceJson carries the whole number.
            bean.setScore((int) bean.getScore());
            voiceArray.add(bean);
            // Same folder layout as the activity's getAudioPath: record dir, category id, qid.
            String path = Constants.RECORD_DIR + cateID + File.separator + qid + File.separator;
            parts.add(UploadUtils.getFilePart(upFilePath, path + upFilePath, MediaType.parse("application/octet-stream")));
            double score = bean.getScore();
            totalScore += score;
            num++;
            scoreCalculate += score;
            if (i != mJsonBeanList.size() - 1) {
                scoreCalculate += " + ";
            }
        }
        String voiceJson = new Gson().toJson(voiceArray);
        params.put("voiceJson", voiceJson);
        scoreCalculate += " = " + totalScore;
        scoreCalculate += ", 得分 = " + totalScore + "/" + num + " = ";
        // Log only; when every bean is skipped on a non-empty list, 0.0 / 0 is NaN and the int
        // cast turns it into 0.
        if (mJsonBeanList.size() == 0) {
            scoreCalculate += 0;
        } else {
            scoreCalculate += (int) (totalScore / num);
        }
        Logger.t("分数").d("总分 = " + scoreCalculate);
        Logger.t("json").json(voiceJson);
        // Only the text parameters are encrypted; the file parts were already added above.
        SyvotixEncipherUtils.encryptParameter(params);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            parts.add(UploadUtils.getTextPart(entry.getKey(), entry.getValue()));
        }
        // File parts come first, then one text part per encrypted entry, all sent in a single
        // EndLearned call.
        RetrofitClient.getInstance().subscribe(mView, mService -> mService.EndLearned(parts), observer);

    }
}
