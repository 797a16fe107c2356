/*
 * Shows a local PDF, whose path arrives in the pdf_path extra, in an embedded PDFView and falls
 * back to external apps when that viewer reports an error. onCreate builds the full-screen view
 * and calls showPDF, and showPDF's error dialog can hand the file to openPdfFile. openPdfFile
 * tries an application/pdf viewer and, if that throws, offers a viewer's store page via
 * goToMarket, a retry with any MIME type, or closing. Each choice in these fallback dialogs ends
 * in finish.
 */
package com.syvotix.english.children.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syvotix.english.children.base.BaseActivity;
import com.syvotix.english.children.util.ToastUtils;
import com.syvotix.english.children.util.WebAndOtherLinkHandler;
import com.blankj.utilcode.util.UriUtils;
import com.github.barteksc.pdfviewer.PDFView;
import com.orhanobut.logger.Logger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;

/**
 * <pre>
 *     desc   : pdf阅读器
 * </pre>
 */
public class PDF_Aty extends BaseActivity {

	private PDFView mPDFView;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only a null path is rejected here; the screen then closes at once with a toast.
		String path = getIntent().getStringExtra("pdf_path");
		if (path == null) {
			ToastUtils.show("打开错误, 请重试");
			finish();
			return;
		}

		// PDFView is created with null attributes and sized to fill a FrameLayout that applies
		// fitsSystemWindows, which keeps the content clear of the system bars.
		mPDFView = new PDFView(mContext, null);
		mPDFView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		FrameLayout frameLayout = new FrameLayout(mContext);
		frameLayout.setFitsSystemWindows(true);
		frameLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		frameLayout.addView(mPDFView);

		setContentView(frameLayout);
		showPDF(new File(path));
	}

	/**
	 * Hook overrides read by BaseActivity: immersion and fullscreen are turned on, and orientation
	 * uses the inherited AUTO value.
	 */
	@Override
	protected boolean initImmersion() {
		return true;
	}

	@Override
	protected boolean initFullscreen() {
		return true;
	}

	@Override
	protected int initScreenOrientation() {
		return AUTO;
	}

	private void showPDF(final File file) {
		final String path = file.getAbsolutePath();
		Logger.t("PDF").d("path = " + path);
		// On a load error the dialog does not retry in place. Confirm passes the same file to
		// openPdfFile; cancel deletes the file, ignoring the result, and closes; dismissing the
		// dialog just closes.
		mPDFView.fromFile(file)
				.onError(t -> {
					Logger.t("PDF").e("e = " + t.getMessage());
					new AlertDialog.Builder(getActivity())
							.setMessage("内置课件阅读器打开失败, 请尝试从其它方式打开")
							.setPositiveButton("确定", (dialog, which) -> {
								openPdfFile(file);
								SensorsDataAutoTrackHelper.trackDialog(dialog, which);
							})
							.setNegativeButton("取消", (dialog, which) -> {
								file.delete();
								finish();
								SensorsDataAutoTrackHelper.trackDialog(dialog, which);
							})
							.setOnCancelListener(dialog -> finish())
							.show();
				})
				.linkHandler(new WebAndOtherLinkHandler(getActivity(), mPDFView))
				.load();
	}

	private void openPdfFile(File file) {
		// The same intent is reused in the fallback dialog, so these flags, including the read-URI
		// grant that lets the other app open the URI, apply to both attempts.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// 授予外部应用读取该Uri的权限
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		// When file2Uri gives null, no viewer is tried and the screen closes with a toast.
		Uri uri = UriUtils.file2Uri(file);
		if (uri == null) {
			ToastUtils.showLong("打开失败，可能文件出错~");
			finish();
			return;
		}

		try {
			intent.setDataAndType(uri, "application/pdf");
			// finish runs only after startActivity returns, so a failure to find a handler skips
			// it and lands in the catch.
			startActivity(intent);
			finish();
		} catch (Exception e) {
			e.printStackTrace();

			new AlertDialog.Builder(mContext)
					.setMessage("没有找到应用打开.pdf文件")
					.setPositiveButton("下载文档查看器", new DialogInterface.OnClickListener() {
						@Override
						@SensorsDataInstrumented
						public void onClick(DialogInterface dialog, int which) {
							goToMarket(getActivity(), "cn.wps.moffice_eng");
							finish();
							SensorsDataAutoTrackHelper.trackDialog(dialog, which);
						}
					})
					.setNegativeButton("通过QQ\"发送给好友\"方式打开", new DialogInterface.OnClickListener() {
						@Override
						@SensorsDataInstrumented
						public void onClick(DialogInterface dialog, int which) {
							try {
								// Only the type changes on retry; the URI and flags from the first
								// attempt are kept, and either outcome ends in finish.
								intent.setDataAndType(uri, "*/*");
								startActivity(intent);
								finish();
							} catch (Exception e2) {
								ToastUtils.show("打开失败，请下载查看工具");
								e2.printStackTrace();
								finish();
							}
							SensorsDataAutoTrackHelper.trackDialog(dialog, which);
						}
					})
					.setNeutralButton("取消", (dialog, which) -> {
						finish();
						SensorsDataAutoTrackHelper.trackDialog(dialog, which);
					})
					.setOnCancelListener(dialog -> {
						finish();
					})
					.show();
		}
	}

	private void goToMarket(Context context, String packageName) {
		//根据包名打开应用在应用市场中的页面  market://details?id=package
		Uri uri = Uri.parse("market://details?id=" + packageName);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ToastUtils.show("未安装应用市场");
			e.printStackTrace();
		}
	}

}
