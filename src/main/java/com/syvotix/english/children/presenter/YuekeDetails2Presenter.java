/*
 * Presenter that adds no calls and uses a fixed custom base URL with the isAddParam client.
 */
package com.syvotix.english.children.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

public class YuekeDetails2Presenter extends BasePresenter {

    public YuekeDetails2Presenter(@NonNull Context context) {
        super(context, "https://api.example", true);
    }

}
