/*
 * Receives the word type info for DcItemAty. It shows a progress dialog while loading, stores the
 * body and refreshes the screen on success, and closes the screen on a network error.
 */
package com.syvotix.english.children.index.home.word;

import com.syvotix.english.children.bean.token_version.BaseBean;
import com.syvotix.english.children.bean.token_version.Child_V2_WordTypeInfo;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.util.ToastUtils;

class WordTypeInfoObserver extends NetObserver<BaseBean<Child_V2_WordTypeInfo>> {

    final DcItemAty owner;

    WordTypeInfoObserver(DcItemAty aty) {
        owner = aty;
    }

    @Override
    public void onError(ExceptionHandle.ResponseException e) {
        owner.dismissProgressDialog();
        ToastUtils.show("网络出错");
        owner.finish();
    }

    @Override
    protected void onStart() {
        // The callback given to the dialog finishes the activity, so the screen is not left open
        // without data when that callback runs.
        owner.showProgressDialog(di -> owner.finish());
    }

    @Override
    public void onNext(BaseBean<Child_V2_WordTypeInfo> bean) {
        int errorCode = bean.getErrorCode();
        if (errorCode != 0) {
            // mData keeps its previous value, which is null on the first load; the toast shows the
            // code, for example "(1001)".
            ToastUtils.show("数据异常 (" + errorCode + ")");
            return;
        }
        // mData must be set before fulshData runs, because fulshData reads it.
        owner.mData = bean.getBody();
        owner.fulshData();
    }

    @Override
    public void onComplete() {
        owner.dismissProgressDialog();
    }
}
