/*
 * Loads the public-class list for a PublicClassV2View. getNewOpenList sends the tag and level ids
 * as strings, signs the map with URLUtils.addSign and posts it through HttpUtil. It then turns the
 * callback's events into view calls. The view gets showProgress before the request, and onSucceed
 * with request code 1 and the OpenClassTop on success. Any other server code reaches the view's
 * onErr with that code and its message.
 */
package com.syvotix.english.children.index.home.public_class;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.english.children.R;
import com.syvotix.english.children.base.BasePresenter;
import com.syvotix.english.children.bean.token_version.BaseBean;
import com.syvotix.english.children.bean.token_version.GetOpenClassListByChildEnglish_New;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.roomlib.extra.ToastUtils;
import com.syvotix.roomlib.model.OpenClassTop;
import com.obnovex.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 公开课列表
 */
public class PublicClassV2Presenter<V extends PublicClassV2View> extends BasePresenter<V> {

    public PublicClassV2Presenter(@NonNull V view) {
        super(view);
    }


    //公开课列表
    public void getGetOpenClassListByChildEnglish(final NetObserver<BaseBean<GetOpenClassListByChildEnglish_New>> observer) {
        Map<String, String> pams = new HashMap<>();
    }




//公开课列表
        public void getNewOpenList(int tagIds, int levelId) {

        HashMap<String, String> pams = new HashMap<>();
        pams.put("tagIds", String.valueOf(tagIds));
        pams.put("levelId", String.valueOf(levelId));

        // addSign's result must be a HashMap or this cast throws. The signed map, not pams, is
        // what gets posted.
        HashMap<String, String> signPams = (HashMap<String, String>) URLUtils.addSign(pams);

        HttpUtil.postURLPrimarySchool("PrimarySchool_3_6_KyOpenClass_CourseList_New",
                signPams,
                new CallBackForRetrofitChild<OpenClassTop>() {

                    @Override
                    public void onBeforeRequest() {
                        mView.showProgress();
                    }

                    @Override
                    public void onEnd() {
                    }

                    @Override
                    protected void onElseCode(int code, @Nullable String msg) {
                        // A server response with a non-success code ends here, which puts the
                        // activity's load view into its error state.
                        mView.onErr(code, msg);
                    }

                    @Override
                    protected void onSucceed(OpenClassTop reviewBook) {
                        // 1 is the request code the activity receives, and the activity does not
                        // check it.
                        mView.onSucceed(1, reviewBook);
                    }

                    @Override
                    public void onFailur(@Nullable String... msg) {
                        // A failed request shows the net_err toast and makes no call on the view.
                        ToastUtils.showLong(R.string.net_err);
                    }

                    @Override
                    public void cantRequest(int... codes) {
                    }


                });
    }
}
