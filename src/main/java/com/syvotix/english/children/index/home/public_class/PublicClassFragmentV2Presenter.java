/*
 * Sends the public-class sign-up and enter-classroom requests for the list fragment. getAddSignUp
 * and getGetIntoClassroom build a string map, pass it through SyvotixEncipherUtils and subscribe
 * the caller's NetObserver via RetrofitClient, bound to the presenter's view. AddSignUp takes a
 * separate route: it checks the class id, tells the callback a request is starting, signs its map
 * with URLUtils.addSign and posts it through HttpUtil. Its results arrive on the given
 * CallBackForRetrofitChild. getChannel supplies the Source value for that request from app
 * metadata.
 */
package com.syvotix.english.children.index.home.public_class;

import android.support.annotation.NonNull;

import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.english.children.base.BasePresenter;
import com.syvotix.english.children.bean.token_version.AddSignUp_New;
import com.syvotix.english.children.bean.token_version.BaseBean;
import com.syvotix.english.children.bean.token_version.GetIntoClassroom_New;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.net.RetrofitClient;
import com.syvotix.english.children.util.acs.SyvotixEncipherUtils;
import com.obnovex.HttpUtil;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.MetaDataUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 公开课列表fragment
 */
public class PublicClassFragmentV2Presenter<V extends PublicClassFragmentV2View> extends BasePresenter<V> {

    public PublicClassFragmentV2Presenter(@NonNull V view) {
        super(view);
    }


    //报名预约
    public void getAddSignUp(String classId, final NetObserver<BaseBean<AddSignUp_New>> observer) {
        Map<String, String> pams = new HashMap<>();
        pams.put("ClassId", classId);
        // DisplaySource and Entrance are fixed codes sent as strings. This method sends Entrance
        // 11, while AddSignUp sends 7.
        pams.put("DisplaySource", "2");
        pams.put("Entrance", "11");
        SyvotixEncipherUtils.encryptParameter(pams);
        RetrofitClient.getInstance().subscribe(mView, service -> service.AddSignUp(pams),
                observer);
    }

    /**
     * 老报名
     *
     * @param openClassid      参数
     * @param netCallBack      回调
     * @param signupPositionId 报名位置id
     */
    public void AddSignUp(int openClassid, CallBackForRetrofitChild netCallBack, String signupPositionId) {
        // An id below 1, such as 0 or -1, stops here. The callback's cantRequest runs, and neither
        // onBeforeRequest nor a request follows.
        if (openClassid < 1) {
            netCallBack.cantRequest();
            return;
        }
        netCallBack.onBeforeRequest();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("DisplaySource", "2");
        hashMap.put("OpenClassid", "" + openClassid);
        hashMap.put("Source", getChannel());
        hashMap.put("UserIP", "127.0.0.0");
        hashMap.put("signup_position", signupPositionId);
        hashMap.put("Entrance", "7");
        hashMap.put("UVersion", "Version");
        // addSign's result is cast to HashMap for postURLPrimarySchool, so it must be a HashMap at
        // runtime or the cast throws.
        HttpUtil.postURLPrimarySchool("PrimarySchool_AddSignUp", (HashMap) URLUtils.addSign(hashMap), netCallBack);
    }

    @NonNull
    public static String getChannel() {
        // Reads the UMENG_CHANNEL meta-data entry from the app manifest, then logs it at error
        // level before returning it.
        String channel = MetaDataUtils.getMetaDataInApp("UMENG_CHANNEL");
        LogUtils.e("getChannel:" + channel);
        return channel;
    }

    //进入教室
    public void getGetIntoClassroom(String openClassid, final NetObserver<BaseBean<GetIntoClassroom_New>> observer) {
        Map<String, String> pams = new HashMap<>();
        pams.put("OpenClassid", openClassid);
        pams.put("DisplaySource", "2");
        SyvotixEncipherUtils.encryptParameter(pams);
        RetrofitClient.getInstance().subscribe(mView, service -> service.GetIntoClassroom(pams),
                observer);
    }
}
