/*
 * Shows the result screen after a recorded speaking exercise. It reads the exercise id,
 * recordings, subtitles and video info from the launching intent and closes at once if any is
 * missing. Otherwise it uploads the recordings, plays the muted video with the recordings, shows
 * the average score, and offers sharing, publishing or redoing. The upload reply in postFile
 * supplies mSids and mShareLink, which publish2GC and the share popup depend on, so sharing before
 * that reply only restarts the upload. onCreate must create mPresenter before postFile and
 * initView, and initView must run before setPlayer because it assigns mPlayer.
 */
package com.syvotix.english.children.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvotix.english.children.R;
import com.syvotix.english.children.index.IndexAty;
import com.syvotix.english.children.app.Constants;
import com.syvotix.english.children.bean.EndLearnedBean;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.GetVideoQuestionListBean;
import com.syvotix.english.children.bean.RecordUploadJsonBean;
import com.syvotix.english.children.bean.UploadTimeSquareBean;
import com.syvotix.english.children.listener.SampleListener;
import com.syvotix.english.children.listener.U_ShareListener;
import com.syvotix.english.children.net.Callback;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.presenter.EnlightenPresenter;
import com.syvotix.english.children.subtitle.srt.SubtitlesModel;
import com.syvotix.english.children.ui.view.DesignBtnView;
import com.syvotix.english.children.ui.view.SharePopupWindow;
import com.syvotix.english.children.ui.view.TitleView;
import com.syvotix.english.children.player.QZKY_ResultPlayer;
import com.syvotix.english.children.util.CommonUtils;
import com.syvotix.english.children.util.RxBus;
import com.syvotix.english.children.util.TimeUtils;
import com.syvotix.english.children.util.TipUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.syvotix.english.children.util.play.PlayTools;
import com.syvotix.english.children.util.sdk3rd.U_ShareUtils;
import com.jaeger.library.StatusBarUtil;
import com.orhanobut.logger.Logger;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * des:亲子口语-结果页面
 */
public class HomeQZKY_ResultAty extends BaseActivity {

	@BindView(R.id.qzky_result_publish)
	DesignBtnView mQzkyResultPublish;
	@BindView(R.id.qzky_result_redo)
	DesignBtnView mQzkyResultRedo;
	@BindView(R.id.titleView)
	TitleView     mTitleView;

	/**
	 * Handed to PlayTools together with the recording paths, and released in onDestroy.
	 */
	private MediaPlayer             mMediaPlayer = new MediaPlayer();
	private GetVideoQuestionListBean.DataBean.VideoListBean mVideoListBean;
	private ArrayList<SubtitlesModel>                       mSrtList;
	private List<RecordUploadJsonBean>                      mJsonBeanList = new ArrayList<>();
	/**
	 * Holds one path per entry of mJsonBeanList, in the same order, so index i of both lists
	 * refers to the same question.
	 */
	private List<String>                                    mRecordList; // 音频列表
	/**
	 * Set to -1 when the intent has no "qid", which onCreate treats as invalid data.
	 */
	private int                                             mQid;
	private EnlightenPresenter                              mPresenter;
	private QZKY_ResultPlayer                               mPlayer;
	private String                                          mImgUrl;
	private String                                          mSids;
	private String                                          mShareTitle;
	private String                                          mShareContent;
	/**
	 * Stays null until the postFile reply arrives; the share listener checks it before building a
	 * link.
	 */
	private String                                          mShareLink;
	/**
	 * Local path of the share image; getShareImg sets it to "" while the download is running.
	 */
	private String                                          mShareImgPath;
    private SharePopupWindow                                mSharePopupWindow;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mShareTitle = "我在" + getString(R.string.app_name) + "完成了亲子口语对练";
		mShareContent = getString(R.string.share_content);
		getPreAtyData();
		// The initial empty mJsonBeanList is replaced by the intent extra in getPreAtyData, so it
		// can be null here.
		if (mSrtList == null || mQid == -1 || mVideoListBean == null || mJsonBeanList == null) {
			ToastUtils.show("数据异常");
			finish();
			return;
		}

