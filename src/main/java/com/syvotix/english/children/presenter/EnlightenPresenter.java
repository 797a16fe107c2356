/*
 * Wraps the learning-module requests: category listing, voice and video question pages, question
 * details, time reporting, share links, and end-of-study uploads of recorded answers. Simple
 * queries put an Action and their arguments into a string map. The two end-of-study methods build
 * multipart bodies instead, attaching each recording file found under
 * Constants.RECORD_DIR/CateID/QID/ plus a voiceJson part that lists the uploaded records. Every
 * method hands its request and the caller's NetObserver to the inherited subscribe, except
 * postEndDailyLearningBean, which uses subscribeOnlyThreadTransformer.
 */
package com.syvotix.english.children.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.app.Constants;
import com.syvotix.english.children.presenter.BasePresenter;
import com.syvotix.english.children.bean.EndDailyLearningBean;
import com.syvotix.english.children.bean.EndLearnedBean;
import com.syvotix.english.children.bean.EnlightenCategoryListBean;
import com.syvotix.english.children.bean.GetQuestionByQIDBean;
import com.syvotix.english.children.bean.GetShareLinkBean;
import com.syvotix.english.children.bean.GetVideoQuestionListBean;
import com.syvotix.english.children.bean.GetVoiceQuestionListBean;
import com.syvotix.english.children.bean.RecordUploadJsonBean;
import com.syvotix.english.children.bean.UploadTimeSquareBean;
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

public class EnlightenPresenter extends BasePresenter {
    public EnlightenPresenter(@NonNull Context context) {
        super(context);
    }

    /**
     * cateID and Sids are put into the map as given, and Sids travels as a single string value.
     */
    public void getUploadTimeSquareBean(String cateID, String Sids, final NetObserver<UploadTimeSquareBean> netObserver) {
        final Map<String, String> params = new HashMap<>();
        params.put("Action", "UploadTimeSquare");
        params.put("CateID", cateID);
        params.put("Sids", Sids);
        subscribe(mApiService.getUploadTimeSquare(params), netObserver);
    }

