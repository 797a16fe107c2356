/*
 * Deprecated presenter with two encrypted requests for TagsAty: one loads the user tag list and
 * one saves the chosen tags. The caller supplies the observer, so all result handling lives in the
 * activity.
 */
package com.syvotix.english.children.index;

import android.support.annotation.NonNull;

import com.syvotix.english.children.base.BasePresenter;
import com.syvotix.english.children.bean.token_version.BaseBean;
import com.syvotix.english.children.bean.token_version.Child_GetUserTagsList;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.net.RetrofitClient;
import com.syvotix.english.children.util.acs.SyvotixEncipherUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class TagsPresenter<V extends TagsView> extends BasePresenter<V> {

    public TagsPresenter(@NonNull V view) {
        super(view);
    }

// ====================================== HttpRequest ====================================== //

    public void getGetUserTagsListBean(NetObserver<BaseBean<Child_GetUserTagsList>> observer) {
        Map params = new HashMap<>();
        SyvotixEncipherUtils.encryptParameter(params);
        RetrofitClient.getInstance().subscribe(mView,
                (service) -> {
                    return service.Child_GetUserTagsList(params);
                }, observer);
    }

    public void getChangeBabyTagsBean(List<String> list, NetObserver<BaseBean<Object>> observer) {
        Map params = new HashMap<>();
        // Joins the tags with commas and no trailing separator: ["cat", "dog"] gives "cat,dog", a
        // single tag gives just that tag, and an empty list gives "".
        String userTags = "";
        for (int i = 0; i < list.size(); i++) {
            userTags += list.get(i);
            if (i != list.size() - 1)
                userTags += ",";
        }
        params.put("userTags", userTags);
        // Encryption runs after userTags is put, so the joined value is part of what
        // encryptParameter processes.
        SyvotixEncipherUtils.encryptParameter(params);
        RetrofitClient.getInstance().subscribe(mView,
                (service) -> {
                    return service.Child_ChangeBabyTags(params);
                }, observer);
    }

}
