/*
 * Wraps the letter section's server calls for any IView: the letter list, the data for one letter
 * ID, that letter's practice list, and recording finished learning. Each call fills a string map,
 * passes it to SyvotixEncipherUtils.encryptParameter, then hands the request to RetrofitClient's
 * shared instance along with mView and the caller's observer, which receives the result.
 */
package com.syvotix.english.children.index.home.letter;

import android.support.annotation.NonNull;

import com.syvotix.english.children.base.BasePresenter;
import com.syvotix.english.children.base.IView;
import com.syvotix.english.children.bean.token_version.BaseBean;
import com.syvotix.english.children.bean.token_version.Child_V2_GetLetterByLID;
import com.syvotix.english.children.bean.token_version.Child_V2_GetLetterList;
import com.syvotix.english.children.bean.token_version.Child_V2_GetLetterPracticeList;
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

public class AbcPresenter<V extends IView> extends BasePresenter {

    public AbcPresenter(@NonNull IView view) {
        super(view);
    }

    /**
     * (点位)获取ABC列表
     */
    public void getGetLetterList(NetObserver<BaseBean<Child_V2_GetLetterList>> observer) {
        Map<String, String> par = new HashMap<>();
        SyvotixEncipherUtils.encryptParameter(par);
        RetrofitClient.getInstance().subscribe(mView,service ->
                service.Child_V2_GetLetterList(par), observer);
    }

    /**
     * (点位)讲解视频数据
     */
    public void getGetLetterByLID(String lId, NetObserver<BaseBean<Child_V2_GetLetterByLID>> observer) {
        Map<String, String> par = new HashMap<>();
        par.put("LID", lId);
        SyvotixEncipherUtils.encryptParameter(par);
        RetrofitClient.getInstance().subscribe(mView,service ->
                service.Child_V2_GetLetterByLID(par), observer);
    }

    /**
     * (点位)辨听辨认
     */
    public void getGetLetterPracticeList(String lId, NetObserver<BaseBean<Child_V2_GetLetterPracticeList>> observer) {
        Map<String, String> par = new HashMap<>();
        par.put("LID", lId);
        SyvotixEncipherUtils.encryptParameter(par);
        RetrofitClient.getInstance().subscribe(mView,service ->
                service.Child_V2_GetLetterPracticeList(par), observer);
    }

    /**
     * 更新ABC点位学习记录
     * @param dataId       DataID=(点位LID)
     * @param dataType     DataType
     * @param score        score, 小于0时不上传
     * @param picLocalPath 本地图片路径, 为空时不上传; upFileName 为时间格式名
     * @param observer     回调
     */
    public void postEndLearn(int dataId, int dataType, int score, String picLocalPath, NetObserver<BaseBean<Object>> observer) {
        // Sends a multipart body. The score goes in only when it is zero or more, and a picture
        // only when the path is non-empty; with dataId 12, dataType 4, score -1 and a null path,
        // the map holds only DataID "12" and DataType "4" before encryption.
        Map<String, String> par = new HashMap<>();
        List<MultipartBody.Part> body = new ArrayList<>();

        par.put("DataID", dataId + "");
        par.put("DataType", dataType + "");

        if (score >= 0) {
            par.put("score", score + "");
        }

        if (picLocalPath != null && !picLocalPath.isEmpty()) {
            // The same timestamp string is sent as the upFileName field and also names the file
            // part.
            String upFileName = TimeUtils.getDate("yyyyMMddHHmmssSSS");
            par.put("upFileName", upFileName);

            MultipartBody.Part fileBody = UploadUtils.getFilePart(upFileName, picLocalPath, MediaType.parse("image/jpeg"));
            body.add(fileBody);
        }

        // Encryption runs after all optional fields are added and before the map becomes text
        // parts, so every field, optional ones included, passes through it.
        SyvotixEncipherUtils.encryptParameter(par);
        for (Map.Entry<String, String> entry:par.entrySet()) {
            body.add(UploadUtils.getTextPart(entry.getKey(), entry.getValue()));
        }

        RetrofitClient.getInstance().subscribe(mView,service ->
                service.Child_V2_EndLearn(body), observer);
    }
}
