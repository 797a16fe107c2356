/*
 * Intro screen for pronunciation practice. It shows a full-screen background image and plays an
 * intro voice clip. It opens AbcStep1PlayAty with a scale-up animation once the clip has ended and
 * three seconds have passed, then finishes itself. Missing intent data closes it at once.
 */
package com.syvotix.english.children.ui.activity.v2;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;
import android.widget.ImageView;

import com.syvotix.english.children.R;
import com.syvotix.english.children.bean.v2.GetLetterByLID;
import com.syvotix.english.children.index.home.letter.AbcStep1PlayAty;
import com.syvotix.english.children.listener.PlayerListener;
import com.syvotix.english.children.util.RxUtils;
import com.syvotix.english.children.util.SyncHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 发音练习
 */
public class AbcSetup1Aty extends BasePlayerAty {
    private GetLetterByLID.DataBean mData;
    private int       lId;
    private Disposable mDisposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView rootView = new ImageView(mContext);
        rootView.setImageResource(R.drawable.fayinlianxi_bg);
        setContentView(rootView);
        if (getPreAtyData()) {
            // The helper is built with a count of 2, and action() is called once by the timer and
            // once when the voice clip ends.
            SyncHelper dataSync = new SyncHelper(2, () -> play(rootView));
            // Any earlier subscription is disposed before the field is replaced.
            RxUtils.dispose(mDisposable);
            // The three-second timer is observed on the main thread, so the screen transition
            // starts on the UI thread.
            mDisposable = Observable
                    .timer(3000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(n -> dataSync.action());
            playVoice(R.raw.item_fayinlianxi, new PlayerListener() {
                @Override
                public void onEnd(MediaPlayer mediaPlayer) {
                    dataSync.action();
                }
            });
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing on destroy stops a pending timer from firing after the screen is gone.
        RxUtils.dispose(mDisposable);
    }

    private boolean getPreAtyData() {
        lId = getIntent().getIntExtra("KEY_LID", 0);
        mData = getIntent().getParcelableExtra("KEY_DATA");
        return mData != null && lId != 0;
    }

    private void play(View view) {
        RxUtils.dispose(mDisposable);
        // The next screen grows from a zero-size rectangle at this view's center, using the view's
        // measured width and height.
        ActivityOptionsCompat compat = ActivityOptionsCompat.makeScaleUpAnimation(view, view.getWidth() / 2, view.getHeight() / 2, 0, 0);
        Intent                intent = new Intent(mContext, AbcStep1PlayAty.class);
        intent.putExtra("KEY_LID", lId);
        intent.putExtra("KEY_DATA", mData);
        ActivityCompat.startActivity(mContext, intent, compat.toBundle());
        // Finishing here means pressing back on the next screen does not return to this intro.
        finish();
    }
}
