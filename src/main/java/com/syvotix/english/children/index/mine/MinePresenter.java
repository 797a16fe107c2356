/*
 * Sends the mine screen's three network requests and passes each outcome to the attached MineView.
 * Every method builds a parameter map and runs it through SyvotixEncipherUtils.encryptParameter.
 * It then hands RetrofitClient a function that picks the service call, plus a SyvotixObserver
 * whose overrides forward results to the view. Fetching child info also caches child and parent
 * profile fields in AppUserInfo. A successful classification update is broadcast on RxBus before
 * the view is told.
 */
package com.syvotix.english.children.index.mine;

import android.support.annotation.NonNull;

import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.base.BasePresenter;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.GetUserClassify;
import com.syvotix.english.children.bean.UpdateUserClassify;
import com.syvotix.english.children.bean.token_version.Child_GetChildInfo;
import com.syvotix.english.children.net.SyvotixObserver;
import com.syvotix.english.children.net.RetrofitClient;
import com.syvotix.english.children.util.RxBus;
import com.syvotix.english.children.util.acs.SyvotixEncipherUtils;

import java.util.HashMap;
import java.util.Map;

public class MinePresenter<T extends MineView> extends BasePresenter<T> {

    /**
     * Hands the view to BasePresenter; every request below reports to it through mView.
     */
    public MinePresenter(@NonNull T mvpView) {
        super(mvpView);
    }

    /**
     * Sends no business parameters, yet the empty map still goes through encryptParameter, like
     * every request here.
     */
    public void Child_GetChildInfo() {
        Map<String, String> mHashMap = new HashMap<>();
        SyvotixEncipherUtils.encryptParameter(mHashMap);
        RetrofitClient.getInstance()
                .subscribe(mView, service -> service.Child_GetChildInfo(mHashMap),
                new SyvotixObserver<Child_GetChildInfo>(false) {

                    @Override
                    protected void onStart() {
                        mView.onGetInfoStart();
                    }

                    @Override
                    public void onSuccess(Child_GetChildInfo bean) {
                        String childImgUrl = bean.getChildHeadImage();
                        String childUserName = bean.getChildName();
                        int childUserAge = bean.getChildAge();
                        int childSex = bean.getChildSex();

                        String parentImgUrl = bean.getParentHeadImage();
                        String parentUserName = bean.getParentName();
                        int parentSex = bean.getParentSex();

                        // Caches the child's name, age, sex and head image, and the parent's name,
                        // sex and head image, before notifying the view. That way, code run from
                        // onGetInfoSuccess already sees the new values.
                        AppUserInfo.setUSER_NAME(childUserName);
                        AppUserInfo.setUSER_AGE(childUserAge);
                        AppUserInfo.setChildSex(childSex);
                        AppUserInfo.setUSER_HEAD_IMAGE(childImgUrl);

                        AppUserInfo.setParentName(parentUserName);
                        AppUserInfo.setParentSex(parentSex);
                        AppUserInfo.setParentHeadImage(parentImgUrl);

                        mView.onGetInfoSuccess(bean);
                    }

                    // Only the message reaches the view; the numeric code is dropped.
                    @Override
                    public void onFailure(int code, String error) {
                        mView.onGetInfoFailure(error);
                    }

                });
    }

    /**
     * There is no onStart override here, so fetching the classification shows no progress
     * indicator of its own.
     */
    public void GetUserClassify() {
        Map<String, String> mHashMap = new HashMap<>();
        SyvotixEncipherUtils.encryptParameter(mHashMap);
        RetrofitClient.getInstance()
                .subscribe(mView, service -> service.GetUserClassify(mHashMap),
                new SyvotixObserver<GetUserClassify>() {

                    @Override
                    public void onSuccess(GetUserClassify bean) {
                        mView.onUserClassifySucceed(bean);
                    }

                    @Override
                    public void onFailure(int code, String error) {
                        mView.onUserClassifyFailure(error);
                    }

                    // Exceptions go to a separate callback from server-reported failures, so the
                    // view can react to each differently.
                    @Override
                    public void onError(Exception e) {
                        mView.onUserClassifyError(e);
                    }

                });
    }

    public void submitUserClassify(String userClassify){
        Map<String, String> mHashMap = new HashMap<>();
        // Both entries are put before encryptParameter runs, so they are in the map it processes;
        // "type" is always the string "1".
        mHashMap.put("type","1");
        mHashMap.put("PowerClassify",userClassify);
        SyvotixEncipherUtils.encryptParameter(mHashMap);
        RetrofitClient.getInstance()
                .subscribe(mView, service -> service.UpdateUserClassify(mHashMap),
                new SyvotixObserver<UpdateUserClassify>() {

                    @Override
                    protected void onStart() {
                        // The progress shown here is hidden again in onComplete.
                        mView.showProgress();
                    }

                    @Override
                    public void onSuccess(UpdateUserClassify bean) {
                        // Broadcasts a USER_CLASSIFY_TEXT event with a null payload before the
                        // view callback, so other RxBus subscribers learn that the classification
                        // changed and must obtain the new value themselves.
                        EventMsg<String> msg = new EventMsg<>("USER_CLASSIFY_TEXT", null);
                        RxBus.getInstance().post(msg);
                        mView.onSubmitUserClassifySucceed(bean);
                    }

                    @Override
                    public void onFailure(int code, String error) {
                        mView.onSubmitUserClassifyFailure(error);
                    }

                    @Override
                    public void onError(Exception e) {
                        mView.onSubmitUserClassifyError(e);
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }
}
