/*
 * Shows the result of a speaking-practice run. It displays the average of the per-sentence scores
 * passed in the intent, buttons to go back, retry or open the detail screen, and a row of share
 * targets. onCreate reads the intent extras and closes the screen if a required one is missing. It
 * then uploads the records with postFile, computes the score and wires the share adapter. The
 * upload fills mSids and mShareLink, which the detail screen and sharing later use. A clickable
 * flag blocks a second share until a share callback or a permission outcome releases it.
 */
package com.syvotix.english.children.index.home.kouyulianxi;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvotix.english.children.R;
import com.syvotix.english.children.base.BaseActivity;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.RecordUploadJsonBean;
import com.syvotix.english.children.bean.token_version.BaseBean;
import com.syvotix.english.children.bean.token_version.EndLearned;
import com.syvotix.english.children.bean.token_version.GetVideoQuestionList;
import com.syvotix.english.children.index.IndexAty;
import com.syvotix.english.children.listener.U_ShareListener;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.subtitle.srt.SubtitlesModel;
import com.syvotix.english.children.ui.adapter.ShareAdapter;
import com.syvotix.english.children.ui.view.DesignBtnView;
import com.syvotix.english.children.util.AtyUtils;
import com.syvotix.english.children.util.RxBus;
import com.syvotix.english.children.util.TimeUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.syvotix.english.children.util.sdk3rd.U_ShareUtils;
import com.blankj.utilcode.util.StringUtils;
import com.orhanobut.logger.Logger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

public class KyResultAty extends BaseActivity<KyResultPresenter> {

	@BindView(R.id.qjxx_result_back)   ImageView            mBackIv;                // 返回
	@BindView(R.id.qjxx_result_fen)    TextView             mTextView;              // 分数

	@BindView(R.id.qjxx_result_redo)   DesignBtnView        mRedoView;              // 再来一次
	@BindView(R.id.qjxx_result_scan)   DesignBtnView        mScanView;              // 查看

	@BindView(R.id.rlv_share)          RecyclerView         mRecyclerView;          // 分享到
	ShareAdapter mShareAdapter;

	private int          mQid;
	private int          mV;                     // 平均分
	private String       mSids;                  // 同步数据返回的
	private String       mShareLink;
	private GetVideoQuestionList.VideoListBean mVideoListBean;        // 视屏信息
	ArrayList<SubtitlesModel>        mSrtList;   // 字符字幕解析的新的list
	private ArrayList<RecordUploadJsonBean> mJsonBeanList;
	/**
	 * Retry budget for the upload; mTryAgain counts down from it and is never reset, so at most
	 * ten retries follow the first attempt over the screen's lifetime.
	 */
	private final int                       fTryTime = 10;
	private int                             mTryAgain = fTryTime;

	private String mImgPath;                // 截图到本地保存的路径
	private String mImgUrl;                 // item海报


	@Override
	protected boolean initFullscreen() {
		return true;
	}

	@Override
	protected int initScreenOrientation() {
		return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	}

