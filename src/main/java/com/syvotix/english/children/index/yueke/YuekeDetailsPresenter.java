/*
 * Builds request parameters for the booking screen and its account checks, passes each map through
 * SyvotixEncipherUtils.encryptParameter, then sends it through RetrofitClient, tied to mView. The
 * four booking calls (dates, time slots, class tools, booking submit) hand their result to an
 * observer the caller supplies, so progress display and error handling stay with the caller. The
 * remaining four calls build their own SyvotixObserver. That observer shows progress on start,
 * routes success, failure and error to matching YuekeDetailsView callbacks, and hides progress on
 * completion. The only state the methods share is mView from BasePresenter.
 */
package com.syvotix.english.children.index.yueke;

import android.support.annotation.NonNull;

import com.syvotix.english.children.base.BasePresenter;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.GetUserClassify;
import com.syvotix.english.children.bean.UpdateUserClassify;
import com.syvotix.english.children.bean.UserYouthLimitState;
import com.syvotix.english.children.bean.token_version.BaseBean;
import com.syvotix.english.children.bean.token_version.PrimarySchool_Step1_GetTutorAvilibelDate_Item;
import com.syvotix.english.children.bean.token_version.PrimarySchool_Step2_GetTutorAvilibelDuration_Item;
import com.syvotix.english.children.bean.token_version.PrimarySchool_Step3_GetClassTools_Item;
import com.syvotix.english.children.bean.token_version.PrimarySchool_Step4_BookClass;
import com.syvotix.english.children.net.SyvotixApiService;
import com.syvotix.english.children.net.SyvotixObserver;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.net.RetrofitClient;
import com.syvotix.english.children.util.RxBus;
import com.syvotix.english.children.util.acs.SyvotixEncipherUtils;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YuekeDetailsPresenter<V extends YuekeDetailsView> extends BasePresenter<V> {

    public YuekeDetailsPresenter(@NonNull V view) {
        super(view);
    }

    /**
     * 小学生课时日期
     *
     * @param netObserver
     * @param coid
     * @param tuid
     */
    public void getYuekeDateBean(NetObserver<BaseBean<List<PrimarySchool_Step1_GetTutorAvilibelDate_Item>>> netObserver, String coid, String tuid) {
        // Every method fills the map first and calls encryptParameter only after the last put.
        // Whatever that step does to the map therefore covers every entry sent.
        Map<String, String> params = new HashMap<>();
        params.put("COID", coid);
        params.put("TUID", tuid);
        SyvotixEncipherUtils.encryptParameter(params);
        // The lambda only picks the endpoint; subscribe is given mView alongside it, and the
        // caller's observer receives the response, failure or error.
        RetrofitClient.getInstance().subscribe(mView, (SyvotixApiService service) ->
                service.PrimarySchool_Step1_GetTutorAvilibelDate(params), netObserver);
    }

    /**
     * 小学生课时时间
     *
     * @param netObserver
     * @param coid
     * @param tuid
     * @param selectTime
     */
    public void getYuekeTimeBean(NetObserver<BaseBean<List<PrimarySchool_Step2_GetTutorAvilibelDuration_Item>>> netObserver, String coid, String tuid, String selectTime) {
        // Same COID and TUID as the date query, plus SelectTime, which is passed through as the
        // caller's string without any formatting here.
        Map<String, String> params = new HashMap<>();
        params.put("COID", coid);
        params.put("TUID", tuid);
        params.put("SelectTime", selectTime);
        SyvotixEncipherUtils.encryptParameter(params);
        RetrofitClient.getInstance().subscribe(mView, (SyvotixApiService service) ->
                service.PrimarySchool_Step2_GetTutorAvilibelDuration(params), netObserver);
    }

    /**
     * 小学生课程设备
     *
     * @param netObserver
     * @param tuid
     */
    public void getYuekeToolsBean(NetObserver<BaseBean<List<PrimarySchool_Step3_GetClassTools_Item>>> netObserver, String tuid) {
        // The tools query needs only TUID; no COID or selected time is sent.
        Map<String, String> params = new HashMap<>();
        params.put("TUID", tuid);
        SyvotixEncipherUtils.encryptParameter(params);
        RetrofitClient.getInstance().subscribe(mView, (SyvotixApiService service) ->
                service.PrimarySchool_Step3_GetClassTools(params), netObserver);
    }

    /**
     * 小学生课时提交
     *
     * @param netObserver
     * @param coid
     * @param tuid
     * @param selectTime
     * @param classTools
     */
    public void getYuekesubmitBean(NetObserver<BaseBean<PrimarySchool_Step4_BookClass>> netObserver, String coid, String tuid, String selectTime, String classTools) {
        // The booking submit combines all earlier selections. ClassTools goes out as one string
        // value, so any tool choices must already be combined into it by the caller.
        Map<String, String> params = new HashMap<>();
        params.put("COID", coid);
        params.put("TUID", tuid);
        params.put("SelectTime", selectTime);
        params.put("ClassTools", classTools);
        SyvotixEncipherUtils.encryptParameter(params);
        RetrofitClient.getInstance().subscribe(mView, (SyvotixApiService service) ->
                service.PrimarySchool_Step4_BookClass(params), netObserver);
    }

    /**
     * 请求用户上课类型
     *
     * @param coid
     */
    public void GetUserClassify(int coid) {
        Map<String, String> params = new HashMap<>();
        // COID arrives here as an int and is turned into its decimal text, e.g. 12 becomes "12",
        // to fit the string-valued map.
        params.put("COID", String.valueOf(coid));
        SyvotixEncipherUtils.encryptParameter(params);
        // onStart shows progress and onComplete hides it. The three outcome callbacks only forward
        // to the view, with failures reduced to their message and errors passed as the exception.
        RetrofitClient.getInstance().subscribe(mView, service -> service.GetUserClassify(params), new SyvotixObserver<GetUserClassify>() {
            @Override
            protected void onStart() {
                mView.showProgress();
            }

            @Override
            public void onSuccess(GetUserClassify data) {
                mView.onGetUserClassifySucceed(data);
            }

            @Override
            public void onFailure(int status, String message) {
                mView.onGetUserClassifyFailure(message);
            }

            @Override
            public void onError(Exception e) {
                mView.onGetUserClassifyError(e);
            }

            @Override
            public void onComplete() {
                mView.hideProgress();
            }
        });
    }

    /**
     * 提交用户选的上课类型
     *
     * @param PowerClassify
     */
    public void submitUserClassify(String PowerClassify) {
        Map<String, String> params = new HashMap<>();
        // type is always sent as "1" here; only PowerClassify comes from the caller.
        params.put("type", "1");
        params.put("PowerClassify", PowerClassify);
        SyvotixEncipherUtils.encryptParameter(params);
        RetrofitClient.getInstance().subscribe(mView, service -> service.UpdateUserClassify(params), new SyvotixObserver<UpdateUserClassify>() {
            @Override
            protected void onStart() {
                mView.showProgress();
            }

            @Override
            public void onSuccess(UpdateUserClassify data) {
                // The bus event goes out before the view is told. Any subscriber filtering on the
                // "USER_CLASSIFY_TEXT" key learns that the class type changed; the payload is
                // null, so it must reload the value itself.
                RxBus.getInstance().post(new EventMsg<String>("USER_CLASSIFY_TEXT", null));
                mView.onSubmitUserClassifySucceed(data);
            }

            @Override
            public void onFailure(int status, String message) {
                mView.onSubmitUserClassifyFailure(message);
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

    /**
     * 未成年状态
     *
     * @param targetTime
     */
    public void UserYouthLimitState(String targetTime) {
        Map<String, String> params = new HashMap<>();
        params.put("TargetTime", targetTime);
        SyvotixEncipherUtils.encryptParameter(params);
        RetrofitClient.getInstance().subscribe(mView, service -> service.UserYouthLimitState(params), new SyvotixObserver<UserYouthLimitState>() {
            @Override
            protected void onStart() {
                mView.showProgress();
            }

            @Override
            public void onSuccess(UserYouthLimitState data) {
                mView.onTeenagerStatusSucceed(data);
            }

            @Override
            public void onFailure(int status, String message) {
                mView.onTeenagerStatusFailure(message);
            }

            @Override
            public void onError(Exception e) {
                mView.onTeenagerStatusError(e);
            }

            @Override
            public void onComplete() {
                mView.hideProgress();
            }
        });
    }

    /**
     * 验证未成年密码
     *
     * @param YouthPwd
     */
    public void SelectUserYouthLimitPwd(String YouthPwd) {
        Map<String, String> params = new HashMap<>();
        // The password is enciphered on its own with encipherAES before the map as a whole goes
        // through the same encryptParameter step as every other request.
        params.put("YouthPwd", SyvotixEncipherUtils.encipherAES(YouthPwd));
        SyvotixEncipherUtils.encryptParameter(params);
        // Typed as Object because the response body is a bare number, not a bean; onSuccess
        // interprets it below.
        RetrofitClient.getInstance().subscribe(mView, service -> service.SelectUserYouthLimitPwd(params), new SyvotixObserver<Object>() {
            @Override
            protected void onStart() {
                mView.showProgress();
            }

            @Override
            public void onSuccess(Object data) {
                // body starts at 0, so any response that cannot be read as a number counts as a
                // wrong password.
                int body = 0;
                try {
                    // The double cast unboxes a Double and truncates it, e.g. 1.0 gives 1. A
                    // non-Double body throws ClassCastException and a null body throws
                    // NullPointerException; both are caught, leaving body at 0.
                    body = (int) (double) data;//接口回传的参数为 Body:1，转换出现异常则跳入catch
                } catch (Exception e) {
                    Logger.d("接口不是返回Body:int \n" + e);
                }
                // Only exactly 1 is a pass. Anything else calls this observer's own onFailure with
                // body as the status, e.g. 0 leads to onCheckTeenagerPwdFailure("密码错误").
                if (body == 1) {
                    mView.onCheckTeenagerPwdSucceed();
                } else {
                    onFailure(body, "密码错误");
                }
            }

            @Override
            public void onFailure(int status, String message) {
                mView.onCheckTeenagerPwdFailure(message);
            }

            @Override
            public void onError(Exception e) {
                mView.onCheckTeenagerPwdError(e);
            }

            @Override
            public void onComplete() {
                mView.hideProgress();
            }
        });
    }

}
