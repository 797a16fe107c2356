/*
 * Presenter that adds no calls and uses the default base URL and isAddParam client.
 */
package com.syvotix.english.children.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

public class BedTimeStoryPresenter extends BasePresenter {

    public BedTimeStoryPresenter(@NonNull Context context) {
        super(context);
    }

}
