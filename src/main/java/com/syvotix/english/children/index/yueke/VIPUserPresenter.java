/*
 * Fetches the child's index data through Retrofit and passes the result to the IView it was built
 * with. Every outcome is reported with code 10: success with the parsed bean, failure with the
 * server message, and error with the exception.
 */
package com.syvotix.english.children.index.yueke;

import android.support.annotation.NonNull;

import com.syvotix.english.children.base.BasePresenter;
import com.syvotix.english.children.base.IView;
import com.syvotix.english.children.bean.token_version.Child_GetChildIndex;
import com.syvotix.english.children.net.SyvotixObserver;
import com.syvotix.english.children.net.RetrofitClient;
import com.syvotix.english.children.util.acs.SyvotixEncipherUtils;

import java.util.HashMap;
import java.util.Map;

public class VIPUserPresenter<V extends IView> extends BasePresenter<V> {
    public VIPUserPresenter(@NonNull V view) {
        super(view);
    }

    public void Child_GetChildIndex() {
        // The parameter map starts empty and goes to encryptParameter before the call, so the
        // request sends whatever that step leaves in it.
        final Map<String, String> parameter = new HashMap<>();
        SyvotixEncipherUtils.encryptParameter(parameter);

        RetrofitClient.getInstance().subscribe(mView, apiService -> apiService.Child_GetChildIndex(parameter),
                new SyvotixObserver<Child_GetChildIndex>(false) {
                    @Override
                    public void onSuccess(Child_GetChildIndex bean) {
                        mView.onSucceed(10, bean);
                    }

                    @Override
                    public void onFailure(int errorId, String errorMsg) {
                        mView.onFail(10, errorMsg);
                    }

                    @Override
                    public void onError(Exception e) {
                        mView.onErr(10, e);
                    }
                });
    }
}
