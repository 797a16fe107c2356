/*
 * Builds requests for the alphabet endpoints. Each method hands one mApiService call and the
 * caller's NetObserver to the inherited subscribe. The three fetch methods send a string map
 * holding an Action name and, where needed, the letter ID. postEndLearn builds a multipart body
 * instead, so it can carry an optional image. Nothing is stored here, so the calls can be made in
 * any order.
 */
package com.syvotix.english.children.presenter.v2;

import android.content.Context;
import android.support.annotation.NonNull;

import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.presenter.BasePresenter;
import com.syvotix.english.children.bean.v2.EndLearn;
import com.syvotix.english.children.bean.v2.GetLetterByLID;
import com.syvotix.english.children.bean.v2.GetLetterList;
import com.syvotix.english.children.bean.v2.GetLetterPracticeList;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.net.UploadUtils;
import com.syvotix.english.children.util.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;

public class AbcPresenter extends BasePresenter {


    public AbcPresenter(@NonNull Context context) {
        super(context, "https://ies.example", true);

    }

    /**
     * 获取字母表列表
     */
    public void getGetLetterList(NetObserver<GetLetterList> nObserver){
        Map<String, String> map = new HashMap<>();
        map.put("Action", "Child_V2_GetLetterList");
        subscribe(mApiService.getGetLetterList(map),nObserver);
    }

    /**
     * 根据字母ID获取字母表信息
     */
    public void getGetLetterByLID(String LID,NetObserver<GetLetterByLID> nObserver){
        Map<String, String> map = new HashMap<>();
        map.put("Action", "Child_V2_GetLetterByLID");
        map.put("LID", LID);
        subscribe(mApiService.getGetLetterByLID(map),nObserver);
    }

    /**
     * 根据字母ID获取字母练习列表
     */
    public void getGetLetterPracticeList(String LID, NetObserver<GetLetterPracticeList> nObserver){
        Map<String, String> map = new HashMap<>();
        map.put("Action", "Child_V2_GetLetterPracticeList");
        map.put("LID", LID);
        subscribe(mApiService.getGetLetterPracticeList(map),nObserver);
    }

    /**
     * 结束模块学习
     */
    public void postEndLearn(int DataID,int DataType,int score,String filePath, NetObserver<EndLearn> nObserver){
        // Parts are used instead of a map so that the text fields and the optional file go in one
        // request; each number is turned into text by concatenating it with an empty string.
        List<MultipartBody.Part> part = new ArrayList<>();
        part.add(UploadUtils.getTextPart("Action","Child_V2_EndLearn"));
        part.add(UploadUtils.getTextPart("UID",AppUserInfo.getUID()+""));
        part.add(UploadUtils.getTextPart("DataID",DataID+""));
        part.add(UploadUtils.getTextPart("DataType",DataType+""));
        // A negative score leaves the field out. For example, -1 sends no score, while 0 is sent
        // as "0".
        if (score>=0)
            part.add(UploadUtils.getTextPart("score",score+""));

        // File fields are added only for a non-empty path. The name is the current time formatted
        // to 17 digits, down to milliseconds. It is sent as upFileName and also given to
        // getFilePart, and the part is always declared image/jpeg.
        if (filePath!=null&&!filePath.isEmpty()){
            String fileName = TimeUtils.getDate("yyyyMMddHHmmssSSS");
            part.add(UploadUtils.getTextPart("upFileName",fileName));
            part.add(UploadUtils.getFilePart(fileName,filePath,MediaType.parse("image/jpeg")));
        }

        subscribe(mApiService.postEndLearn(part),nObserver);
    }


}
