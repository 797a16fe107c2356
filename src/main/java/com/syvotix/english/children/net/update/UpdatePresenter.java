package com.syvotix.english.children.net.update;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.syvotix.english.children.app.App;
import com.syvotix.english.children.service.DownloadService;
import com.syvotix.english.children.util.SPUtils;

import java.io.File;

/**
 * Offers a fixed version, stores the version the user skipped, and downloads through a bound
 * DownloadService.
 */
public class UpdatePresenter implements IndexContract.Presenter {

    private IndexContract.View view;

    public UpdatePresenter(IndexContract.View view) {
        this.view = view;
    }

    private ServiceConnection conn;

    @Override
    public void checkUpdate(String versionName) {
        // Reads the version saved under "ignore", with an empty string as the default when nothing
        // is saved.
        String str = (String) SPUtils.get(App.sContext, "ignore", "");
        // The offered version is fixed here. The prompt appears only when it differs from both the
        // saved value and the caller's version.
        String data = "2.0";
        if (!str.equals(data) && !str.equals(versionName)) {
            view.showUpdate(data);
        }
    }

    @Override
    public void setIgnore(String versionName) {
        SPUtils.put(App.sContext, "ignore", versionName);
    }

    @Override
    public void downApk(Context context, String url) {
        // A new connection per call, so the callback downloads this call's url.
            conn = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    // The cast works only with the DownloadService binder. The download starts
                    // here, not when bindService is called.
                    DownloadService.DownloadBinder downloadBinder = (DownloadService.DownloadBinder) service;
                    downloadBinder.getService().downApk(url, new DownloadService.DownloadCallback() {
                        @Override
                        public void onPrepare() {
                        }

                        @Override
                        public void onProgress(int p) {
                            view.showProgress(p);
                        }

                        @Override
                        public void onComplete(File file) {
                            view.showComplete(file);
                        }

                        @Override
                        public void onFail(String message) {
                            view.showFail(message);
                        }
                    });
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            };
        // BIND_AUTO_CREATE creates the service if it is not running yet.
        context.bindService(new Intent(context, DownloadService.class), conn, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void unbind(Context context) {
        // Call this only after downApk, with the same context, because conn is assigned only
        // there.
        context.unbindService(conn);
    }

}
