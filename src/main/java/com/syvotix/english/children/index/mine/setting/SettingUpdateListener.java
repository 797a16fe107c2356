/*
 * Shows progress for an APK download started by UpdateUtils and offers installation once it is
 * done. It polls UpdateUtils.updateProgress once a second on the main thread, and keeps the
 * subscription in the activity's mDisposable so only one poll runs. The poll stops on success, on
 * failure or when the activity is destroyed. On success it saves the file URI in the activity. On
 * Android 8.0 and later without install permission, it opens the unknown-sources settings with
 * request code 9527, and SettingActivity.onActivityResult resumes the install.
 */
package com.syvotix.english.children.index.mine.setting;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.syvotix.english.children.broadcast.UpdateUtils;
import com.syvotix.english.children.listener.OnDownloadListener;
import com.syvotix.english.children.util.RxUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

class SettingUpdateListener implements UpdateUtils.Listener {
    /**
     * Used to read and write the activity's shared fields and to reach its context.
     */
    final SettingActivity activity;

    SettingUpdateListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void action(long downloadId, boolean mustUpdate) {
        ProgressDialog mProgressDialog = new ProgressDialog(activity.getActivity());
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setTitle("正在更新");
        mProgressDialog.setProgress(0);
        mProgressDialog.setMax(100);
        // Only optional updates get a button. A forced update leaves a dialog that cannot be
        // cancelled until the download ends.
        if (!mustUpdate) {
            mProgressDialog.setButton(Dialog.BUTTON_POSITIVE, "后台下载", (DialogInterface.OnClickListener) (dialog, which) -> {
                // Dismissing only hides the dialog. The poll keeps running and still reacts when
                // the download completes.
                mProgressDialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            });
        }
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
        // Any earlier poll is disposed before it is replaced, so a repeated download does not
        // leave a second poll running.
        RxUtils.dispose(activity.mDisposable);
        // The interval ticks on the io scheduler and is observed on the main thread because the
        // callbacks touch dialogs. bindUntilEvent ends it when the activity is destroyed.
        activity.mDisposable = Observable.interval(1, TimeUnit.SECONDS)//1秒钟执行一次
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(activity.getActivity().<Long> bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe((Consumer<Long>) aLong -> UpdateUtils.updateProgress(activity.getActivity(), downloadId, new OnDownloadListener() {
                            @Override
                            public void onStatusSuccessful(Uri downloadId) {
                                com.syvotix.english.children.util.RxUtils.dispose(activity.mDisposable);
                                mProgressDialog.dismiss();
                                activity.mDownloadFileUri = downloadId;
                                // canRequestPackageInstalls exists only from API 26. Older
                                // versions go straight to the install dialog.
                                if (Build.VERSION.SDK_INT >= 26) {
                                    boolean installAllowed = activity.getActivity().getPackageManager().canRequestPackageInstalls();
                                    //处理取得的权限结果
                                    if (!installAllowed) {
                                        //需要开启权限
                                        ToastUtils.show("请勾选,允许应用安装更新");
                                        Uri packageURI = Uri.parse("package:" + activity.getActivity().getPackageName());
                                        //注意这个是8.0新增的权限
                                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                                        // Returns without showing the install dialog. Installation
                                        // continues in onActivityResult with the URI saved above.
                                        activity.getActivity().startActivityForResult(intent, 9527);
                                        return;
                                    }
                                }
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity.getActivity());
                                builder.setCancelable(false);
                                builder.setTitle("下载完成");
                                builder.setMessage("是否安装新版本?");
                                // This reads the activity's mustUpdate rather than the action
                                // parameter. The decline button is added only for optional
                                // updates.
                                if (!activity.mustUpdate) {
                                    builder.setNegativeButton("暂不安装", (DialogInterface.OnClickListener) (dialog, which) -> {
                                        dialog.cancel();
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    });
                                }
                                // The real listener is attached after show() through getButton.
                                // That keeps the dialog open after a click, so the install can be
                                // retried from it.
                                builder.setPositiveButton("马上安装", null);
                                AlertDialog create = builder.create();
                                create.show();
                                create.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
                                    activity.installFromUri(activity.mDownloadFileUri);
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                });
                                activity.installFromUri(activity.mDownloadFileUri);
                            }

                            @Override
                            public void onStatusFailed() {
                                com.syvotix.english.children.util.RxUtils.dispose(activity.mDisposable);
                                // Failure stops the poll and closes the progress dialog before
                                // reporting.
                                mProgressDialog.cancel();
                                ToastUtils.show("安装包下载失败");
                            }

                            @Override
                            public void onStatusPending() {
                                ToastUtils.show("等待下载");
                            }

                            @Override
                            public void onStatusRunning(float progress) {
                                // The progress is truncated to an int against the dialog maximum
                                // of 100.
                                mProgressDialog.setProgress((int) progress);
                            }

                            @Override
                            public void onStatusPaused() {
                                ToastUtils.show("下载已暂停");
                            }
                        }));
    }
}
