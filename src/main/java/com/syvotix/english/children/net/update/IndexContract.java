/*
 * Declares the paired view and presenter interfaces of an update flow: the presenter checks,
 * ignores or downloads a version, and the view shows the offer, progress, completion or failure.
 */
package com.syvotix.english.children.net.update;

import android.content.Context;

import java.io.File;

public interface IndexContract {

    interface View {

        void showUpdate(String message);

        void showProgress(int p);

        void showComplete(File file);

        void showFail(String message);
    }

    interface Presenter {

        void checkUpdate(String versionName);

        void setIgnore(String versionName);

        void downApk(Context context, String url);

        void unbind(Context context);

    }

}
