/*
 * Shows a report web page with a share button in the title bar. Tapping the button opens a bottom
 * share sheet, and the chosen option sends fixed title and text plus the page link to one of five
 * share helpers. initSharePop runs in onCreate before the button is wired, and it builds the sheet
 * only when the intent carries a URL. Each share adds a fresh time-stamp parameter to the link,
 * and the third option first asks for storage write permission.
 */
package com.syvotix.english.children.index.home.aiyueke;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.syvotix.english.children.R;
import com.syvotix.english.children.listener.U_ShareListener;
import com.syvotix.english.children.ui.activity.web.WebActivity;
import com.syvotix.english.children.ui.view.SharePopupWindow;
import com.syvotix.english.children.util.AtyUtils;
import com.syvotix.english.children.util.TimeUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.syvotix.english.children.util.sdk3rd.U_ShareUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * @describe 爱阅课报告页面
 */

public class AiYueKeReportAty extends WebActivity {
    /**
     * Starts without a request code, so unlike the details page no result comes back to the
     * caller.
     */
    public static void startActivity(@NonNull String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_URL", url);
        bundle.putString("KEY_TITLE", title);
        ActivityUtils.startActivity(bundle, AiYueKeReportAty.class);
    }

    private SharePopupWindow mSharePopupWindow;

    /**
     * Title and text are fixed; only the link varies with the page shown.
     */
    private String mShareTitle = "跟外教读绘本-神奇的魔法天气";
    private String mShareContent = "点击免费领取价值300元的试听课大礼包";
    /**
     * Taken from the intent's KEY_URL extra. When it is null or empty, no share sheet is built.
     */
    private String mShareLink;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initSharePop();
        ImageView rightView = titleView.getRightView();
        // The icon is made visible even when no share sheet exists; onShare then does nothing
        // because mSharePopupWindow is null.
        rightView.setVisibility(View.VISIBLE);
        rightView.setOnClickListener(view -> {
            onShare();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }


    private void onShare() {
        if (mSharePopupWindow != null) {
            // Anchoring to the decor view places the sheet at the bottom centre of the whole
            // window.
            mSharePopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    private void initSharePop() {
        mShareLink = getIntent().getStringExtra(KEY_URL);
        if (TextUtils.isEmpty(mShareLink)) {
            return;
        }
        mSharePopupWindow = new SharePopupWindow(mContext, true);
        U_ShareListener listener = new U_ShareListener(mContext);
        // i is the index of the chosen option, handled from 0 to 4. Any other value only dismisses
        // the sheet.
        mSharePopupWindow.setListener(i -> {
            mSharePopupWindow.dismiss();
            // The stamp makes every shared link distinct: sharing page u twice gives u&what=
            // followed by two different 17-digit times. Because the parameter is joined with &, u
            // is expected to already contain a query.
            String shareLink = mShareLink + "&what=" + TimeUtils.getDate("yyyyMMddHHmmssSSS");
            switch (i) {
                //微信
                case 0:
                    U_ShareUtils.shareWx(AiYueKeReportAty.this,
                            mShareTitle, mShareContent, shareLink, listener);
                    break;
                //朋友圈
                case 1:
                    U_ShareUtils.shareWxCircle(AiYueKeReportAty.this,
                            mShareTitle, mShareContent, shareLink, listener);
                    break;
                // This option needs WRITE_EXTERNAL_STORAGE. requestEach emits one result for that
                // single permission, and the share runs only inside its callback.
                case 2:
                    String permissionToast = StringUtils.getString(R.string.permission_rw_share_qq_toast
                            , StringUtils.getString(R.string.app_name));
                    RxPermissions rxPermission0 = new RxPermissions(AiYueKeReportAty.this);
                    rxPermission0
                            .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(permission -> {
                                // If the permission is granted, the share runs. If it is denied
                                // but can still be asked for, only a toast explains it. If it is
                                // denied for good, a dialog offers AtyUtils.gotoPermission on
                                // confirm.
                                if (permission.granted) {
                                    U_ShareUtils.shareQQ(AiYueKeReportAty.this,
                                            mShareTitle, mShareContent, shareLink, listener);
                                } else if (permission.shouldShowRequestPermissionRationale) {
                                    ToastUtils.showLong(permissionToast);
                                } else {
                                    new AlertDialog.Builder(getActivity())
                                            .setMessage(permissionToast)
                                            .setPositiveButton("确定", (dialog, which) -> {
                                                AtyUtils.gotoPermission(getActivity());
                                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                            })
                                            .setNegativeButton("取消", (dialog, which) -> SensorsDataAutoTrackHelper.trackDialog(dialog, which))
                                            .setOnCancelListener(dialog -> {
                                            })
                                            .show();
                                }
                            });
                    break;
                case 3:
                    U_ShareUtils.shareQZone(AiYueKeReportAty.this,
                            mShareTitle, mShareContent, shareLink, listener);
                    break;
                case 4:
                    U_ShareUtils.shareWeibo(AiYueKeReportAty.this,
                            mShareTitle, mShareContent, shareLink, listener);
                    break;
            }
        });
    }
}
