/*
 * Plays one letter lesson's video full screen in landscape, with AbcSetup0Player as the whole
 * content view. The lesson data and id come from the intent, and the screen closes at once if
 * either is missing. When the video plays to its end, the finished step is reported through the
 * presenter. On success the screen closes and posts "REFLASH_ABC_ITEM" on RxBus. On a network
 * error or a nonzero code it shows a toast and restarts the video, so the next ending retries the
 * report. The player is paused in onPause and released in onDestroy.
 */
package com.syvotix.english.children.ui.activity.v2;

import android.content.Intent;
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

public class AbcSetup0Aty extends BaseActivity {
    private GetLetterByLID.DataBean mData;
    private int             lId;
    private AbcSetup0Player mVPlayer;
    private AbcPresenter    mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The player is created before the intent check, so onDestroy can release it even when the
        // screen finishes at once.
        mVPlayer = new AbcSetup0Player(mContext);
        setContentView(mVPlayer);
        if (getPreAtyData()) {
            init();
        } else {
            finish();
        }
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

    @Override
    protected boolean initImmersion() {
        return true;
    }

    @NonNull
    @Override
    protected int initScreenOrientation() {
        return HORIZONTAL;
    }

    private boolean getPreAtyData() {
        Intent intent = getIntent();
        mData = intent.getParcelableExtra("KEY_DATA");
        lId = intent.getIntExtra("KEY_LID", 0);
        // An id of 0 is the default for a missing extra, so both absent data and a zero id count
        // as invalid.
        return mData != null && lId != 0;
    }

    private void init() {
        mPresenter = new AbcPresenter(mContext);
        initPlayer();
    }

    private void initPlayer() {
        // The lesson's video path is appended to a fixed host.
        String url = "http://video.example" + mData.getVideo_url();

        mVPlayer.setUp(url, true, getVideoCacheDir(), "");
        // The player's own back button behaves like the system back key.
        mVPlayer.getBackButton().setOnClickListener(v -> onBackPressed());
        mVPlayer.setVideoAllCallBack(new SampleListener() {
            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                // The report runs only when playback reaches its end, not when the user leaves
                // early.
                mPresenter.postEndLearn(lId, 4, -1, null, new NetObserver<EndLearn>() {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                        ToastUtils.show("网络错误, 请重试");
                        // Replaying gives the learner another ending, and with it another attempt
                        // to report.
                        mVPlayer.startPlayLogic();
                    }

                    @Override
                    public void onNext(EndLearn endLearn) {
                        if (endLearn.getCode() != 0) {
                            ToastUtils.show("同步失败, 请重试");
                            mVPlayer.startPlayLogic();
                        } else {
                            // Listeners on RxBus receive the refresh event after this screen has
                            // been asked to finish.
                            finish();
                            RxBus.getInstance().post(new EventMsg<>("REFLASH_ABC_ITEM", null));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        });
        // The selected state tracks the shown label. Selected switches to English text and
        // LANGUAGE_EN; unselected switches to Chinese text and LANGUAGE_BOTH.
        mVPlayer.getHolder().mCnOrEnTv.setOnClickListener(v -> {
            boolean selected = v.isSelected();
            if (selected) {
                mVPlayer.getHolder().mCnOrEnTv.setText(R.string.en);
                mVPlayer.getHolder().mSubtitleView0.setLanguage(SubtitleView.LANGUAGE_EN);
            } else {
                mVPlayer.getHolder().mCnOrEnTv.setText(R.string.cn);
                mVPlayer.getHolder().mSubtitleView0.setLanguage(SubtitleView.LANGUAGE_BOTH);
            }
            v.setSelected(!selected);
        });
        mVPlayer.getHolder().mCnOrEnTv.setVisibility(View.GONE);
    }

    @NonNull
    private File getVideoCacheDir() {
        // Cache files are kept per lesson; for example, lId 12 uses VIDEO_DIR/12.
        return new File(Constants.VIDEO_DIR + File.separator + lId);
    }
}