    /**
     * Integer arguments become strings by concatenation with an empty string, while lastTime is
     * sent unchanged.
     */
    public void getEnlightenCategoryListBean(int cateID, String lastTime, int type, int pageIndex, int pageSize, final NetObserver<EnlightenCategoryListBean> netObserver) {
        final Map<String, String> params = new HashMap<>();
        params.put("Action", "EnlightenCategoryList");
        params.put("cateID", cateID + "");
        params.put("lastTime", lastTime);
        params.put("type", type + "");
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize + "");
        subscribe(mApiService.getEnlightenCategoryListBean(params), netObserver);
    }

    //语音
    public void getGetVoiceQuestionListBean(int cateID, int pageIndex, int pageSize, final NetObserver<GetVoiceQuestionListBean> netObserver) {
        // The voice and video question pages take the same cateID, pageIndex and pageSize and
        // differ only in their Action and API method.
        final Map<String, String> params = new HashMap<>();
        params.put("Action", "GetVoiceQuestionList");
        params.put("cateID", cateID + "");
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize + "");
        subscribe(mApiService.getGetVoiceQuestionListBean(params), netObserver);
    }

    //视频
    public void getGetVideoQuestionListBean(int cateID, int pageIndex, int pageSize, final NetObserver<GetVideoQuestionListBean> netObserver) {
        final Map<String, String> params = new HashMap<>();
        params.put("Action", "GetVideoQuestionList");
        params.put("cateID", cateID + "");
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize + "");
        subscribe(mApiService.getGetVideoQuestionListBean(params), netObserver);
    }

    //题目详细内容
    public void getGetQuestionByQIDBean(int QID, final NetObserver<GetQuestionByQIDBean> netObserver) {
        // Fetches the full content of one question identified by QID.
        final Map<String, String> params = new HashMap<>();
        params.put("Action", "GetQuestionByQID");
        params.put("QID", QID + "");
        subscribe(mApiService.getGetQuestionByQIDBean(params), netObserver);
    }

    /**
     * Delegates with isNewVersion = -1, which leaves the isNewVersion part out of the request.
     */
    public void postEndLearnedBean(int CateID, int QID, List<RecordUploadJsonBean> recordBeanList, final NetObserver<EndLearnedBean> netObserver) {
        postEndLearnedBean(CateID, QID, -1, recordBeanList, netObserver);
    }

    //isNewVersion 为 -1 时不提交该字段
    public void postEndLearnedBean(int CateID, int QID, int isNewVersion, List<RecordUploadJsonBean> recordBeanList, final NetObserver<EndLearnedBean> netObserver) {
        // The fixed text parts come first: Action, the UID read from AppUserInfo, CateID and QID.
        List<MultipartBody.Part> params = new ArrayList<>();
        params.add(UploadUtils.getTextPart("Action", "EndLearned"));
        params.add(UploadUtils.getTextPart("UID", AppUserInfo.getUID() + ""));
        params.add(UploadUtils.getTextPart("CateID", CateID + ""));
        params.add(UploadUtils.getTextPart("QID", QID + ""));
        if (isNewVersion != -1) {
            params.add(UploadUtils.getTextPart("isNewVersion", isNewVersion + ""));
        }
        // score, size and formula only feed the log line built after the loop and are not sent to
        // the server.
        double score = 0.0;
        int size = 0;
        List<RecordUploadJsonBean> uploadRecordBeanList = new ArrayList<>();
        String formula = "";
        for (int i = 0; i < recordBeanList.size(); i++) {
            RecordUploadJsonBean recordUploadJsonBean = recordBeanList.get(i);
            //没有录音，则跳过该录音文件
            if (recordUploadJsonBean.getUpFilePath() == null || recordUploadJsonBean.getUpFilePath().endsWith("null")) {
                // A skipped record, whose path is null or ends with "null", is not uploaded, is
                // not listed in voiceJson, and is not counted in size.
                continue;
            }
            // The score is truncated toward zero before upload, so 87.6 becomes 87. The truncated
            // value is written back into the caller's bean.
            int mScore = (int) recordUploadJsonBean.getScore();
            recordUploadJsonBean.setScore(mScore);
            uploadRecordBeanList.add(recordUploadJsonBean);

            // Each file is read from RECORD_DIR + CateID + separator + QID + separator + its
            // upload path, and that upload path is also used as the part name.
            String filePath = Constants.RECORD_DIR + CateID + File.separator + QID + File.separator;
            params.add(UploadUtils.getFilePart(recordUploadJsonBean.getUpFilePath(), filePath + recordUploadJsonBean.getUpFilePath(), MediaType.parse("application/octet-stream")));
            // The score is read back after truncation, so the sum uses whole numbers. For example,
            // 87.6 and 92.3 give 87.0 + 92.0 = 179.0.
            double mOldScore = recordUploadJsonBean.getScore();
            score += mOldScore;
            size++;
            formula = formula + mOldScore;
            if (i != recordBeanList.size() - 1) {
                formula = formula + " + ";
            }
        }
        // voiceJson lists only the records kept by the loop, each with its truncated score.
        String voiceJson = new Gson().toJson(uploadRecordBeanList);
        params.add(UploadUtils.getTextPart("voiceJson", voiceJson));
        // The logged average is score / size cast to int, so 179.0 / 2 gives 89. An empty input
        // list logs 0.
        String result = "总分 = " + formula + " = " + score + ", 得分 = " + score + "/" + size + " = " + (recordBeanList.size() == 0 ? 0 : (int) (score / size));
        Logger.t("分数").d(result);
        Logger.t("json").json(voiceJson);
        subscribe(mApiService.postEndLearnedBean(params), netObserver);
    }

    /**
     * Same upload layout as postEndLearnedBean, but with only Action and UID as fixed parts.
     * CateID and QID serve only to locate the files, and scores are neither truncated nor summed.
     */
    public void postEndDailyLearningBean(int CateID, int QID, List<RecordUploadJsonBean> recordBeanList, final NetObserver<EndDailyLearningBean> netObserver) {
        List<MultipartBody.Part> params = new ArrayList<>();
        params.add(UploadUtils.getTextPart("Action", "EndDailyLearning"));
        params.add(UploadUtils.getTextPart("UID", AppUserInfo.getUID() + ""));
        List<RecordUploadJsonBean> uploadRecordBeanList = new ArrayList<>();
        for (int i = 0; i < recordBeanList.size(); i++) {
            RecordUploadJsonBean recordUploadJsonBean = recordBeanList.get(i);
            //没有录音，则跳过该录音文件
            if (recordUploadJsonBean.getUpFilePath() == null) {
                // Only a null path is skipped here, so a path ending in "null" is still attached
                // as a file part.
                continue;
            }
            uploadRecordBeanList.add(recordUploadJsonBean);

            String filePath = Constants.RECORD_DIR + CateID + File.separator + QID + File.separator;
            params.add(UploadUtils.getFilePart(recordUploadJsonBean.getUpFilePath(), filePath + recordUploadJsonBean.getUpFilePath(), MediaType.parse("application/octet-stream")));
        }
        String voiceJson = new Gson().toJson(uploadRecordBeanList);
        params.add(UploadUtils.getTextPart("voiceJson", voiceJson));
        Logger.t("json").json(voiceJson);
        // Goes through subscribeOnlyThreadTransformer instead of subscribe, unlike every other
        // request in this class.
        subscribeOnlyThreadTransformer(mApiService.postEndDailyLearningBean(params), netObserver);
    }

    /**
     * Requests a share link for the item identified by CateID and DetailID, both sent as strings.
     */
    public void getGetShareLinkBean(int CateID, int DetailID, final NetObserver<GetShareLinkBean> netObserver) {
        final Map<String, String> params = new HashMap<>();
        params.put("Action", "GetShareLink");
        params.put("CateID", CateID + "");
        params.put("DetailID", DetailID + "");
        subscribe(mApiService.getGetShareLinkBean(params), netObserver);
    }
}
