/*
 * Sends the user's province, city, district and street address to the server. The method's name
 * speaks of the letter list, but the request it builds is the AddOrUpdateUserAddress action. It
 * passes the service call with the caller's NetObserver to the inherited subscribe.
 */
package com.syvotix.english.children.presenter.v2;

import android.content.Context;
import android.support.annotation.NonNull;

import com.syvotix.english.children.base.BasePresenter;
import com.syvotix.english.children.bean.AddOrUpdateUserAddress;
import com.syvotix.english.children.net.NetObserver;

import java.util.HashMap;
import java.util.Map;

public class SplashPresenter extends BasePresenter {


    public SplashPresenter(@NonNull Context context) {
        super(context, "https://ies.example", true);
    }

    /**
     * 添加/更新用户地址
     */
    public void getGetLetterList(String province,String city,String district,String address, NetObserver<AddOrUpdateUserAddress> nObserver){
        Map<String, String> map = new HashMap<>();
        map.put("Action", "AddOrUpdateUserAddress");
        // Concatenating with an empty string turns a null argument into the four-letter text
        // "null" rather than leaving the field empty.
        map.put("Province", ""+province);
        map.put("City", ""+city);
        map.put("District", ""+district);
        map.put("Address", ""+address);
        subscribe(mApiService.getAddOrUpdateUserAddress(map),nObserver);
    }


}
