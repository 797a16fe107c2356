/*
 * Runs the settings screen: a push switch saved under the "PUSH_TAG" preference, a cache-size
 * label with a confirm-to-clear action, a version check, logout and a link to feedback. Taps on
 * the bound rows arrive in onClickSubmit. The version check goes out through SettingPresenter,
 * which answers through the IView callbacks onSucceed, onFailed and onError. When an update is
 * found, downloadAPK asks for storage permission, queues the APK with the system DownloadManager
 * and shows a progress dialog. It then hands the download id to mListener, which polls
 * updateProgress once a second until the download succeeds or fails; mGetNew and mDisposable hold
 * the state shared across these steps.
 */
package com.syvotix.english.children.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.syvotix.english.children.R;
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.app.Constants;
import com.syvotix.english.children.base.IView;
import com.syvotix.english.children.bean.v2.CheckNewVersionByNum;
import com.syvotix.english.children.broadcast.UpdateBroadcastReceiver;
import com.syvotix.english.children.listener.UpdateListener;
import com.syvotix.english.children.manager.IntentManager;
import com.syvotix.english.children.p.SettingPresenter;
import com.syvotix.english.children.ui.view.CustomDialog;
import com.syvotix.english.children.ui.view.DesignBtnView;
import com.syvotix.english.children.util.DataCleanManager;
import com.syvotix.english.children.util.IntentUtils;
import com.syvotix.english.children.util.RxUtils;
import com.syvotix.english.children.util.SPUtils;
import com.syvotix.english.children.util.SystemUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.blankj.utilcode.util.AppUtils;
import com.jaeger.library.StatusBarUtil;
import com.suke.widget.SwitchButton;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * @function 设置页面
 */

