/*
 * Plays one letter's video full screen in landscape and reports it as learned once it finishes.
 * onCreate makes the player the whole content view, then requires a parcel under "KEY_DATA" and a
 * non-zero letter ID, closing at once otherwise. When playback ends on its own, postEndLearn is
 * sent. Success closes the screen, posts "REFLASH_ABC_ITEM" on RxBus and logs a finish event; any
 * failure shows a toast and restarts the video, so completion can report again.
 */
package com.syvotix.english.children.index.home.letter;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.syvotix.english.children.R;
import com.syvotix.english.children.app.Constants;
import com.syvotix.english.children.base.BaseActivity;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.token_version.BaseBean;
import com.syvotix.english.children.bean.token_version.Child_V2_GetLetterByLID;
import com.syvotix.english.children.listener.SampleListener;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.subtitle.srt.SubtitleView;
import com.syvotix.english.children.ui.view.player.AbcSetup0Player;
import com.syvotix.english.children.util.RxBus;
import com.syvotix.english.children.util.ToastUtils;
import com.syvotix.english.children.util.acs.UrlUtils;
import com.syvotix.english.children.util.sdk3rd.AnalysisUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AbcStep0Aty extends BaseActivity {

    private AbcSetup0Player mVPlayer;
    private Child_V2_GetLetterByLID mData;
    private AbcPresenter mPresenter;
    private int lId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The player is created before the extras check, so onPause and onDestroy still have a
        // player to pause and release when onCreate finishes early.
        mVPlayer = new AbcSetup0Player(mContext);
        setContentView(mVPlayer);
        boolean hasBunble = getPreAtyData();
        if (!hasBunble) {
            finish();
            return;
        }
        init();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVPlayer.onVideoPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVPlayer.release();
    }

    private boolean getPreAtyData() {
        Intent intent = getIntent();
        mData = intent.getParcelableExtra("KEY_DATA");
        lId = intent.getIntExtra(AbcListAty.KEY_LID, 0);
        // Zero is the default for getIntExtra, so a missing KEY_LID is treated the same as a
        // missing parcel.
        return mData != null && lId != 0;
    }

    private void init() {
        mPresenter = new AbcPresenter(this);
        initPlayer();

        Map<String, Object> analysisMap = new HashMap<>();
        analysisMap.put("display_content", "看字母视频");
        AnalysisUtils.getInstance().addAnalysisEventNew(getActivity(), "start_vedio", analysisMap);
    }

    @Override
    public void onBackPressed() {
        // After the normal back handling, logs the start event again with is_finished set to
        // false.
        super.onBackPressed();
        {
            Map<String, Object> analysisMap = new HashMap<>();
            analysisMap.put("is_finished", false);
            AnalysisUtils.getInstance().addAnalysisEventNew(getActivity(), "start_vedio", analysisMap);
        }
    }

    private void initPlayer() {
        // Both the video and cover URLs pass through UrlUtils.shouldResAddBaseUrl before use.
        String dataUrl = UrlUtils.shouldResAddBaseUrl(mData.getVideo_url());
        // Caches the video in a folder for this letter ID; see getVideoCacheDir.
        mVPlayer.setUp(dataUrl, true, getVideoCacheDir(), "");

        String coverUrl = UrlUtils.shouldResAddBaseUrl(mData.getImg_color_url());
        mVPlayer.loadCover(coverUrl);
        AbcStep0Aty activity = this;
        mVPlayer.getBackButton().setOnClickListener(view -> {
            activity.onBackPressed();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        mVPlayer.setVideoAllCallBack(new SampleListener() {
            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                // DataType 4 with score -1 and no picture, so only the letter ID and the type are
                // sent.
                mPresenter.postEndLearn(lId, 4, -1, null, new NetObserver<BaseBean<Object>>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseException e) {
                        ToastUtils.show("网络错误, 请重试");
                        // Restarting playback lets onAutoComplete fire again and retry the report.
                        mVPlayer.startPlayLogic();
                    }

                    @Override
                    public void onNext(BaseBean<Object> bean) {
                        if (bean.getErrorCode() == 0) {
                            finish();
                            RxBus.getInstance().post(new EventMsg<>("REFLASH_ABC_ITEM", null));
                            {
                                Map<String, Object> analysisMap = new HashMap<>();
                                analysisMap.put("watch_video", "看字母视频");
                                analysisMap.put("is_finished", true);
                                AnalysisUtils.getInstance().addAnalysisEventNew(getActivity(), "finish_vedio", analysisMap);
                            }
                        } else {
                            ToastUtils.show("同步失败, 请重试");
                            mVPlayer.startPlayLogic();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        });
        mVPlayer.getHolder().mCnOrEnTv.setOnClickListener(view -> {
            boolean isSelected = view.isSelected();
            // A selected state means Chinese is showing. Tapping switches the subtitles to
            // LANGUAGE_EN and labels the button EN. Otherwise they switch to LANGUAGE_BOTH and the
            // button shows CN.
            if (isSelected) {
                activity.mVPlayer.getHolder().mCnOrEnTv.setText(R.string.en);//切换字幕...
                activity.mVPlayer.getHolder().mSubtitleView0.setLanguage(SubtitleView.LANGUAGE_EN);
            } else {
                activity.mVPlayer.getHolder().mCnOrEnTv.setText(R.string.cn);//切换字幕...
                activity.mVPlayer.getHolder().mSubtitleView0.setLanguage(SubtitleView.LANGUAGE_BOTH);
            }

            view.setSelected(!isSelected);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // The language toggle is hidden right after its listener is set, so the listener only
        // takes effect if the toggle is made visible again.
        mVPlayer.getHolder().mCnOrEnTv.setVisibility(View.GONE);
    }

    /** 获取video缓存的文件夹目录 */
    @NonNull
    private File getVideoCacheDir() {
        // An lId of 7 gives Constants.VIDEO_DIR, then the separator, then 7.
        return new File(Constants.VIDEO_DIR + File.separator + lId);
    }

    /**
     * Together with fullscreen and forced landscape, this gives the video the whole screen.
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
        return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }
}
