/*
 * Shows a full-screen background image for a letter, waits for both a three-second timer and an
 * intro voice clip to finish, then opens AbcStep1PlayAty with a scale-up transition and closes
 * itself. The letter id and letter data arrive as intent extras and are passed on unchanged under
 * the same keys. If either extra is missing, the screen finishes before any timer or voice starts.
 * The timer is bound to the DESTROY event, so it stops if the screen is destroyed early.
 */
package com.syvotix.english.children.index.home.letter;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;
import android.widget.ImageView;

import com.syvotix.english.children.R;
import com.syvotix.english.children.base.Base1PlayerAty;
import com.syvotix.english.children.bean.token_version.Child_V2_GetLetterByLID;
import com.syvotix.english.children.listener.PlayerListener;
import com.syvotix.english.children.util.AtyUtils;
import com.syvotix.english.children.util.RxUtils;
import com.syvotix.english.children.util.SyncHelper;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class AbcStep1Aty extends Base1PlayerAty {

    private Child_V2_GetLetterByLID mData;
    private int lId;
        private Disposable mDisposable;

        @Override
        protected void onCreate( @Nullable Bundle savedInstanceState ) {
                super.onCreate(savedInstanceState);

                // The image view is both the whole content and the view that play() uses as the
                // origin of the scale-up transition.
                ImageView iv = new ImageView(mContext);
                iv.setImageResource(R.drawable.fayinlianxi_bg);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                setContentView(iv);

                if (!getPreAtyData()) {
                        finish();
                        return;
                }

//                计时和语音都结束后跳转
                SyncHelper synchelper = new SyncHelper(2, () -> {
                        play(iv);
                });

                // The timer below and the voice's onEnd each call synchelper.action() once, so
                // play runs only after both have reported.
                RxUtils.dispose(mDisposable);
                /** 背景图片显示三秒， 同时播放语音，  两者都完成后跳转 */
                mDisposable = Observable
                        .timer(3000, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(getActivity().bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(
                                againTime -> {
                                        synchelper.action();
                                }
                        );

                playVoice(R.raw.item_fayinlianxi, new PlayerListener() {
                        @Override
                        public void onEnd( MediaPlayer player ) {
                                synchelper.action();
                        }
                });
        }

        private boolean getPreAtyData() {
                // 0 is the default for a missing extra, so an id of 0 counts as missing in the
                // check below.
                lId = getIntent().getIntExtra("KEY_LID", 0);
                mData = getIntent().getParcelableExtra("KEY_DATA");

                return mData != null && lId != 0;
        }

        private void play( View view ) {

                // Releases the timer subscription before leaving, since the timer has no further
                // use.
                RxUtils.dispose(mDisposable);
                // The transition grows from the centre of the background (width/2, height/2),
                // starting at size 0 x 0.
                ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeScaleUpAnimation(view,
                        view.getWidth() / 2, view.getHeight() / 2, 0, 0);

                Bundle data = new Bundle();
                data.putInt("KEY_LID", lId);
                data.putParcelable("KEY_DATA", mData);

                // The keys KEY_LID and KEY_DATA must match what AbcStep1PlayAty.getPreAtyData
                // reads. finish() then removes this screen, so going back does not return to it.
                AtyUtils.startActivity(data, AbcStep1PlayAty.class, optionsCompat.toBundle());
                finish();

        }

}