		// Runs before setContentView, and the views bound after setContentView are then used by
		// postFile, initView and setPlayer.
		StatusBarUtil.setTransparent(this);
		setContentView(R.layout.aty_qzky_result);
		ButterKnife.bind(this);
		mPresenter = new EnlightenPresenter(mContext);
		postFile();
		initView();
		setPlayer();
	}


	//notice:初始化player
	private void setPlayer() {
		mPlayer.getViewHolder().mSubtitleView.setData(mSrtList);
		String  path    = "http://video.host.example" + mVideoListBean.getVideoUrl();
		String  name    = mVideoListBean.getTitle().trim();
		boolean isCache = true;
		// The video is cached in a folder named after mQid under the video directory.
		mPlayer.setUp(path, isCache, getVideoCacheDir(), name + "");

		mPlayer.onProgressChanger(progress -> {
			if (mPlayer == null) {
				return;
			}
			// progress is a percentage of the duration; for example, progress 25 with a duration
			// of 200000 gives cur 50000, so the subtitles move to the same point as the video.
			int cur = (int) (progress / 100.0f * mPlayer.getDuration());
			mPlayer.getViewHolder().mSubtitleView.seekTo(cur);
		});

		// The video sound is muted here and again in onPrepared, while PlayTools is given
		// mMediaPlayer and the recording paths.
		GSYVideoManager.instance().setNeedMute(true);
		mPlayer.setVideoAllCallBack(new SampleListener() {
			@Override
			public void onPrepared(String url, Object... objects) {
				super.onPrepared(url, objects);
				GSYVideoManager.instance().setNeedMute(true);
			}
		});

		// 实例化音频列表
		mRecordList = new ArrayList<>();
		// Builds the list index by index so each recording path lines up with its question entry.
		for (int i = 0; i < mJsonBeanList.size(); i++) {
			String path1 = getAudioPath(i);
			mRecordList.add(path1);
		}
		// These callbacks keep the mStartNewIv icon in sync: the pause icon shows while playing or
		// resumed, and the play icon shows when paused or ended.
		PlayTools.getInstance().setData(new PlayTools.OnListener() {
			@Override
			public void onStart() {
				mPlayer.getViewHolder().mStartNewIv.setVisibility(View.VISIBLE);
				mPlayer.getViewHolder().mStartNewIv.setImageResource(R.drawable.initiation_icon_pause_sleep);
			}

			@Override
			public void onPause() {
				mPlayer.getViewHolder().mStartNewIv.setImageResource(R.drawable.initiation_icon_play_sleep);
			}

			@Override
			public void onResume() {
				mPlayer.getViewHolder().mStartNewIv.setImageResource(R.drawable.initiation_icon_pause_sleep);
			}

			@Override
			public void onEnd() {
				mPlayer.getViewHolder().mStartNewIv.setVisibility(View.VISIBLE);
				mPlayer.getViewHolder().mStartNewIv.setImageResource(R.drawable.initiation_icon_play_sleep);
			}
		}, mPlayer, mMediaPlayer, mSrtList, mRecordList);

		PlayTools.getInstance().setCtrlView(mPlayer.getViewHolder().mStartNewIv);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Playback is paused whenever the screen leaves the foreground.
		PlayTools.getInstance().pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Exceptions from either release are swallowed so teardown never aborts part way.
		try {
			if (mPlayer != null) {
				mPlayer.release();
			}
			if (mMediaPlayer != null) {
				mMediaPlayer.release();
			}
		} catch (Exception e) {
		}
	}

	public String getAudioPath(int index) {
		// The path is the record directory, then the category id, then a folder for mQid, then the
		// entry's upload file path.
		return Constants.RECORD_DIR + IndexAty.CATE_ID_QZKY + File.separator + mQid + File.separator + getUpFileName(index);
	}

	/**
	 * Returns the upFilePath of the entry at index, or "" when index is outside the list.
	 */
	private String getUpFileName(int index) {
		for (int i = 0; i < mJsonBeanList.size(); i++) {
			RecordUploadJsonBean bean        = mJsonBeanList.get(i);
			String               upFilePath = bean.getUpFilePath();
			if (index == i) {
				return upFilePath;
			}
		}
		return "";
	}

	@NonNull
	private File getVideoCacheDir() {
		return new File(Constants.VIDEO_DIR + File.separator + mQid);
	}

	private void getPreAtyData() {
		mQid = getIntent().getIntExtra("qid", -1);
		mJsonBeanList = getIntent().getParcelableArrayListExtra("mJsonBeanList");
		mSrtList = getIntent().getParcelableArrayListExtra("mSrtList");
		mVideoListBean = getIntent().getParcelableExtra("mVideoListBean");
		mImgUrl = getIntent().getStringExtra("img_url");
	}

	private void initPlayerOpt() {
		VideoOptionModel videoOptionModel = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
		List<VideoOptionModel> list = new ArrayList<>();
		list.add(videoOptionModel);
		GSYVideoManager.instance().setOptionModelList(list);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		MobclickAgent.onEvent(mContext, "synthesis_back");
	}

	@SuppressLint("SetTextI18n")
	private void initView() {
		// notice 动效
		AnimationDrawable animationDrawable = (AnimationDrawable) findViewById(R.id.ll_anim_yellow_star).getBackground();
		// Starts the star animation set as the background of that layout.
		animationDrawable.start();

		mPlayer = (QZKY_ResultPlayer) findViewById(R.id.qzky_result_player);
		// Needs mPlayer, so it must run after the findViewById call above.
		resetView();

		mTitleView.getLeftView().setOnClickListener(v -> {
			// 返回
			MobclickAgent.onEvent(mContext, "synthesis_back");
			finish();
		});
		mTitleView.getRightView().setOnClickListener(v -> {
			MobclickAgent.onEvent(mContext, "synthesis_share");
			// 分享
			onShare();
		});
		// Builds the share popup and starts the share-image download up front, so both are ready
		// before the title's share button is tapped.
		initSharePop();


		TextView fen1          = (TextView) findViewById(R.id.result_fen1);
		TextView fen2          = (TextView) findViewById(R.id.result_fen2);
		int      score         = 0;
		String   e             = "";
		int      totalScore    = 0;
		int      validQuestion = 0;
		// Entries with no upload path are skipped, and the rest are averaged with integer
		// division. For example, scores 85.6 and 90 become 85 and 90, giving a total of 175 over 2
		// questions and a score of 87.
		for (int i = 0; i < mJsonBeanList.size(); i++) {
			RecordUploadJsonBean bean = mJsonBeanList.get(i);
			if (bean.getUpFilePath() == null || bean.getUpFilePath().isEmpty()) {
				continue;
			}
			int fen = (int) bean.getScore();
			totalScore += fen;
			validQuestion++;
			e += fen;
			if (i != mJsonBeanList.size() - 1) {
				e += " + ";
			}
		}
		// With no valid questions, the score stays 0 and there is no division by zero.
		if (validQuestion != 0) {
			score = totalScore / validQuestion;
		}
		fen1.setText(score + "");
		fen2.setText(score + "");
		String format = "总分 = " + e + " = " + totalScore + ", 得分 = " + totalScore + "/" + validQuestion + " = " + score;
		Logger.t("分数").d(format);
	}

	private void resetView() {
		mPlayer.post(() -> {
			ViewGroup.LayoutParams layoutParams = mPlayer.getLayoutParams();
			// Sets a 16:9 height from the measured width, so a width of 1080 gives 607. It runs in
			// post so the width is known.
			layoutParams.height = (int) (9 * mPlayer.getWidth() / 16f);
			mPlayer.setLayoutParams(layoutParams);
		});
	}

	/**
	 * 分享
	 */
	private void onShare() {
		// The popup is anchored to root_layout and shown at the bottom centre.
		mSharePopupWindow.showAtLocation((View) ((Activity) mContext).findViewById(R.id.root_layout),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Blocks repeated share taps until the share listener reports a result, an error or a cancel.
	 */
	private boolean                                        clickable  = true;
	private void initSharePop() {
		getShareImg();
		mSharePopupWindow = new SharePopupWindow(mContext, true);
		U_ShareListener umShareListener = new U_ShareListener(mContext) {
			@Override
			public void onResult(SHARE_MEDIA platform) {
				super.onResult(platform);
				clickable = true;
			}

			@Override
			public void onError(SHARE_MEDIA platform, Throwable t) {
				super.onError(platform, t);
				clickable = true;
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				super.onCancel(platform);
				clickable = true;
			}
		};
		mSharePopupWindow.setListener(i -> {
			if (!clickable) {
				return;
			}
			clickable = false;
			mSharePopupWindow.dismiss();
			// Without a share link, the upload is sent again and taps are re-enabled right away so
			// the user can retry.
			if (mShareLink == null) {
				ToastUtils.show("正在获取分享信息,请稍候");
				postFile();
				clickable = true;
				return;
			}
			// shareType is the 1-based popup index, so index 0 gives shareType=1; "what" adds a
			// timestamp down to the millisecond.
			String shareLink = mShareLink + "&shareType=" + (i + 1) + "&what=" + TimeUtils.getDate("yyyyMMddHHmmssSSS");
			switch (i) {
				case 0: // 微信
					U_ShareUtils.shareWx(this, mShareImgPath, mShareTitle, mShareContent, shareLink, umShareListener);
					break;
				case 1: // 朋友圈
					U_ShareUtils.shareWxCircle(this, mShareImgPath, mShareTitle, mShareContent, shareLink, umShareListener);
					break;
				case 2: // QQ
					// The QQ share runs after the storage permission request whatever its outcome,
					// because the granted flag is not read.
					new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
							.subscribe(aBoolean -> U_ShareUtils.shareQQ(this, mShareImgPath, mShareTitle, mShareContent, shareLink, umShareListener));
					break;
				case 3: // QQ空间
					U_ShareUtils.shareQZone(this, mShareImgPath, mShareTitle, mShareContent, shareLink, umShareListener);
					break;
				case 4: // 新浪微博
					U_ShareUtils.shareWeibo(this, mShareImgPath, mShareTitle, mContext.getString(R.string.sina_content), shareLink, umShareListener);
					break;
				default:
					break;
			}
		});
	}

	private void getShareImg() {
		// The local file is named from the image URL and placed in the image directory.
		File fileInfo = new File(Constants.IMAGE_DIR, CommonUtils.getNameFromUrl(mImgUrl));
		mShareImgPath = fileInfo.getAbsolutePath();
		// onStart clears the path, so shares use "" until onCompleted restores it; on an error it
		// stays "".
		mPresenter.download(mImgUrl, fileInfo.getParent(), fileInfo.getName(), new Callback() {
			@Override
			public void onStart() {
				mShareImgPath = "";
			}

			@Override
			public void onCompleted() {
				mShareImgPath = fileInfo.getAbsolutePath();
			}

			@Override
			public void onError(Throwable e) {
			}

			@Override
			public void onSucess(String url) {
			}
		});
	}

	private final int fTryTime = 10;
	/**
	 * Counts down from fTryTime. Each failed upload uses one retry, and the toast shows the
	 * attempt number, for example 10 - 9 = 1 on the first failure.
	 */
	private int mTryAgain = 10;

	private void postFile() {
		Logger.d("" + mJsonBeanList);
		mPresenter.postEndLearnedBean(IndexAty.CATE_ID_QZKY, mQid, mJsonBeanList, new NetObserver<EndLearnedBean>() {
			@Override
			protected void onStart() {
				showProgressDialog();
			}

			@Override
			public void onNext(EndLearnedBean endLearnedBean) {
				int result = endLearnedBean.getCode();
				// Any non-zero code closes the screen, so the share link and mSids are never set.
				if (result != 0) {
					finish();
					ToastUtils.show("数据异常,请重试 (" + result + ")");
					return;
				}
				mSids = endLearnedBean.getData().getSids();
				mShareLink = endLearnedBean.getData().getShareLink();
			}

			@Override
			public void onError(ExceptionHandle.ResponseThrowable e) {
				Logger.e(e.getMessage());
				dismissProgressDialog();
				if (mTryAgain > 0) {
					mTryAgain--;
					ToastUtils.show("请求失败,重试" + (fTryTime - mTryAgain));
					postFile();
				}
			}

			@Override
			public void onComplete() {
				dismissProgressDialog();
				// The tip appears only after a successful upload completes, not after an error.
				TipUtils.getInstance().show((Activity) mContext, R.drawable._2_4_7, "qzky_7");
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results to UMShareAPI so the share SDK can deliver its callbacks to
		// umShareListener.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void distributeEvent(EventMsg msg) {
		// publish2GC posts this tag on success, so the screen closes after publishing.
		if ("GO2GC".equals(msg.getTag())) {
			finish();
		}
	}

	/**
	 * The retries left after a failed publish; onError sends the request again while any are left.
	 */
	private int tryNum = 3;
	/**
	 * Sends mSids from the postFile reply, which is still null if the upload has not answered.
	 * tryNum is never reset, so retries are shared across every publish tap.
	 */
	void publish2GC() {
		mPresenter.getUploadTimeSquareBean("" + IndexAty.CATE_ID_QZKY, mSids, new NetObserver<UploadTimeSquareBean>() {


			@Override
			public void onNext(UploadTimeSquareBean uploadTimeSquareBean) {
				int result = uploadTimeSquareBean.getCode();
				if (result != 0) {
					Logger.d("msg=" + uploadTimeSquareBean.getMsg());
					ToastUtils.show("发布失败 (" + result + ")");
					dismissProgressDialog();
					return;
				}
				dismissProgressDialog();
				ToastUtils.show("发布成功");
				RxBus.getInstance().post(new EventMsg<>("GO2GC", null));
			}

			@Override
			public void onError(ExceptionHandle.ResponseThrowable e) {
				Logger.d(e.getCause() + ", " + e.getMessage());
				dismissProgressDialog();
				if (tryNum > 0) {
					tryNum--;
					// The toast shows the retry number, for example 3 - 2 = 1 on the first retry.
					ToastUtils.show("发布失败, 正在重试 " + (3 - tryNum));
					publish2GC();
				} else {
					ToastUtils.show("发布失败");
				}
			}

			@Override
			protected void onStart() {
				showProgressDialog();
			}

			@Override
			public void onComplete() {
			}
		});
	}

	/**
	 * 发布 / 重做
	 */
	@OnClick({R.id.qzky_result_publish, R.id.qzky_result_redo})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.qzky_result_publish:
				// 发布
				MobclickAgent.onEvent(mContext, "synthesis_publish");
				publish2GC();
				break;
			case R.id.qzky_result_redo:
				// 重做
				MobclickAgent.onEvent(mContext, "synthesis_again");
				// Closes this screen and posts QZKY_REDO so whichever screen receives it can start
				// the exercise again.
				finish();
				RxBus.getInstance().post(new EventMsg<>("QZKY_REDO", null));
				break;
		}
	}
}
