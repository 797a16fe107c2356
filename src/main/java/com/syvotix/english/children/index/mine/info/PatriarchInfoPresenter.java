/*
 * Sends the parent's nickname, sex and optional head image to the server as one multipart request,
 * and on success copies the new values into AppUserInfo. ChangeParentInfo builds a string map and
 * adds an image part when a path is given. It then passes the map through
 * SyvotixEncipherUtils.encryptParameter and turns every remaining entry into a text part. Results
 * return to the view as onSucceed or onFail with action id 0, bracketed by showProgress and
 * hideProgress.
 */
package com.syvotix.english.children.index.mine.info;

import android.support.annotation.NonNull;

import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.base.BasePresenter;
import com.syvotix.english.children.bean.token_version.ChangeParentInfo;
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

public class PatriarchInfoPresenter<V extends PatriarchView> extends BasePresenter<V>
{
    public PatriarchInfoPresenter(@NonNull V view)
    {
        super(view);
    }

    public void ChangeParentInfo(String parentName, String parentSex, String imgPath)
    {
        Map<String, String> paramMap = new HashMap<>();
        List<MultipartBody.Part> parts = new ArrayList<>();
        paramMap.put("parentName", parentName);
        paramMap.put("parentSex", parentSex);
        // A null or empty path sends no file. Otherwise one timestamp names the file part and is
        // also sent as upFileName, so both carry the same value.
        if (imgPath != null && !imgPath.isEmpty())
        {
            String time = TimeUtils.getDate("yyyyMMddHHmmssSSS");
            paramMap.put("upFileName", time);
            parts.add(UploadUtils.getFilePart(time, imgPath, MediaType.parse("image/jpeg")));
        }
        // Text parts are built after this call, so whatever encryptParameter leaves in the map is
        // what gets sent.
        SyvotixEncipherUtils.encryptParameter(paramMap);
        for (Map.Entry<String, String> entry : paramMap.entrySet())
        {
            parts.add(UploadUtils.getTextPart(entry.getKey(), entry.getValue()));
        }
        RetrofitClient.getInstance().subscribe(mView,
                service -> service.ChangeParentInfo(parts),
                new SyvotixObserver<ChangeParentInfo>(false)
                {
                    @Override
                    protected void onStart()
                    {
                        ((PatriarchView) mView).showProgress();
                    }

                    @Override
                    public void onSuccess(ChangeParentInfo json)
                    {
                        // A null body leaves AppUserInfo untouched and reports nothing to the
                        // view. parentSex is parsed back to an int, so it must be numeric text
                        // such as "0", "1" or "-1". The stored head image is the file path from
                        // the response, not the local file.
                        if (json == null) return;
                        AppUserInfo.setParentName(parentName);
                        AppUserInfo.setParentSex(Integer.parseInt(parentSex));
                        AppUserInfo.setParentHeadImage(json.getFilePath());
                        ((PatriarchView) mView).onSucceed(0, json);
                    }

                    @Override
                    public void onComplete()
                    {
                        ((PatriarchView) mView).hideProgress();
                    }

                    // Server failures pass their own description to the view, while other errors
                    // send a fixed message.
                    @Override
                    public void onFailure(int code, String description)
                    {
                        ((PatriarchView) mView).onFail(0, description);
                    }

                    @Override
                    public void onError(Exception e)
                    {
                        ((PatriarchView) mView).onFail(0, "保存失败");
                    }
                });
    }
}
