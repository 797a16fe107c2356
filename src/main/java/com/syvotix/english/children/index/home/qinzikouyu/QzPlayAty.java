/*
 * Runs a dubbing practice for one question: it loads the question's voice lines by qid, plays each
 * line's video segment, pauses at the segment's end, records and scores the user's reading, and
 * opens QzResultAty once the user moves past the last line. onCreate reads the intent extras,
 * builds the player view, creates the evaluator, wires the buttons and requests the data. The
 * response fills three lists that run in parallel with the voice lines, then shows the role
 * dialog, whose choice starts playback. The shared cursor `index` is -1 until data arrives, and
 * the lists, flushUI and every button handler read it.
 */
package com.syvotix.english.children.index.home.qinzikouyu;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.syvotix.english.children.R;
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.app.Constants;
import com.syvotix.english.children.base.Base1PlayerAty;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.RecordUploadJsonBean;
import com.syvotix.english.children.bean.token_version.BaseBean;
import com.syvotix.english.children.bean.token_version.GetQuestionByQID;
import com.syvotix.english.children.bean.token_version.GetVideoQuestionList;
import com.syvotix.english.children.index.IndexAty;
import com.syvotix.english.children.listener.RecordListener;
import com.syvotix.english.children.listener.SampleListener;
import com.syvotix.english.children.media.MediaPlayerACS;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.subtitle.srt.SubtitlesModel;
import com.syvotix.english.children.ui.view.BothProgress;
import com.syvotix.english.children.ui.view.RoleDialogV2;
import com.syvotix.english.children.ui.view.ScoreView;
import com.syvotix.english.children.ui.view.player.QzPlayer;
import com.syvotix.english.children.util.AtyUtils;
import com.syvotix.english.children.util.CommonUtils;
import com.syvotix.english.children.util.RxUtils;
import com.syvotix.english.children.util.TipUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.syvotix.english.children.util.acs.UrlUtils;
import com.syvotix.english.children.util.sdk3rd.AnalysisUtils;
import com.syvotix.english.children.util.sdk3rd.XunfeiParameterUtils;
import com.syvotix.xunfei.Result;
import com.syvotix.xunfei.XmlResultParser;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.orhanobut.logger.Logger;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class QzPlayAty extends Base1PlayerAty<QzPlayPresenter> {

	/**
	 * Plays back the user's own recording for the current line. It is separate from the video
	 * player and from the feedback sounds that stopVoice handles.
	 */
	private MediaPlayerACS mMediaPlayer = new MediaPlayerACS();
	private GetVideoQuestionList.VideoListBean mVideoListBean;
	GetQuestionByQID mQuestionData;
	QzPlayer mQzPlayer;
	private int qid;
	private String imgUrl;
	/**
	 * Set only in the network onComplete callback, so the button handlers ignore taps while the
	 * request is still running.
	 */
	boolean mIsloadedData;//数据是否加载完毕
	/**
	 * Subscription that polls the playback position for the current segment; it is disposed before
	 * each new poll starts and once the segment end is reached.
	 */
	Disposable mDisposable;
	boolean isRecording;
	/**
	 * mJsonBeanList, mStarLevelList and mHasRecordList each get one entry per voice line in
	 * getNetData, and all three are read and written at `index`.
	 */
	List<RecordUploadJsonBean> mJsonBeanList = new ArrayList<>();
	List<Integer> mStarLevelList = new ArrayList<>();
	List<Boolean> mHasRecordList = new ArrayList<>();
	/**
	 * Current voice line; it stays -1 when the question has no voice lines, which makes
	 * initNetData and donotClick block all further flow.
	 */
	private int index = -1;
	private ArrayList<SubtitlesModel> mSrtList = new ArrayList<>();

	@Override
	protected QzPlayPresenter createPresenter() {
		return new QzPlayPresenter(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// If any required extra is missing, the activity has already called finish, so no view is
		// built.
		if (!getPreAtyData()) return;

		mQzPlayer = new QzPlayer(mContext);
		setContentView(mQzPlayer);

		initXunFei();

		initView();

		getNetData();

		// Debug builds only: tapping the counter copies the first line's recorded result into
		// every later entry, marks them all recorded, jumps to the last line and replays it, so
		// the result page can be reached quickly.
		if (AppUtils.isAppDebug()) {
			mQzPlayer.getViewHolder().mQzCount.setOnClickListener(v -> {
				if (isRecording) return;
				// Needs index of at least 1, so it does nothing before data arrives or while still
				// on the first line.
				if (index < 1) return;
				if (mHasRecordList.get(0)) {
					for (int i = 1; i < mJsonBeanList.size(); i++) {
						RecordUploadJsonBean bean = mJsonBeanList.get(i);
						RecordUploadJsonBean bean1 = mJsonBeanList.get(0);
						bean.setScore(bean1.getScore());
						bean.setVoiceText(bean1.getVoiceText());
						bean.setUpFilePath(bean1.getUpFilePath());
						bean.setVID(bean1.getVID());
						bean.setVoiceDuration(bean1.getVID());
						mHasRecordList.set(i, true);
					}
				}
				// Moves to the last line; clicking "again" replays it, and the visible Next button
				// then leads to onLastOne.
				index = mJsonBeanList.size() - 1;
				mQzPlayer.getViewHolder().mIvQzAgain.performClick();
				mQzPlayer.getViewHolder().mIvQzNext.setVisibility(View.VISIBLE);
			});
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mQzPlayer.onVideoPause();
		// Shows the replay button so the user can restart the interrupted segment when coming
		// back.
		mQzPlayer.getViewHolder().mIvQzAgain.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mQzPlayer != null) mQzPlayer.release();
		if (mMediaPlayer != null) mMediaPlayer.release();

		// Cancels any evaluation still running so it does not call back into a destroyed activity.
		if (mIse != null) mIse.cancel();
	}

	@Override
	protected void distributeEvent(EventMsg msg) {
		switch (msg.getTag()) {
			case "GO2GC":
				finish();
				break;
			case "QZKY_REDO":
				stopVoice();
				index = 0;
				for (int i = 0; i < mStarLevelList.size(); i++) {
					mStarLevelList.set(i, 0);
					mHasRecordList.set(i, false);
				}
				flushUI(FlushStatus.InitView);
				showProgressDialog();
				initNetData();
				dismissProgressDialog();
				break;
		}
	}

	/**
	 * Turns on ijk's accurate seek so that a seek to a segment start lands on that time rather
	 * than on a nearby keyframe.
	 */
	private void initPlayerOpt() {
		VideoOptionModel videoOptionModel = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
		List<VideoOptionModel> list = new ArrayList<>();
		list.add(videoOptionModel);
		GSYVideoManager.instance().setOptionModelList(list);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		MobclickAgent.onEvent(mContext, "offspring_back");
	}

	private void initView() {
		mQzPlayer.setHideBottomContainer(true);
		mQzPlayer.setRunAutoTimer(false);

		mQzPlayer.getViewHolder().mLayoutQzContainer.setVisibility(View.VISIBLE);
		mQzPlayer.setIsShowPlayButton(false);
		mQzPlayer.setCanSeek(false);

		String videoUrl = UrlUtils.shouldResAddBaseUrl(mVideoListBean.getVideoUrl());
		title = (mVideoListBean.getTitle() + "").trim();
		mQzPlayer.setUp(videoUrl, true, new File(Constants.VIDEO_DIR), title);

		String imgUrl = UrlUtils.shouldResAddBaseUrl(mVideoListBean.getImgUrl());
		mQzPlayer.loadCover(imgUrl);

		flushUI(FlushStatus.InitView);
		mQzPlayer.getViewHolder().mIvQzAgain.setVisibility(View.GONE);
		mQzPlayer.getViewHolder().mStartView.setVisibility(View.VISIBLE);

		// The progress bar drives recording: start() begins it once RECORD_AUDIO is granted, and
		// end() stops evaluation, which leads to the final evaluator result.
		mQzPlayer.getViewHolder().mProgressQz.setOnProgressListener(new BothProgress.ProgressListener() {
			@SuppressLint("CheckResult")
			@Override
			public void start() {
				if (isRecording) return;
				String msg = StringUtils.getString(R.string.permission_record_toast, StringUtils.getString(R.string.app_name));
				// There are three outcomes: granted starts recording; denied while the system
				// still allows a rationale shows a toast; otherwise a dialog offers to open the
				// permission settings.
				new RxPermissions(getActivity()).requestEach(Manifest.permission.RECORD_AUDIO)
						.subscribe(x -> {
							if (x.granted) {
								isRecording = true;
								mQzPlayer.getViewHolder().mViewWrite.start();
								record();
							} else if (x.shouldShowRequestPermissionRationale) {
								ToastUtils.showLong(msg);
							} else {
								new AlertDialog.Builder(getActivity())
										.setMessage(msg)
										.setPositiveButton("确定", (dialog, which) -> {
											AtyUtils.gotoPermission(getActivity());
										})
										.setNegativeButton("取消", (dialog, which) -> {
										})
										.setOnCancelListener(dialog -> {
										})
										.show();
							}
						});
			}

			@Override
			public void end() {
				// Stopping the evaluator makes it deliver its final result, and mEvaluatorListener
				// then clears isRecording.
				afterRecord();
				mQzPlayer.getViewHolder().mViewWrite.stop();
			}

			@Override
			public void update(float percent) {
			}
		});

		mMediaPlayer.setOnCompletionListener(mp -> {

		});
		mMediaPlayer.setOnPreparedListener(mp -> {
		});

		mQzPlayer.getViewHolder().mStartView.setOnClickListener(view -> {
			if (donotClick()) return;
			if (!mIsloadedData) {
				ToastUtils.show("数据加载中~");
				return;
			}
			clickStartBt();
		});

		mQzPlayer.getViewHolder().mIvQzAgain.setOnClickListener(view -> {
			if (donotClick()) return;
			if (isRecording) return;
			stopVoice();
			if (!mIsloadedData) {
				ToastUtils.show("数据加载中~");
				return;
			}
			view.setVisibility(View.GONE);
			// Replays the current line from its start time, without changing index.
			changeIndex(index, true);
		});

		mQzPlayer.getViewHolder().mIvQzPre.setOnClickListener(view -> {
			if (donotClick()) return;
			if (isRecording) return;
			if (GSYVideoManager.instance().isPlaying()) GSYVideoManager.onPause();
			stopVoice();
			playSubtitleItem(Status.Pre);
		});

		mQzPlayer.getViewHolder().mIvQzNext.setOnClickListener(view -> {
			if (donotClick()) return;
			if (isRecording) return;
			if (GSYVideoManager.instance().isPlaying()) GSYVideoManager.onPause();
			stopVoice();
			playSubtitleItem(Status.Next);
		});

		mQzPlayer.getViewHolder().mViewWrite.setOnClickListener(view -> {
			if (donotClick()) return;
			if (isRecording) return;
			// Runs the progress bar for 5000 ms; its listener above starts and stops recording.
			mQzPlayer.getViewHolder().mProgressQz.runProgress(5000);
		});

		mQzPlayer.getViewHolder().mIvQzRead.setOnClickListener(view -> {
			if (donotClick()) return;
			if (isRecording) return;
			if (mMediaPlayer.isPlaying()) return;
			if (GSYVideoManager.instance().isPlaying()) GSYVideoManager.onPause();
			mQzPlayer.getViewHolder().mIvQzAgain.setVisibility(View.VISIBLE);
			// Plays the file that recording saved for the current index, at the same path
			// getRecordPath builds.
			playRecord();
		});

		mQzPlayer.getViewHolder().mIvQzBack.setOnClickListener(v -> onBackPressed());

	}

	/**
	 * Reached through the role dialog's performClick on the start view; hides the start view,
	 * plays the current line and logs an analytics event.
	 */
	private void clickStartBt() {
		mQzPlayer.getViewHolder().mStartView.setVisibility(View.GONE);
		changeIndex(index, true);
		HashMap map = new HashMap();
		map.put("oral_practice", title + "");
		map.put("parenting_pracitce", "亲子口语");
		AnalysisUtils.getInstance().addAnalysisEventNew(getActivity(), "start_oral_practice", map);
	}

	//讯飞
	private SpeechEvaluator mIse;

	private void initXunFei() {
		// 初始化SpeechEvaluator对象
		mIse = SpeechEvaluator.createEvaluator(QzPlayAty.this, null);
	}

	private String[] mSelectRolesArr;
	private String title;

	/**
	 * Returns false and finishes when the video bean, the qid (defaulting to -1) or the cover URL
	 * is missing.
	 */
	private boolean getPreAtyData() {
		mVideoListBean = getIntent().getParcelableExtra("videoListBean");
		qid = getIntent().getIntExtra("qid", -1);
		imgUrl = getIntent().getStringExtra("img_url");
		if (mVideoListBean == null || qid == -1 || imgUrl == null) {
			ToastUtils.show("数据异常");
			finish();
			return false;
		}
		return true;
	}

	private void getNetData() {
		mPresenter.getGetQuestionByQIDBean(qid, new NetObserver<BaseBean<GetQuestionByQID>>() {
			@Override
			public void onError(ExceptionHandle.ResponseException e) {
				dismissProgressDialog();
				ToastUtils.show(getString(R.string.net_err));
				finish();
			}

			@Override
			protected void onStart() {
				// Cancelling the loading dialog closes the activity.
				showProgressDialog(dialog -> finish());
			}

			@Override
			public void onNext(BaseBean<GetQuestionByQID> getQuestionByQIDBean) {
				// Any non-zero error code from the server is treated as bad data and closes the
				// activity.
				if (getQuestionByQIDBean.getErrorCode() != 0) {
					ToastUtils.show("数据异常");
					finish();
					return;
				}
				mQuestionData = getQuestionByQIDBean.getBody();
				setSrtList();

				List<GetQuestionByQID.VoiceListBean> voiceListBeans = mQuestionData.getVoiceList();
				// index only moves to 0 when there is at least one line, so an empty list leaves
				// every control disabled.
				if (voiceListBeans.size() > 0) {
					index = 0;
				}
				for (int i = 0; i < voiceListBeans.size(); i++) {
					mJsonBeanList.add(new RecordUploadJsonBean());
					mHasRecordList.add(false);
					mStarLevelList.add(0);
				}
			}

			@Override
			public void onComplete() {
				dismissProgressDialog();
				// Runs only after onNext has filled the lists, because initNetData and changeIndex
				// read mQuestionData and the lists at index.
				initNetData();
				mIsloadedData = true;
			}

		});
	}

	/**
	 * Does nothing while index is -1. Otherwise it shows the role dialog and loads the current
	 * segment without playing it; playback starts when a role is chosen.
	 */
	final void initNetData() {
		if (index == -1) return;
		showRoleDialog();
		changeIndex(index, false);
	}

	private void showRoleDialog() {
		String[] roleArr = getRoleArr();
		// Reads roleArr[0] and roleArr[1], so getRoleArr must return at least two entries.
		new RoleDialogV2(mContext)
				.setRoleName(roleArr[0].trim(), roleArr[1].trim())
				.setListener(arr -> {
					MobclickAgent.onEvent(mContext, "offspring_begin");

					mSelectRolesArr = arr;
					// Choosing a role simulates a tap on the start view, which runs clickStartBt
					// and starts the current line.
					mQzPlayer.getViewHolder().mStartView.performClick();
				})
				.show()
		;
	}

	@NonNull
	private String[] getRoleArr() {
		String roleStr = mQuestionData.getRoles();
		String[] roleArr;
		// "Dad,Kid" splits into two names; a null value or one without a comma falls back to the
		// default pair "Role A" and "Role B".
		if (roleStr != null && roleStr.contains(",")) {
			roleArr = roleStr.split(",");
		} else {
			roleArr = new String[]{"Role A", "Role B"};
		}
		return roleArr;
	}

	/**
	 * Loads one voice line into the player: sets the counter and role text, chooses the avatar,
	 * seeks to the line's start and polls until its end has passed. Indexes beyond the list are
	 * ignored.
	 */
	@SuppressLint("SetTextI18n")
	private void changeIndex(int newIndex, boolean startPlay) {
		if (newIndex >= mQuestionData.getVoiceList().size()) return;
		int size = mQuestionData.getVoiceList().size();
		GetQuestionByQID.VoiceListBean videoDetail = mQuestionData.getVoiceList().get(newIndex);
		// Keeps only digits, dots and minus signs and then splits on the minus. For example, "[1.5
		// - 3.25]" becomes "1.5-3.25", giving startTime 1500 ms and endTime 3250 ms.
		String startStr = videoDetail.getRecStartEnd().replaceAll("[^\\d.\\-]", "");
		String[] split = startStr.split("-");
		double startNum = Double.parseDouble(split[0]);
		double endNum = Double.parseDouble(split[1]);
		int startTime = (int) (startNum * 1000) - 0;
		int endTime = (int) (endNum * 1000) + 0;
		String recContent = CommonUtils.trim(videoDetail.getRecContent());
		String matchText = CommonUtils.trim(videoDetail.getRecMatchText());
		String roleName = CommonUtils.trim(videoDetail.getRoleName());

		mQzPlayer.getViewHolder().mQzCount.setText((newIndex + 1) + "/" + size);
		mQzPlayer.getViewHolder().mTvQzRole.setText("请" + roleName + "配音");
		// If the user first picked role A, lines spoken by role A show the boy image and other
		// lines the girl image; picking role B swaps the images.
		if (mSelectRolesArr != null && mSelectRolesArr.length == 2) {
			String[] roleArr = getRoleArr();
			if (mSelectRolesArr[0].equals(roleArr[0])) {// 第一次选择A
				if (roleName.equals(roleArr[0])) {
					mQzPlayer.getViewHolder().mIvQzHead.setImageResource(R.drawable.img_boy2);
				} else {
					mQzPlayer.getViewHolder().mIvQzHead.setImageResource(R.drawable.img_girl2);
				}
			} else {// 第一次选择B
				if (roleName.equals(roleArr[0])) {
					mQzPlayer.getViewHolder().mIvQzHead.setImageResource(R.drawable.img_girl2);
				} else {
					mQzPlayer.getViewHolder().mIvQzHead.setImageResource(R.drawable.img_boy2);
				}
			}
		}

		// Record controls stay hidden while the segment plays and appear once the poll below sees
		// the end time pass.
		mQzPlayer.getViewHolder().mViewWrite.setVisibility(View.GONE);
		mQzPlayer.getViewHolder().mProgressQz.setVisibility(View.GONE);
		mQzPlayer.setSeekOnStart(startTime < 0 ? 0 : startTime);
		if (startPlay) mQzPlayer.startPlayLogic();

		// Subtitle nodes are numbered from 1 in setSrtList, so line index 0 maps to node 1.
		mQzPlayer.getViewHolder().mSubtitleViewQz.seekToNode(newIndex + 1);
		mQzPlayer.setVideoAllCallBack(new SampleListener() {
			@Override
			public void onPrepared(String url, Object... objs) {
				super.onPrepared(url, objs);
				// A fresh callback is installed on every line change, so a poll left from the
				// previous segment is disposed first.
				RxUtils.dispose(mDisposable);
				// 轮询播放进度, 到本句结束时暂停
				mDisposable = Observable.interval(500, 100, TimeUnit.MILLISECONDS)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.compose(getActivity().bindUntilEvent(ActivityEvent.DESTROY))
						.subscribe(aLong -> {
								if (mContext == null) return;
								if (mQzPlayer == null || GSYVideoManager.instance() == null) {
									return;
								}
								// Once playback passes the line's end, it pauses the video and
								// shows replay, record and a reset progress bar.
								if (mQzPlayer.getCurrentPositionWhenPlaying() > endTime) {
									RxUtils.dispose(mDisposable);
									GSYVideoManager.onPause();
									mQzPlayer.getViewHolder().mIvQzAgain.setVisibility(View.VISIBLE);
									mQzPlayer.getViewHolder().mViewWrite.setVisibility(View.VISIBLE);
									mQzPlayer.getViewHolder().mProgressQz.setVisibility(View.VISIBLE);
									mQzPlayer.getViewHolder().mProgressQz.reset();
								}
							}
						);
			}
		});
	}

	/**
	 * Builds one subtitle per voice line from the same time string changeIndex parses; the match
	 * text goes to contextC and the content to contextE.
	 */
	final void setSrtList() {
		mSrtList.clear();
		List<GetQuestionByQID.VoiceListBean> voiceList = mQuestionData.getVoiceList();
		for (int i = 0; i < voiceList.size(); i++) {
			GetQuestionByQID.VoiceListBean videoDetail = voiceList.get(i);
			String recContent = CommonUtils.trim(videoDetail.getRecContent());
			String matchText = CommonUtils.trim(videoDetail.getRecMatchText());
			String startStr = videoDetail.getRecStartEnd().replaceAll("[^\\d.\\-]", "");
			String[] split = startStr.split("-");
			double startNum = Double.parseDouble(split[0]);
			double endNum = Double.parseDouble(split[1]);
			int startTime = (int) (startNum * 1000);
			int endTime = (int) (endNum * 1000);
			SubtitlesModel model = new SubtitlesModel();
			model.node = i + 1;
			model.contextC = matchText;
			model.contextE = recContent;
			model.start = startTime;
			model.end = endTime;
			mSrtList.add(model);
		}
		mQzPlayer.getViewHolder().mSubtitleViewQz.setData(mSrtList);
	}

	/**
	 * True while data is loading, the voice list is null or empty, or index is outside the list;
	 * each button handler returns early in that case.
	 */
	private boolean donotClick() {
		boolean close = !mIsloadedData || mQuestionData == null || mQuestionData.getVoiceList() == null || mQuestionData.getVoiceList().size() == 0
				|| index < 0 || index > mQuestionData.getVoiceList().size() - 1;
		return close;
	}

	/**
	 * Cur leaves index unchanged. Next past the last line steps back and opens the result page
	 * instead of loading a segment.
	 */
	void playSubtitleItem(Status status) {
		switch (status) {
			case Cur:
				break;
			case Next:
				index++;
				break;
			case Pre:
				index--;
				break;
			default:
				break;
		}

		if (index >= mQuestionData.getVoiceList().size()) {
			index--;
			onLastOne();
			return;
		}

		if (index >= 0) changeIndex(index, true);
		mQzPlayer.getViewHolder().mIvQzAgain.setVisibility(View.GONE);
		flushUI(FlushStatus.PlayVoice);
	}

	/**
	 * Passes the upload entries and the subtitle list to QzResultAty as parcelable lists, along
	 * with the qid, the video bean and the cover URL.
	 */
	private void onLastOne() {
		Logger.t("json").json(new Gson().toJson(mJsonBeanList));

		MobclickAgent.onEvent(mContext, "offspring_synthesis");

		Intent intent = new Intent(mContext, QzResultAty.class);
		intent.putExtra("qid", qid);
		intent.putExtra("mVideoListBean", mVideoListBean);
		intent.putParcelableArrayListExtra("mJsonBeanList", (ArrayList<? extends Parcelable>) mJsonBeanList);
		intent.putParcelableArrayListExtra("mSrtList", mSrtList);
		intent.putExtra("img_url", imgUrl);
		startActivity(intent);
	}

	/**
	 * A missing or unreadable recording file shows the "re-record" toast from the IOException
	 * branch; any other failure shows the outer toast.
	 */
	private void playRecord() {
		try {
			mMediaPlayer.reset();
			try {
				mMediaPlayer.setDataSource(getRecordPath());
				mMediaPlayer.prepare();
				mMediaPlayer.start();
			} catch (IOException e) {
				ToastUtils.show("资源出错, 请尝试重新录音");
				e.printStackTrace();
			}
		} catch (Exception e) {
			ToastUtils.show("播放出错, 请尝试重新录音");
		}
	}

	/**
	 * Points the evaluator's audio output at this line's file, then scores the line's match text.
	 * The line counts as unrecorded until a final result arrives.
	 */
	final void record() {
		stopVoice();

		GetQuestionByQID.VoiceListBean videoDetail = mQuestionData.getVoiceList().get(index);
		boolean isMultiReocrd = false;
		String matchText = videoDetail.getRecMatchText();
		XunfeiParameterUtils.setParams(mIse, isMultiReocrd, getRecordPath());
		if (mIse != null) {
			// 去掉括号内的内容再评测
			String keywords = matchText.replaceAll("\\([^\\)]*\\)", "");
			mIse.startEvaluating(keywords, null, mEvaluatorListener);
		}
		mHasRecordList.set(index, false);
		mStarLevelList.set(index, 0);
		flushUI(FlushStatus.ClickRecord);
		mQzPlayer.getViewHolder().mIvQzAgain.setVisibility(View.GONE);
	}

	private EvaluatorListener mEvaluatorListener = new RecordListener() {
		@Override
		public void onResult(EvaluatorResult result, boolean isLast) {
			// Only the final result is scored, but every callback resets the progress bar, shows
			// the replay button and clears isRecording.
			if (isLast) {
				String xml = result.getResultString();
				Result resultBean = new XmlResultParser().parse(xml);
				Logger.d(resultBean.toString());
				int score;
				float server_score;
				int soundId;

				// For a normal result with total_score 3.2, the percentage is 64 and the star
				// level is (int) 4.2 = 4, and very_good plays because 64 is at least 60. Any other
				// except_info value gives a score of 0 and the pardon sound.
				if ("0".equals(resultBean.except_info)) {
					server_score = resultBean.total_score * 20;
					score = (int) (resultBean.total_score + 1);
					soundId = server_score >= 60 ? R.raw.very_good : R.raw.normal;
				} else {
					score = 0;
					server_score = 0;
					soundId = R.raw.pardon_again;
				}

				mHasRecordList.set(index, true);
				mStarLevelList.set(index, score);

				ScoreView scoreView = new ScoreView(mContext);
				scoreView.setScore((int) server_score);
				TipUtils.getInstance().show(getActivity(), scoreView, (TipUtils.Listener) null);
				playVoice(soundId, null);

				List<GetQuestionByQID.VoiceListBean> voiceListBeans = mQuestionData.getVoiceList();
				flushUI(FlushStatus.RecordResult);
				RecordUploadJsonBean jsonBean = mJsonBeanList.get(index);
				// Truncates to two decimals: 63.456 becomes 6345 and then 63.45.
				jsonBean.setScore((int) (server_score * 100) / 100D);
				jsonBean.setVoiceText(voiceListBeans.get(index).getRecMatchText());
				jsonBean.setUpFilePath(getRecordName());
				jsonBean.setVID(voiceListBeans.get(index).getVid());
				jsonBean.setVoiceDuration(index);
			}
			mQzPlayer.getViewHolder().mProgressQz.reset();
			mQzPlayer.getViewHolder().mIvQzAgain.setVisibility(View.VISIBLE);
			isRecording = false;
		}

		@Override
		public void onError(SpeechError speechError) {
			Logger.e(speechError.getErrorCode() + "");
			ToastUtils.show(speechError.getErrorDescription());
			mQzPlayer.getViewHolder().mIvQzAgain.setVisibility(View.VISIBLE);
			isRecording = false;
		}
	};

	final void afterRecord() {
		if (mIse != null) {
			if (mIse.isEvaluating()) {
				mIse.stopEvaluating();
			}
		}
	}

	/**
	 * The file name depends only on the user id and the line's vid, so re-recording a line
	 * overwrites its previous file.
	 */
	private String getRecordPath() {
		return getRecordDir() + getRecordName();
	}

	@NonNull
	private String getRecordDir() {
		// Creates the RECORD_DIR/category/qid/ directories on every call, so a path is never
		// returned for a folder that has not been created.
		String dirPath = Constants.RECORD_DIR + IndexAty.CATE_ID_QZKY + File.separator + qid + File.separator;
		new File(dirPath).mkdirs();
		return dirPath;
	}

	private String getRecordName() {
		return AppUserInfo.getUID() + "_" +
				mQuestionData.getVoiceList().get(index).getVid() + ".wav";
	}

	/**
	 * Sets control visibility from the status and from whether the current line has a recording.
	 * An out-of-range index counts as not recorded. In every case the record button and progress
	 * bar end up visible.
	 */
	private void flushUI(FlushStatus status) {
		boolean recorded;

		if (index < 0 || mQuestionData == null || mQuestionData.getVoiceList() == null
				|| mQuestionData.getVoiceList().size() == 0 || index > mQuestionData.getVoiceList().size() - 1) {
			recorded = false;
		} else {
			recorded = mHasRecordList.get(index);
		}

		if (!recorded) {//没录过
			switch (status) {
				case InitView:
				case PlayVoice:
					mQzPlayer.getViewHolder().mStarLevelViewQz.setVisibility(View.GONE);
					mQzPlayer.getViewHolder().mIvQzPre.setVisibility(View.GONE);
					mQzPlayer.getViewHolder().mIvQzNext.setVisibility(View.GONE);
					mQzPlayer.getViewHolder().mIvQzRead.setVisibility(View.GONE);
					mQzPlayer.getViewHolder().mLayoutQzRole.setVisibility(View.VISIBLE);
					break;
				case ClickRecord:
					mQzPlayer.getViewHolder().mStarLevelViewQz.setVisibility(View.GONE);
					mQzPlayer.getViewHolder().mIvQzPre.setVisibility(View.GONE);
					mQzPlayer.getViewHolder().mIvQzNext.setVisibility(View.GONE);
					mQzPlayer.getViewHolder().mIvQzRead.setVisibility(View.GONE);
					mQzPlayer.getViewHolder().mLayoutQzRole.setVisibility(View.VISIBLE);
					mQzPlayer.getViewHolder().mIvQzAgain.setVisibility(View.GONE);
					break;
				default:
					break;
			}
		} else {//录过了
			switch (status) {
				case PlayVoice:
					mQzPlayer.getViewHolder().mStarLevelViewQz.setLevel(mStarLevelList.get(index), null);
					mQzPlayer.getViewHolder().mStarLevelViewQz.setVisibility(View.VISIBLE);
					// With 3 lines and index 2, Pre is shown and Next hidden, because index 3 lies
					// beyond mHasRecordList.
					int preIndex = index - 1;
					if (preIndex >= 0 && preIndex <= mHasRecordList.size() - 1) {
						mQzPlayer.getViewHolder().mIvQzPre.setVisibility(View.VISIBLE);
					} else {
						mQzPlayer.getViewHolder().mIvQzPre.setVisibility(View.GONE);
					}
					int nextIndex = index + 1;
					if (nextIndex >= 0 && nextIndex <= mHasRecordList.size() - 1) {
						mQzPlayer.getViewHolder().mIvQzNext.setVisibility(View.VISIBLE);
					} else {
						mQzPlayer.getViewHolder().mIvQzNext.setVisibility(View.GONE);
					}
					mQzPlayer.getViewHolder().mIvQzRead.setVisibility(View.VISIBLE);
					mQzPlayer.getViewHolder().mLayoutQzRole.setVisibility(View.GONE);
					break;
				case ClickRecord:
					mQzPlayer.getViewHolder().mStarLevelViewQz.setVisibility(View.GONE);
					mQzPlayer.getViewHolder().mIvQzPre.setVisibility(View.GONE);
					mQzPlayer.getViewHolder().mIvQzNext.setVisibility(View.GONE);
					mQzPlayer.getViewHolder().mIvQzRead.setVisibility(View.GONE);
					mQzPlayer.getViewHolder().mLayoutQzRole.setVisibility(View.VISIBLE);
					mQzPlayer.getViewHolder().mIvQzAgain.setVisibility(View.GONE);
					break;
				case RecordResult:
					mQzPlayer.getViewHolder().mStarLevelViewQz.setLevel(mStarLevelList.get(index), null);
					mQzPlayer.getViewHolder().mStarLevelViewQz.setVisibility(View.VISIBLE);
					if (index == 0) {
						mQzPlayer.getViewHolder().mIvQzPre.setVisibility(View.GONE);
					} else {
						mQzPlayer.getViewHolder().mIvQzPre.setVisibility(View.VISIBLE);
					}
					// After a result, Next is always shown; on the last line, pressing it leads to
					// onLastOne.
					mQzPlayer.getViewHolder().mIvQzNext.setVisibility(View.VISIBLE);
					mQzPlayer.getViewHolder().mIvQzRead.setVisibility(View.VISIBLE);
					mQzPlayer.getViewHolder().mLayoutQzRole.setVisibility(View.GONE);
					mQzPlayer.getViewHolder().mIvQzAgain.setVisibility(View.VISIBLE);
					break;
				default:
					break;
			}
		}

		mQzPlayer.getViewHolder().mViewWrite.setVisibility(View.VISIBLE);
		mQzPlayer.getViewHolder().mProgressQz.setVisibility(View.VISIBLE);
	}

	@Override
	protected void stopVoice() {
		super.stopVoice();
		if (mMediaPlayer != null && mMediaPlayer.isPlaying())
			mMediaPlayer.pause();
	}

	/**
	 * UI moments that flushUI handles; RecordResult only changes anything when the current line
	 * has a recording.
	 */
	enum FlushStatus {
		ClickRecord,
		RecordResult,
		PlayVoice,
		InitView
	}

	private enum Status {
		Pre,
		Cur,
		Next
	}
}
