/*
 * Saves a Retrofit ResponseBody to fileDir + fileName and reports the outcome through hooks.
 * onResponse streams a successful body to disk with Okio and calls onSucceed with the file. A 404
 * goes to onNullData, while other HTTP errors and write exceptions go through onFailure, which
 * calls onFailur. onEnd is then invoked, and in debug mode exceptions from the hooks are rethrown.
 * onFailur and onNullData show toasts by default and can be overridden.
 */
package com.syvotix.base.httpretrofit.callback;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.syvotix.base.httpretrofit.R;
import com.syvotix.base.httpretrofit.config.S;
import com.syvotix.common.config.ConfigsCommon;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.Okio;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 文件下载回调抽象类
 */
public abstract class CallbackFileDownloadForRetrofit implements Callback<ResponseBody> {


    private String fileDir;
    private String fileName;

    public CallbackFileDownloadForRetrofit(@Nullable String fileDir, @NonNull String fileName) {
        // The directory is joined to fileName by plain concatenation, so a caller-supplied fileDir
        // needs a trailing separator: "/data/dl/" with "a.pdf" gives "/data/dl/a.pdf", while
        // "/data/dl" gives "/data/dla.pdf". A null or empty fileDir falls back to the "pdf" folder
        // under S.SDCARD.
        this.fileDir = S.SDCARD + "pdf" + File.separator;
        if (!TextUtils.isEmpty(fileDir)) {
            this.fileDir = fileDir;
        }

        this.fileName = fileName;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            BufferedSink bufferedSink = null;
            try {
                // The directory is created if missing before the sink opens the file, which
                // replaces any existing content.
                FileUtils.createOrExistsDir(fileDir);
                File pdfFile = new File(fileDir + fileName);
                bufferedSink = Okio.buffer(Okio.sink(pdfFile));
                bufferedSink.writeAll(response.body().source());
                onSucceed(pdfFile);
                LogUtils.e("onResponse : success");

            } catch (Exception e) {
                try {
                    // A write error is routed through onFailure with a null call, which is why
                    // that method accepts null arguments.
                    onFailure(null, e);
                } catch (Exception ex) {
                    if (ConfigsCommon.isOpenWhenDebug()) {
                        throw ex;
                    }
                    ex.printStackTrace();
                }
                e.printStackTrace();
            } finally {
                try {
                    // The sink is closed whether or not writing succeeded; a close failure is only
                    // printed.
                    if (bufferedSink != null) {
                        bufferedSink.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        } else {
            if (response.code() == 404) {
                try {
                    onNullData();
                } catch (Exception e) {
                    if (ConfigsCommon.isOpenWhenDebug()) {
                        throw e;
                    }
                    e.printStackTrace();
                }
            } else {
                try {
                    onFailure(null, null);
                } catch (Exception e) {
                    if (ConfigsCommon.isOpenWhenDebug()) {
                        throw e;
                    }
                    e.printStackTrace();
                }
            }
            LogUtils.e("onResponse code: " + response.code());
        }

        try {
            onEnd();
        } catch (Exception e) {
            if (ConfigsCommon.isOpenWhenDebug()) {
                throw e;
            }
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(@Nullable Call<ResponseBody> call, @Nullable Throwable e) {
        // e is null when onResponse reports a non-404 HTTP error, so errMsg is null in that case.
        String errMsg = e == null ? null : e.getMessage();
        LogUtils.e("onFailure: " + errMsg);
        onFailur(errMsg);
        try {
            onEnd();
        } catch (Exception ex) {
            if (ConfigsCommon.isOpenWhenDebug()) {
                throw ex;
            }
            ex.printStackTrace();
        }
    }

    /**
     * 请求失败
     * 默认提示 R.string.neterrplz
     * 子类可重写自行定制
     */
    protected void onFailur(@Nullable final String... errMsg) {//error 错误
        ToastUtils.showLong(R.string.neterrplz);
    }

    /**
     * 服务器返回404时调用, 默认提示 R.string.nodatanow
     * 子类可重写自行定制
     */
    protected void onNullData() {
        ToastUtils.showLong(R.string.nodatanow);
    }

    /**
     * 下载成功 (file)
     */
    protected abstract void onSucceed(@NonNull final File pdfFile);

    /**
     * 请求前动作
     */
    protected abstract void onBeforeRequest();


    /**
     * 请求结束后调用
     */
    protected abstract void onEnd();

}
