/*
 * Asks the server whether a version newer than the given number exists and reports the outcome to
 * the view. All three outcomes use operator 0. Success passes the parsed response to onSucceed, a
 * server failure calls onFail with null, and an exception calls onErr with its message.
 */
package com.syvotix.english.children.base;

import android.support.annotation.NonNull;

import com.syvotix.english.children.bean.token_version.Version_CheckNewVersionByNum;
import com.syvotix.english.children.net.SyvotixObserver;
import com.syvotix.english.children.net.RetrofitClient;
import com.syvotix.english.children.util.acs.SyvotixEncipherUtils;

import java.util.HashMap;
import java.util.Map;

public class VersionUpdatePresenter<T extends IView> extends BasePresenter<T> {


    public VersionUpdatePresenter(@NonNull T t) {super(t);}

    public void getCheckNewVersionByNum(int versionNum) {

        Map<String, String> map = new HashMap<>();
        map.put("VersionNum", String.valueOf(versionNum));
        // AppType is sent as a fixed string, and the map goes through
        // SyvotixEncipherUtils.encryptParameter before the request is built from it.
        map.put("AppType", "16");
        SyvotixEncipherUtils.encryptParameter( map );
        RetrofitClient.getInstance().subscribe(mView, service ->
                        service.Version_CheckNewVersionByNum(map)
                , new SyvotixObserver<Version_CheckNewVersionByNum>() {
                    @Override
                    public void onSuccess(Version_CheckNewVersionByNum data) {
                        mView.onSucceed(0, data);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        mView.onFail(0, null);
                    }

                    @Override
                    public void onError(Exception e) {
                        mView.onErr(0, e.getMessage());
                    }
                });
    }
}
