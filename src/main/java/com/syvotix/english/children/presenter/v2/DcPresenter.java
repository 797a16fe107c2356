/*
 * Wraps the word-learning endpoints. Each method fills a string map whose Action field names the
 * server operation, then passes the matching mApiService call and the caller's NetObserver to the
 * inherited subscribe. Every method except getWordTypeList names a word category by WTID. The
 * fetches cover the category list, category info, the word list and four practice lists: memory in
 * card and flip modes, and recognition in card and colour modes. getWordEndLearn reports a
 * finished session. No state is kept here, so calls are independent.
 */
package com.syvotix.english.children.presenter.v2;

import android.content.Context;
import android.support.annotation.NonNull;

import com.syvotix.english.children.base.BasePresenter;
import com.syvotix.english.children.bean.v2.WordEndLearn;
import com.syvotix.english.children.bean.v2.WordList;
import com.syvotix.english.children.bean.v2.WordMemoryForCard;
import com.syvotix.english.children.bean.v2.WordMemoryForTurn;
import com.syvotix.english.children.bean.v2.WordRecognitionForCard;
import com.syvotix.english.children.bean.v2.WordRecognitionForColor;
import com.syvotix.english.children.bean.v2.WordTypeInfo;
import com.syvotix.english.children.bean.v2.WordTypeList;
import com.syvotix.english.children.net.NetObserver;

import java.util.HashMap;
import java.util.Map;

public class DcPresenter extends BasePresenter {


    public DcPresenter(@NonNull Context context) {
        super(context, "https://ies.example", true);
    }

    /**
     * 获取单词分类列表
     */
    public void getWordTypeList(NetObserver<WordTypeList> nObserver){
        // The category list needs no category, so Action is its only field.
        Map<String, String> map = new HashMap<>();
        map.put("Action", "Child_V2_WordTypeList");
        subscribe(mApiService.getWordTypeList(map),nObserver);
    }

    /**
     * 根据单词分类ID获取单词分类信息
     */
    public void getWordTypeInfo(int WTID,NetObserver<WordTypeInfo> nObserver){
        Map<String, String> map = new HashMap<>();
        map.put("Action", "Child_V2_WordTypeInfo");
        // Concatenating with an empty string gives the decimal form, so a WTID of 12 is sent as
        // "12". No range check is made, so zero or negative IDs go out unchanged.
        map.put("WTID", ""+WTID);
        subscribe(mApiService.getWordTypeInfo(map),nObserver);
    }

    /**
     * 根据单词分类ID获取单词列表
     */
    public void getWordList(int WTID,NetObserver<WordList> nObserver){
        Map<String, String> map = new HashMap<>();
        map.put("Action", "Child_V2_WordList");
        map.put("WTID", ""+WTID);
        subscribe(mApiService.getWordList(map),nObserver);
    }

    /**
     * 获取卡片模式下的单词记忆列表
     */
    public void getWordMemoryForCard(int WTID,NetObserver<WordMemoryForCard> nObserver){
        Map<String, String> map = new HashMap<>();
        map.put("Action", "Child_V2_WordMemoryForCard");
        map.put("WTID", ""+WTID);
        subscribe(mApiService.getWordMemoryForCard(map),nObserver);
    }

    /**
     * 获取翻转模式下的单词记忆列表
     */
    public void getWordMemoryForTurn(int WTID,NetObserver<WordMemoryForTurn> nObserver){
        Map<String, String> map = new HashMap<>();
        map.put("Action", "Child_V2_WordMemoryForTurn");
        map.put("WTID", ""+WTID);
        subscribe(mApiService.getWordMemoryForTurn(map),nObserver);
    }

    /**
     * 获取卡片模式下的单词认识列表
     */
    public void getWordRecognitionForCard(int WTID,NetObserver<WordRecognitionForCard> nObserver){
        Map<String, String> map = new HashMap<>();
        map.put("Action", "Child_V2_WordRecognitionForCard");
        map.put("WTID", ""+WTID);
        subscribe(mApiService.getWordRecognitionForCard(map),nObserver);
    }

    /**
     * 获取颜色模式下的单词认识列表
     */
    public void getWordRecognitionForColor(int WTID,NetObserver<WordRecognitionForColor> nObserver){
        Map<String, String> map = new HashMap<>();
        map.put("Action", "Child_V2_WordRecognitionForColor");
        map.put("WTID", ""+WTID);
        subscribe(mApiService.getWordRecognitionForColor(map),nObserver);
    }

    /**
     * 结束单词学习
     */
    public void getWordEndLearn(int WTID,int WLType,int UseTime,NetObserver<WordEndLearn> nObserver){
        // This call reports the session as well as the category, adding WLType and UseTime as
        // decimal text. It still sends a plain string map, unlike AbcPresenter.postEndLearn, which
        // builds a multipart body.
        Map<String, String> map = new HashMap<>();
        map.put("Action", "Child_V2_WordEndLearn");
        map.put("WTID", ""+WTID);
        map.put("WLType", ""+WLType);
        map.put("UseTime", ""+UseTime);
        subscribe(mApiService.getWordEndLearn(map),nObserver);
    }



}