public class SettingActivity extends BaseActivity implements SwitchButton.OnCheckedChangeListener, IView {
    /**
     * Bound to the push switch; its checked changes, not its clicks, drive the push setting
     * through onCheckedChanged.
     */
    @BindView(R.id.switchButton)
    SwitchButton mSwitchButton;
    @BindView(R.id.ll_clear_cache)
    LinearLayout mLlClearCache;
    @BindView(R.id.ll_new_version)
    LinearLayout mllNewVersion;
    @BindView(R.id.dbv_log_off)
    DesignBtnView mDbvLogoOff;
    @BindView(R.id.ll_feekback)
    LinearLayout mLlFeekback;
    @BindView(R.id.tv_version_number)
    TextView mTvVersionNumber;//显示版本号
    @BindView(R.id.tv_clear)
    TextView mTvClear;//显示缓存
    /**
     * Created in onCreate with this activity as its view, so its results come back to onSucceed,
     * onFailed and onError.
     */
    private SettingPresenter mSettingPresenter;
    /**
     * True while a version check is in flight: set before the request and cleared by each
     * request-code-0 callback, so repeated taps on the version row send only one request.
     */
    private boolean mGetNew;
    /**
     * The current once-a-second download poll; it is disposed before a new one starts and when the
     * download ends.
     */
    private Disposable mDisposable;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        mSwitchButton.setOnCheckedChangeListener(this);
        // Defaults to true, so push counts as on until the user has turned it off; the stored
        // value is cast back to Boolean.
        Boolean isOpen = (Boolean) SPUtils.get(mContext,"PUSH_TAG",true);
        mSwitchButton.setChecked(isOpen);
        String versionName = SystemUtils.getAppVersionName(mContext);
        mTvVersionNumber.setText(versionName);
        mSettingPresenter = new SettingPresenter(this);
        // The cache size comes from DataCleanManager; if computing it throws, the label falls back
        // to "0KB" rather than staying empty.
        try {
            String size = DataCleanManager.getTotalCacheSize(mContext);
            mTvClear.setText(size);
        }catch (Exception e){
            mTvClear.setText("0KB");
            e.printStackTrace();
        }
    }

    /**
     * All five bound views route here, and the handler picks the action by view id.
     */
    @OnClick({R.id.switchButton, R.id.ll_clear_cache, R.id.ll_new_version, R.id.dbv_log_off, R.id.ll_feekback})
    public void onClickSubmit(View view) {
        switch (view.getId()) {
            // Switch clicks do nothing here, because the switch's state change is handled in
            // onCheckedChanged.
            case R.id.switchButton:
                break;
            case R.id.ll_clear_cache:
                // Clearing only runs after the user confirms with the right button; the left
                // button is given no callback.
                new CustomDialog(mContext).setLeftIconStyle(true)
                        .setTwoButtonStyle(true, false)
                        .setMsg("是否清理缓存？")
                        .setOnLeftListener("否", null)
                        .setOnRightListener("是", d -> {
                            DataCleanManager.clearAllCache(mContext);
                            ToastUtils.show("清理完成");
                            // The label is recomputed after clearing; if that throws, it keeps
                            // showing the old size.
                            try {
                                mTvClear.setText(DataCleanManager.getTotalCacheSize(mContext));
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }).show();
                break;
            case R.id.ll_new_version:
                //检测新版本
                if (mGetNew) return;
                mGetNew = true;
                // Sends the installed version code so the answer can say whether a newer one
                // exists.
                int versionCode = AppUtils.getAppVersionCode();
                mSettingPresenter.getCheckNewVersionByNum(versionCode);
                break;
            case R.id.dbv_log_off:
                //退出登录
                new CustomDialog(mContext).setLeftIconStyle(true)
                        .setTwoButtonStyle(true, false)
                        .setMsg("是否退出当前账号？")
                        .setOnLeftListener("否", null)
                        .setOnRightListener("是", d -> {
                            // The stored user id is cleared before the login screen opens, and
                            // finish removes this screen so Back does not return to the logged-out
                            // settings.
                            AppUserInfo.clearUID();
                            startActivity(new Intent(mContext, LoginAty.class));
                            finish();
                        }).show();
                break;
            case R.id.ll_feekback:
                //意见反馈
                IntentManager.getInstance().startActivity(mContext, FeedbackActivity.class);
                break;
        }
    }

    /**
     * The new state is saved first. Turning push on resumes it at once, while turning it off only
     * stops push if the user confirms in the dialog.
     */
    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {

        SPUtils.put(mContext,"PUSH_TAG",isChecked);
        if (isChecked) {
            JPushInterface.resumePush(mContext);
        } else {
            new CustomDialog(mContext)
                    .setTitle("温馨提示")
                    .setLeftIconStyle(true)
                    .setTwoButtonStyle(true, false)
                    .setMsg("关闭推送设置后，您将无法第一时间接收到")
                    .setMsg2("上课提醒哦！")
                    .setOnCancelListener(dialog -> {
                        mSwitchButton.setChecked(true);
                        JPushInterface.resumePush(mContext);
                    })
                    .setOnLeftListener("取消", dialog -> {
                        mSwitchButton.setChecked(true);
                        JPushInterface.resumePush(mContext);
                    })
                    .setOnRightListener("关闭推送", dialog -> {
                        // Only this button actually stops push.
                        mSwitchButton.setChecked(false);
                        JPushInterface.stopPush(mContext);
                    }).show();
        }
    }

    @Override
    public void onSucceed(int requestCode, Object result) {
        switch (requestCode) {
            case 0:
                // Clearing the flag first lets the user check again whatever the outcome below.
                mGetNew = false;
                CheckNewVersionByNum resultBackVersion = (CheckNewVersionByNum) result;
                CheckNewVersionByNum.DataBean data = resultBackVersion.getData();
                final String downPath = data.getDownPath();
                // A getHaveNewVersion value of 1 offers an update; any other value shows the
                // no-update toast.
                if (data.getHaveNewVersion() == 1) {
                    // 有新版本，询问是否更新
                    CustomDialog customDialog = new CustomDialog(mContext);
                    CustomDialog.DialogCallback leftListener, rightListener;
                    // For a forced update the dialog cannot be cancelled by Back or by an outside
                    // touch, and "否" exits the app. The download then runs with isMustUpdate true,
                    // so its progress dialog has no background button.
                    if (data.getIsMustUpdate() == 1) {
                        // 强制更新
                        customDialog.setCancelable(false);
                        customDialog.setCanceledOnTouchOutside(false);
                        leftListener = baseDialog -> AppUtils.exitApp();
                        rightListener = baseDialog -> downloadAPK(this, downPath, true,mListener);
                    } else {
                        // 非强制更新
                        leftListener = baseDialog -> baseDialog.dismiss();
                        rightListener = baseDialog -> downloadAPK(this, downPath, false,mListener);
                    }
                    customDialog.setLeftIconStyle(true)
                            .setTwoButtonStyle(false, true)
                            .setMsg("检测到新版本，是否更新？")
                            .setOnLeftListener("否", leftListener)
                            .setOnRightListener("是", rightListener)
                            .show();
                } else {
                    ToastUtils.show("暂无更新");
                }
                break;
        }
    }

    @Override
    public void onFailed(int requestCode, Object result) {
        switch (requestCode) {
            case 0:
                mGetNew = false;
                ToastUtils.show("获取版本信息失败");
                break;
        }
    }

    @Override
    public void onError(int requestCode, Object result) {
        switch (requestCode) {
            case 0:
                mGetNew = false;
                ToastUtils.show("检测失败");
                break;
        }
    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @SuppressLint("CheckResult")
    public static void downloadAPK(Activity context, String downPath, boolean isMustUpdate, Listener listener) {
        String tip3 = "需要授予读写权限";
        String tip4 = "需要手动授予读写权限";

        // requestEach emits one Permission result for the single storage permission, and the
        // download only starts when it is granted.
        new RxPermissions(context).requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(permission -> {
                    if (permission.granted) {
                        String serviceString = Context.DOWNLOAD_SERVICE;
                        Activity thisActivity = context;

                        DownloadManager downloadManager;
                        downloadManager = (DownloadManager) thisActivity.getSystemService(serviceString);
                        // Without a DownloadManager service, the user is sent to an app market
                        // instead.
                        if (downloadManager == null) {
                            ToastUtils.show("请到应用商店下载");
                            UpdateBroadcastReceiver.toMarket(context);
                        } else {
                            Uri uri = Uri.parse(downPath);
                            DownloadManager.Request request = new DownloadManager.Request(uri);
                            // The file lands in Constants.DOWNLOAD_DIR of public external storage
                            // and is named after the app, so an app name of Demo gives Demo.apk.
                            // The MIME type marks it as an Android package.
                            request.setDestinationInExternalPublicDir(Constants.DOWNLOAD_DIR, AppUtils.getAppName() + ".apk");
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                            request.setMimeType("application/vnd.android.package-archive");
                            request.allowScanningByMediaScanner();
                            request.setVisibleInDownloadsUi(true);
                            // enqueue returns the id of this download; it is saved in the
                            // "download_complete" preferences under "reference" and passed to the
                            // listener for polling.
                            long reference = downloadManager.enqueue(request);
                            thisActivity.getSharedPreferences("download_complete", Context.MODE_PRIVATE).edit().putLong("reference", reference).apply();

                            //创建mProgressDialog
                            ProgressDialog progressDialog = new ProgressDialog(context);
                            //设置进度条风格
                            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                            //设置ProgressDialog 标题
                            progressDialog.setTitle("正在更新");
                            // The bar runs from 0 to 100, so it can take the percentage computed
                            // in updateProgress directly.
                            progressDialog.setProgress(0);
                            progressDialog.setMax(100);
                            // Only optional updates get a button, and it just dismisses the dialog
                            // while DownloadManager keeps downloading. A forced update leaves no
                            // way to close the dialog, since it is also made non-cancelable below.
                            if (!isMustUpdate) {
                                progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, "后台下载",
                                        (DialogInterface dialog, int which) -> {
                                            progressDialog.dismiss();
                                        });
                            }

                            progressDialog.setCancelable(false);
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.show();
                            // The listener receives the download id and the dialog it should
                            // update.
                            listener.action(reference, progressDialog);
                        }

                    } else if (permission.shouldShowRequestPermissionRationale) {
                        ToastUtils.show(tip3);
                    } else {
                        ToastUtils.show(tip4);
                        // 直接拒绝并且不再询问
                        context.startActivity(IntentUtils.getAppDetailSettingIntent());
                    }
                });
    }

    /**
     * Callback that receives a queued download's id and the progress dialog to drive.
     */
    public interface Listener {
        void action(long reference, ProgressDialog progressDialog);
    }

    /**
     * Each call replaces any running poll, so only one poll updates a dialog at a time. The
     * interval is bound to DESTROY, so polling stops with the activity, and each tick reads the
     * status through updateProgress on the main thread.
     */
    private Listener mListener = (long reference, ProgressDialog progressDialog) -> {
        RxUtils.dispose(mDisposable);
        mDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getActivity().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(aLong -> {
                    updateProgress(mContext, reference, (bytesSoFar, totalSize, progress, status, uri) -> {
                        // Success or failure closes the dialog and stops polling; any other status
                        // updates the bar, so a progress of 37.8 is shown as 37 by the int cast.
                        if (status==DownloadManager.STATUS_SUCCESSFUL){
                            progressDialog.cancel();
                            RxUtils.dispose(mDisposable);
                        }else if (status==DownloadManager.STATUS_FAILED){
                            progressDialog.cancel();
                            RxUtils.dispose(mDisposable);
                            ToastUtils.show("下载失败");
                        }else {
                            progressDialog.setProgress((int) progress);
                        }
                    });
                });
    };

    /**
     * Reads one snapshot of a download from DownloadManager and reports bytes so far, total bytes,
     * percent, status and local Uri to the listener. It returns without calling the listener when
     * there is no download service or no row for the id.
     */
    public static void updateProgress(Context context, long downloadID, UpdateListener listener) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (downloadManager == null) {
            Log.d("updateProgress", "兄弟 没有下载器啊");
            return;
        }
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadID);
        Cursor cursor = downloadManager.query(query);
        // No row means the id is no longer known to DownloadManager; the cursor is still closed
        // before returning.
        if (!cursor.moveToFirst()) {
            // 已经取消下载
            cursor.close();
            return;
        }
        cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
        int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
        // This Uri is only logged here and passed on to the listener.
        Uri localUri = downloadManager.getUriForDownloadedFile(downloadID);
        long bytesSoFar = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
        long totalSize = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
        cursor.close();

        System.out.println("下载进度: " + bytesSoFar + "/" + totalSize);
        // The percentage is computed in float: 3,000,000 of 12,000,000 bytes gives 3e6 / 12e6 *
        // 100 = 25.0.
        listener.action(bytesSoFar, totalSize, bytesSoFar * 1.0f / totalSize * 100, status, localUri);

        if (status == DownloadManager.STATUS_SUCCESSFUL) {
            System.out.println("下载成功, 打开文件, 文件路径Uri: " + localUri.toString());
        }
    }
}
