/*
 * A lazily created singleton that inflates a chosen layout into a ViewStub and returns the
 * inflated view.
 */
package com.syvotix.english.children.ui.view;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewStub;

import com.syvotix.common.config.ConfigsCommon;

public class ViewStubUtil {
    private ViewStubUtil(){}
    private static class Holder{
        private final static ViewStubUtil mViewStubUtil = new ViewStubUtil();
    }
    @NonNull
    public static ViewStubUtil getInstance(){return Holder.mViewStubUtil;}

    @NonNull
    public View initContentV(@NonNull ViewStub viewStub, @NonNull String tipsParam, @LayoutRes int layoutId){
        // This check throws only while ConfigsCommon.isOpenWhenDebug() is true, and tipsParam
        // names the stub.
        if (viewStub == null && ConfigsCommon.isOpenWhenDebug()){
            throw new IllegalArgumentException(tipsParam+"UI容器不能为空！");
        }
        // A stub can be inflated only once, since inflate replaces it in its parent; a second call
        // on the same stub fails.
        viewStub.setLayoutResource(layoutId);
        return viewStub.inflate();
    }
}