	@Override
	protected KyResultPresenter createPresenter() {
		return new KyResultPresenter(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getPreAtyData();
		// Validation runs before setContentView, so a bad launch finishes without inflating or
		// binding anything; a qid of -1 means the extra was absent. The empty-list check also
		// keeps the average in initView from dividing by zero.
		if (mSrtList == null || mQid == -1 || mVideoListBean == null || mJsonBeanList == null || mJsonBeanList.isEmpty()){
			ToastUtils.show("数据异常");
			finish();
			return;
		}

		setContentView(R.layout.aty_qjxx_result);
		ButterKnife.bind(this);
		// The upload starts before the score is shown, so the share and detail buttons can be used
		// before mSids and mShareLink arrive.
		postFile();
		initView();
		initData();
	}

	@Override
	protected void distributeEvent(EventMsg msg) {
		String tag = msg.getTag();
		if ("GO2GC".equals(tag)) {
			finish();
		}
	}

	/**
	 * 同步数据到服务器
	 * 	失败时重试, 最多 fTryTime 次
	 */
	private void postFile() {
		mPresenter.postEndLearnedBean(IndexAty.CATE_ID_QJXX, mQid, mJsonBeanList, new NetObserver<BaseBean<EndLearned>>() {
			@Override
			public void onError(ExceptionHandle.ResponseException e) {
				Logger.e(e.getMessage());
				dismissProgressDialog();
				if (mTryAgain > 0){
					mTryAgain--;
					// The toast shows the retry number: the first failure takes mTryAgain from 10
					// to 9 and shows 1, and the eleventh failure finds it at 0 and stops without a
					// message.
					ToastUtils.show("请求失败,重试" + (fTryTime - mTryAgain));
					postFile();
				}
			}

			@Override
			protected void onStart() {
				showProgressDialog();
			}

			@Override
			public void onNext(BaseBean<EndLearned> endLearnedBeanBaseBean) {
				int errorCode = endLearnedBeanBaseBean.getErrorCode();
				// A server error code closes the screen, leaving mSids and mShareLink unset.
				if (errorCode != 0) {
					Logger.d("code=" + errorCode + ", msg=" + endLearnedBeanBaseBean.getMsg());
					finish();
					ToastUtils.show("数据同步异常,请重试 (" + errorCode + ")");
					return;
				}

				mSids = endLearnedBeanBaseBean.getBody().getSids();
				mShareLink = endLearnedBeanBaseBean.getBody().getShareLink();
			}

			@Override
			public void onComplete() {
				dismissProgressDialog();
			}
		});
	}


	private void getPreAtyData() {
		mQid = getIntent().getIntExtra("qid",-1);
		mJsonBeanList = getIntent().getParcelableArrayListExtra("mJsonBeanList");
		mVideoListBean = getIntent().getParcelableExtra("videoListBean");
		mSrtList = getIntent().getParcelableArrayListExtra("mSrtList");
		mImgPath = getIntent().getStringExtra("mImgPath");
		mImgUrl = getIntent().getStringExtra("img_url");
	}

	@SuppressLint("SetTextI18n")
	private void initView() {
		// 闪烁的星星动画
		AnimationDrawable ad = (AnimationDrawable) findViewById(R.id.ll_anim_yellow_star).getBackground();
		// The view's background must be an AnimationDrawable, or this cast throws.
		ad.start();

		// 分享
		mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));
		// 分数
		int total = 0;
		String s = "";
		for (int i = 0; i < mJsonBeanList.size(); i++) {
			// If getScore returns a fractional value, the int cast drops the fraction before
			// summing, e.g. 79.6 counts as 79.
			int score = (int)mJsonBeanList.get(i).getScore();
			total += score;
			s += score;
			if (i != mJsonBeanList.size() - 1){
				s += " + ";
			}
		}
		// The average is an integer rounded down: scores 80, 91 and 70 give a total of 241, and
		// 241 / 3 = 80.
		mV = total / mJsonBeanList.size();
		mTextView.setText(mV + "");
		Logger.t("分数").d("总分 = " + s + " = " + total + ", 得分 = " + total +"/" + mJsonBeanList.size() + " = " + mV);
	}

	/*分享功能*/
	private boolean             clickable = true;               // 多次点击处理
	private void initData() {
		mShareAdapter = new ShareAdapter(mContext);
		mRecyclerView.setAdapter(mShareAdapter);
		U_ShareListener listener = new U_ShareListener(mContext) {
			@Override
			public void onResult(SHARE_MEDIA share_media) {
				super.onResult(share_media);
				clickable = true;
			}

			@Override
			public void onError(SHARE_MEDIA share_media, Throwable throwable) {
				super.onError(share_media, throwable);
				clickable = true;
			}

			@Override
			public void onCancel(SHARE_MEDIA share_media) {
				super.onCancel(share_media);
				clickable = true;
			}
		};
		mShareAdapter.setListener(type -> {
			if (!clickable) return;
			clickable = false;
			final KyResultAty aty = KyResultAty.this;
			String title = "我在" + getString(R.string.app_name) + "的口语练习中获得了" + aty.mV + "分";
			String content = getString(R.string.share_content);
			String sinaContent = mContext.getString(R.string.sina_content);
			// With no share link yet, the upload is sent again using the same retry counter, and
			// the tap is released so the user can try again once the link arrives.
			if (mShareLink == null){
				ToastUtils.show("正在获取分享信息,请稍候");
				postFile();
				clickable = true;
				return;
			}
			String shareUrlBefore = mShareLink;
			// The share type is sent one-based, e.g. type 0 gives shareType=1, and the current
			// time to the millisecond is added as the what parameter.
			String shareUrlLast = shareUrlBefore + "&shareType=" + (type + 1) + "&what=" + TimeUtils.getDate("yyyyMMddHHmmssSSS");
			switch (type) {
				case 0:         // 微信好友
					U_ShareUtils.shareWx(aty, aty.mImgPath, title, content, shareUrlLast, listener);
					break;
				case 1:         // 朋友圈
					U_ShareUtils.shareWxCircle(aty, aty.mImgPath, title, content, shareUrlLast, listener);
					break;
				case 2:         // qq
					final String toastTip = StringUtils.getString(R.string.permission_rw_share_qq_toast, StringUtils.getString(R.string.app_name));
					// Storage permission is requested only for type 2. If it is granted, the share
					// goes ahead; a denial that can still be asked again shows a toast; otherwise
					// a dialog is shown whose positive button calls AtyUtils.gotoPermission.
					new RxPermissions(aty).requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(permission -> {
						if (permission.granted) {
							U_ShareUtils.shareQQ(aty, aty.mImgPath, title, content, shareUrlLast, listener);
						} else if (permission.shouldShowRequestPermissionRationale) {
							ToastUtils.showLong(toastTip);
							clickable = true;
						} else {
							new AlertDialog.Builder(aty.getActivity())
									.setMessage(toastTip)
									.setPositiveButton("确定", (dialog, which) -> {
										AtyUtils.gotoPermission(aty.getActivity());
										SensorsDataAutoTrackHelper.trackDialog(dialog, which);
									}).setNegativeButton("取消", (dialog, which) -> {
										SensorsDataAutoTrackHelper.trackDialog(dialog, which);
									}).setOnCancelListener(dialog -> {})
									.show();
							// The flag is released as soon as the dialog is shown, without waiting
							// for the user's choice.
							clickable = true;
						}
					});
					break;
				case 3:         // 空间
					U_ShareUtils.shareQZone(aty, aty.mImgPath, title, content, shareUrlLast, listener);
					break;
				case 4:         // 微博
					U_ShareUtils.shareWeibo(aty, aty.mImgPath, title, sinaContent, shareUrlLast, listener);
					break;
				default:
					break;
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Sends the same analytics event name as the on-screen back button, after the default back
		// handling.
		MobclickAgent.onEvent(mContext, "scenescore_back");
	}

	@OnClick({R.id.qjxx_result_back, R.id.qjxx_result_redo, R.id.qjxx_result_scan})
	public void onViewClicked(View v) {
		switch (v.getId()) {
			case R.id.qjxx_result_back:            // 返回
				MobclickAgent.onEvent(mContext, "scenescore_back");
				finish();
				break;
			case R.id.qjxx_result_redo:            // 再来一次
				MobclickAgent.onEvent(mContext, "scenescore_again");
				finish();
				// Finishes first, then posts "QJXX_REDO" on RxBus for other screens to act on.
				RxBus.getInstance().post(new EventMsg("QJXX_REDO", null));
				break;
			case R.id.qjxx_result_scan:            // 查看
				MobclickAgent.onEvent(mContext, "scenescore_check");
				// Forwards the same extras plus mSids, which is still null if the upload has not
				// yet succeeded.
				Intent intent = new Intent(mContext, KyResultEndAty.class);
				intent.putExtra("qid", mQid);
				intent.putExtra("videoListBean", mVideoListBean);
				intent.putParcelableArrayListExtra("mSrtList", mSrtList);
				intent.putParcelableArrayListExtra("mJsonBeanList", mJsonBeanList);
				intent.putExtra("mSids", mSids);
				intent.putExtra("img_url", mImgUrl);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Share flows that return through an activity result need this forwarding to reach the
		// share library.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
