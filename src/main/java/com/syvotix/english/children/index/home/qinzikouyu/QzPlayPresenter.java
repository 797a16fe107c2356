/*
 * Requests a single question by id. The id goes into a string map under "QID", and the map passes
 * through SyvotixEncipherUtils.encryptParameter. RetrofitClient then subscribes the given
 * observer, tied to the view, to the GetQuestionByQID call.
 */
package com.syvotix.english.children.index.home.qinzikouyu;

import android.support.annotation.NonNull;

import com.syvotix.english.children.base.BasePresenter;
import com.syvotix.english.children.base.IView;
import com.syvotix.english.children.bean.token_version.BaseBean;
import com.syvotix.english.children.bean.token_version.GetQuestionByQID;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.net.RetrofitClient;
import com.syvotix.english.children.util.acs.SyvotixEncipherUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 亲子口语_视频播放
 */
public class QzPlayPresenter<V extends IView> extends BasePresenter<V> {

    public QzPlayPresenter(@NonNull V v) {
        super(v);
    }

    public void getGetQuestionByQIDBean(int qid, NetObserver<BaseBean<GetQuestionByQID>> observer) {
        Map<String, String> map = new HashMap<>();
        // qid+"" produces the decimal text, so 42 becomes "42", the same form String.valueOf gives
        // in the list presenter.
        map.put("QID", qid+"");
        SyvotixEncipherUtils.encryptParameter(map);
        RetrofitClient.getInstance().subscribe(mView, service -> service.GetQuestionByQID(map), observer);
    }
}
