/*
 * Intro screen that shows a fixed background image, plays a prompt sound, and then opens
 * AbcStep1PlayAty with the same letter data. Two events feed a SyncHelper built with the count 2
 * and the play call: a three-second timer and the end of the prompt sound. Each event calls
 * syncer.action. play cancels the timer, starts the next screen with a scale-up animation and
 * finishes this one.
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
import com.syvotix.english.children.listener.PlayerListener;
import com.syvotix.english.children.util.RxUtils;
import com.syvotix.english.children.util.SyncHelper;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class AbcStep1Aty extends BasePlayerAty {

    private GetLetterByLID.DataBean mData;
    private int lId;
    private Disposable mDisposable;

    @Override
    protected void onCreate(@Nullable Bundle args) {
        super.onCreate(args);

        ImageView iv = new ImageView(mContext);
        iv.setImageResource(R.drawable.fayinlianxi_bg);
        setContentView(iv);
        if (!getPreAtyData()) {
            finish();
            return;
        }
        SyncHelper syncer = new SyncHelper(2, () -> play(iv));
        // Disposing any earlier subscription before assigning keeps at most one pending timer in
        // mDisposable.
        RxUtils.dispose(mDisposable);
        mDisposable = Observable
                .timer(3000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getActivity().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(aLong -> syncer.action());

        playVoice(R.raw.item_fayinlianxi, new PlayerListener() {
            @Override
            public void onEnd(MediaPlayer mp) {
                syncer.action();
            }
        });
    }

    private boolean getPreAtyData() {
        lId = getIntent().getIntExtra("KEY_LID", 0);
        mData = getIntent().getParcelableExtra("KEY_DATA");
        // Returns false when the data extra is missing or lId has its default 0.
        return mData != null && lId != 0;
    }

    private void play(View v) {
        // Cancelling the timer here keeps it from calling syncer once play has run.
        RxUtils.dispose(mDisposable);
        // The animation grows from zero size at the image's centre; a view 1920 wide and 1080 high
        // starts at (960, 540).
        ActivityOptionsCompat opts = ActivityOptionsCompat.makeScaleUpAnimation(v,
                v.getWidth() / 2, v.getHeight() / 2,
                0, 0);
        Intent in = new Intent(mContext, AbcStep1PlayAty.class);
        in.putExtra("KEY_LID", lId);
        in.putExtra("KEY_DATA", mData);
        ActivityCompat.startActivity(mContext, in, opts.toBundle());

        // Finishing takes this intro off the back stack, so leaving the practice screen does not
        // return here.
        finish();
    }
}
