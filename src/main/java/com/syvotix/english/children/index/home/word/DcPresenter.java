/*
 * Builds the request parameters for the word-learning endpoints and sends them through
 * RetrofitClient, which delivers each result to the caller's NetObserver. Every method follows the
 * same steps: fill a new HashMap of strings, pass it to SyvotixEncipherUtils.encryptParameter,
 * then subscribe with a lambda that picks one service method, together with mView. The list
 * request takes no arguments. The others send the category id as WTID, and getWordEndLearn also
 * sends the learning type and time used.
 */
package com.syvotix.english.children.index.home.word;

import android.support.annotation.NonNull;

import com.syvotix.english.children.base.BasePresenter;
import com.syvotix.english.children.base.IView;
import com.syvotix.english.children.bean.token_version.BaseBean;
import com.syvotix.english.children.bean.token_version.Child_V2_WordList;
import com.syvotix.english.children.bean.token_version.Child_V2_WordMemoryForCard;
import com.syvotix.english.children.bean.token_version.Child_V2_WordMemoryForTurn;
import com.syvotix.english.children.bean.token_version.Child_V2_WordRecognitionForCard;
import com.syvotix.english.children.bean.token_version.Child_V2_WordRecognitionForColor;
import com.syvotix.english.children.bean.token_version.Child_V2_WordTypeInfo;
import com.syvotix.english.children.bean.token_version.Child_V2_WordTypeList;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.net.RetrofitClient;
import com.syvotix.english.children.util.acs.SyvotixEncipherUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * V is the screen type. DcListAty creates this with a diamond and DcStep0Aty as a raw type, each
 * passing itself as the view.
 */
public class DcPresenter<V extends IView> extends BasePresenter<V> {


    public DcPresenter(@NonNull V view) {
        super(view);
    }

    public void getWordTypeList(NetObserver<BaseBean<Child_V2_WordTypeList>> observer) {
        // Each call makes a new map, so no two requests share a parameter object.
        Map<String, String> param = new HashMap<>();
        // The map is still empty when it reaches encryptParameter, because the category list takes
        // no id.
        SyvotixEncipherUtils.encryptParameter(param);
        // mView is the view passed to the constructor and stored by BasePresenter. The lambda
        // captures param, which is effectively final.
        RetrofitClient.getInstance().subscribe(mView, service -> service.Child_V2_WordTypeList(param), observer);
    }

    public void getWordTypeInfo(int wtId, NetObserver<BaseBean<Child_V2_WordTypeInfo>> observer) {
        Map<String, String> param = new HashMap<>();
        // Ids go in as decimal strings, e.g. wtId 12 becomes "12". In every method the keys are
        // put before the map reaches encryptParameter.
        param.put("WTID", wtId + "");
        SyvotixEncipherUtils.encryptParameter(param);
        RetrofitClient.getInstance().subscribe(mView, service -> service.Child_V2_WordTypeInfo(param), observer);
    }

    public void getWordList(int wtId, NetObserver<BaseBean<Child_V2_WordList>> observer) {
        Map<String, String> param = new HashMap<>();
        param.put("WTID", wtId + "");
        SyvotixEncipherUtils.encryptParameter(param);
        RetrofitClient.getInstance().subscribe(mView, service -> service.Child_V2_WordList(param), observer);
    }

    /**
     * Same steps as getWordList; only the service method and the response type differ, as in the
     * next two methods.
     */
    public void getWordMemoryForCard(int wtId, NetObserver<BaseBean<Child_V2_WordMemoryForCard>> observer) {
        Map<String, String> param = new HashMap<>();
        param.put("WTID", wtId + "");
        SyvotixEncipherUtils.encryptParameter(param);
        RetrofitClient.getInstance().subscribe(mView, service -> service.Child_V2_WordMemoryForCard(param), observer);
    }

    public void getWordMemoryForTurn(int wtId, NetObserver<BaseBean<Child_V2_WordMemoryForTurn>> observer) {
        Map<String, String> param = new HashMap<>();
        param.put("WTID", wtId + "");
        SyvotixEncipherUtils.encryptParameter(param);
        RetrofitClient.getInstance().subscribe(mView, service -> service.Child_V2_WordMemoryForTurn(param), observer);
    }

    public void getWordRecognitionForCard(int wtId, NetObserver<BaseBean<Child_V2_WordRecognitionForCard>> observer) {
        Map<String, String> param = new HashMap<>();
        param.put("WTID", wtId + "");
        SyvotixEncipherUtils.encryptParameter(param);
        RetrofitClient.getInstance().subscribe(mView, service -> service.Child_V2_WordRecognitionForCard(param), observer);
    }

    public void getWordRecognitionForColor(int wtId, NetObserver<BaseBean<Child_V2_WordRecognitionForColor>> observer) {
        Map<String, String> param = new HashMap<>();
        param.put("WTID", wtId + "");
        SyvotixEncipherUtils.encryptParameter(param);
        RetrofitClient.getInstance().subscribe(mView, service -> service.Child_V2_WordRecognitionForColor(param), observer);
    }

    /**
     * For wtId 5, wlType 2 and time 90 the map holds WTID="5", WLType="2" and UseTime="90". The
     * body type is Object, so callers can only check the envelope.
     */
    public void getWordEndLearn(int wtId, int wlType, int time, NetObserver<BaseBean<Object>> observer) {
        Map<String, String> param = new HashMap<>();
        param.put("WTID", wtId + "");
        param.put("WLType", wlType + "");
        param.put("UseTime", time + "");
        SyvotixEncipherUtils.encryptParameter(param);
        RetrofitClient.getInstance().subscribe(mView, service -> service.Child_V2_WordEndLearn(param), observer);
    }

}
