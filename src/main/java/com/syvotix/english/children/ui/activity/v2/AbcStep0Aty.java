/*
 * Landscape activity that plays one letter's lesson video in a full-screen AbcSetup0Player and
 * reports completion to the server. onCreate builds the player, then reads the letter data and lId
 * from the launching Intent and finishes early if either is missing. Only after that check does
 * initPlayer set the URL, cache folder and callbacks. When playback completes on its own,
 * postEndLearn is sent. A response code of 0 closes the screen and posts a refresh event; a
 * network error or any other code shows a toast and restarts playback, so the report is sent again
 * at the next completion.
 */
package com.syvotix.english.children.ui.activity.v2;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.syvotix.english.children.R;
import com.syvotix.english.children.app.Constants;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.v2.EndLearn;
import com.syvotix.english.children.bean.v2.GetLetterByLID;
import com.syvotix.english.children.listener.SampleListener;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.presenter.v2.AbcPresenter;
import com.syvotix.english.children.subtitle.srt.SubtitleView;
import com.syvotix.english.children.ui.activity.BaseActivity;
import com.syvotix.english.children.ui.view.player.AbcSetup0Player;
import com.syvotix.english.children.util.RxBus;
import com.syvotix.english.children.util.ToastUtils;

import java.io.File;

public class AbcStep0Aty extends BaseActivity {

    private AbcPresenter mPresenter;
    private GetLetterByLID.DataBean mData;
    private int lId;
    private AbcSetup0Player mVPlayer;

    @Override
    protected boolean initImmersion() {
        return true;
    }

    @NonNull
    @Override
    protected int initScreenOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The player is created and set as content before the Intent check, so onPause and
        // onDestroy find mVPlayer set even when the screen finishes at once.
        mVPlayer = new AbcSetup0Player(mContext);
        setContentView(mVPlayer);
        if (!getPreAtyData()) {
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
        Intent in = getIntent();
        mData = in.getParcelableExtra("KEY_DATA");
        lId = in.getIntExtra("KEY_LID", 0);
        // A missing KEY_LID reads as the default 0, so a zero id is rejected the same way as
        // missing data.
        return mData != null && lId != 0;
    }

    private void init() {
        mPresenter = new AbcPresenter(mContext);
        initPlayer();
    }

    private void initPlayer() {
        // The data's video path is appended to a fixed base host. setUp also gets the lId-keyed
        // cache folder from getVideoCacheDir.
        String video_url = "http://video.example" + mData.getVideo_url();
        mVPlayer.setUp(video_url, true, getVideoCacheDir(), "");

        mVPlayer.getBackButton().setOnClickListener(view -> onBackPressed());
        mVPlayer.setVideoAllCallBack(new SampleListener() {
            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                // The learn type 4 and score -1 are sent as given; AbcStep1PlayAty sends 1 or 2
                // with a real score instead.
                mPresenter.postEndLearn(lId, 4, -1, null, new NetObserver<EndLearn>() {

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable t) {
                        ToastUtils.show("网络错误, 请重试");
                        // Restarting playback makes the next onAutoComplete post the same report
                        // again.
                        mVPlayer.startPlayLogic();
                    }

                    @Override
                    public void onNext(EndLearn result) {
                        if (result.getCode() != 0) {
                            ToastUtils.show("同步失败, 请重试");
                            mVPlayer.startPlayLogic();
                            return;
                        }
                        // The screen finishes and then REFLASH_ABC_ITEM is posted with a null
                        // payload, so listeners get only the event key.
                        finish();
                        RxBus.getInstance().post(new EventMsg<>("REFLASH_ABC_ITEM", null));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        });
        // Each tap flips the view's selected state. A selected button switches to English-only
        // subtitles with the en label; an unselected one switches to both languages with the cn
        // label.
        mVPlayer.getHolder().mCnOrEnTv.setOnClickListener(view -> {
            boolean isSelected = view.isSelected();
            if (isSelected) {
                mVPlayer.getHolder().mCnOrEnTv.setText(R.string.en);
                mVPlayer.getHolder().mSubtitleView0.setLanguage(SubtitleView.LANGUAGE_EN);
            } else {
                mVPlayer.getHolder().mCnOrEnTv.setText(R.string.cn);
                mVPlayer.getHolder().mSubtitleView0.setLanguage(SubtitleView.LANGUAGE_BOTH);
            }
            view.setSelected(!isSelected);
        });
        mVPlayer.getHolder().mCnOrEnTv.setVisibility(View.GONE);
    }

    @NonNull
    private File getVideoCacheDir() {
        // For example, lId 7 gives Constants.VIDEO_DIR, then the platform separator, then 7.
        return new File(Constants.VIDEO_DIR + File.separator + lId);
    }
}
