/*
 * Builds and sends a record upload as multipart parts. The date is normalized, and an image part
 * plus its field name are added only when there is an image. The text fields are passed through
 * SyvotixEncipherUtils, and the request is sent through RetrofitClient with the caller's observer.
 */
package com.syvotix.english.children.index.time;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.syvotix.english.children.base.BasePresenter;
import com.syvotix.english.children.base.IView;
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
import okhttp3.ResponseBody;

public class RememberAtyPresenter<V extends IView> extends BasePresenter<V> {
    /**
     * Sent as recordText when the text is empty, which happens for image-only records.
     */
    public static final String TMP_TEXT = ".";

    public RememberAtyPresenter(@NonNull V mView, boolean isShowPhoneVerify) {
        super(mView);
    }

    public void UploadTimeRecord(boolean noImg, String filePath, String recordDate, String recordText, NetObserver<ResponseBody> observer) {
        // Each non-digit character becomes "-", then the final character is dropped; for example
        // "1年2月3日" becomes "1-2-3-" and then "1-2-3". An empty date throws here, since
        // substring(0, -1) is out of range.
        recordDate = recordDate.replaceAll("\\D", "-").substring(0, recordDate.length() - 1);
        // The same name is used for the file part and for the upFileName field, so the two can be
        // matched.
        String uploadedFileName = "file" + TimeUtils.getDate("yyyyMMddhhmmssSSS");
        Map<String, String> map = new HashMap<>();
        List<MultipartBody.Part> multipartList = new ArrayList<>();
        if (!noImg) {
            multipartList.add(UploadUtils.getFilePart(uploadedFileName, filePath, MediaType.parse("image/jpeg")));
            map.put("upFileName", uploadedFileName);
        }
        map.put("recordDate", recordDate);
        map.put("recordText", TextUtils.isEmpty(recordText) ? TMP_TEXT : recordText);
        // The text parts are built from the map after this call, so they carry whatever values the
        // call leaves in the map.
        SyvotixEncipherUtils.encryptParameter(map);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            multipartList.add(UploadUtils.getTextPart(entry.getKey(), entry.getValue()));
        }
        RetrofitClient.getInstance().subscribe(mView, service -> service.UploadTimeRecord(multipartList), observer);
    }
}
