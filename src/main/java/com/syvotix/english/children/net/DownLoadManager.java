/*
 * Runs a file download through RetrofitClient's api service and the given ProgressCallBack: the
 * response body goes to saveFile on an io thread, then onSuccess or onError reach the callback on
 * the main thread.
 */
package com.syvotix.english.children.net;

import com.syvotix.english.children.net.download.ProgressCallBack;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

/**
 * 下载: fetches a file (media, subtitles, PDFs) and has the ProgressCallBack save it where the
 * caller asked, e.g. a folder of app.Constants.
 */
public class DownLoadManager {

    /**
     * Created eagerly when the class loads; all callers share it, and it holds no state.
     */
    private static final DownLoadManager sInstance = new DownLoadManager();

    public static DownLoadManager getInstance() {
        return sInstance;
    }

    /**
     * onStart runs at once; the file is written on io, and onSuccess / onError come on the main
     * thread.
     */
    public void download(String url, ProgressCallBack<ResponseBody> callBack) {
        // doOnNext sits before observeOn, so saveFile runs on the io thread; an exception it
        // throws ends the stream in onError and onSuccess is skipped.
        RetrofitClient.getInstance().getApiService().downloadFile(url)
                .subscribeOn(Schedulers.io())
                .doOnNext(callBack::saveFile)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        callBack.onStart();
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        callBack.onSuccess(body);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onError(e);
                    }

                    // A download emits one body, so completion needs no handling.
                    @Override
                    public void onComplete() {
                    }
                });
    }
}
