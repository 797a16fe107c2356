/*
 * Shows a full-screen background image, plays an intro voice and, once both a 3-second timer and
 * that voice have finished, opens the next word-memory screen. onCreate first reads the KEY_WTID
 * and MEMORY_TYPE extras and closes with a toast if either one is missing. The timer and the
 * voice's end callback each call helper.action(), and play then picks the next activity from
 * memoryType and starts it with a scale-up animation from the image's centre.
 */
package com.syvotix.english.children.index.home.word;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;
import android.widget.ImageView;

import com.syvotix.english.children.R;
import com.syvotix.english.children.base.Base1PlayerAty;
import com.syvotix.english.children.listener.PlayerListener;
import com.syvotix.english.children.util.AtyUtils;
import com.syvotix.english.children.util.RxUtils;
import com.syvotix.english.children.util.SyncHelper;
import com.syvotix.english.children.util.ToastUtils;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class DcStep1Aty extends Base1PlayerAty {

    /**
     * Word-test id from the caller, passed on unchanged to the next screen.
     */
    private int wtId;
    /**
     * A value of 1 leads to DcStep1Type0_0Aty; any other value leads to DcStep1Type1Aty.
     */
    private int memoryType;

    private Disposable mDisposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getIntExtra returns -1 when an extra is absent, and that -1 is taken as missing data.
        if (!getPreAtyData()) {
            ToastUtils.show("数据异常");
            finish();
            return;
        }

        final ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(R.drawable.dancijiyi_bg);
        setContentView(imageView);

        //计时结束且语音播完后才跳转
        SyncHelper helper = new SyncHelper(2, () -> play(imageView));

        // Disposes any earlier timer before a new one replaces it.
        RxUtils.dispose(mDisposable);
        // Bound to DESTROY so the timer can't trigger the jump after the activity is gone.
        mDisposable = Observable.timer(3000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getActivity().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(o -> helper.action());

        // The voice's end event is the second of the two calls the helper waits for.
        playVoice(R.raw.item_dancijiyi, new PlayerListener() {
            @Override
            public void onEnd(MediaPlayer mp) {
                helper.action();
            }
        });
    }

    private boolean getPreAtyData() {
        wtId = getIntent().getIntExtra("KEY_WTID", -1);
        memoryType = getIntent().getIntExtra("MEMORY_TYPE", -1);

        return !(wtId == -1 || memoryType == -1);
    }

    private void play(View imageView) {
        RxUtils.dispose(mDisposable);
        // Starts the animation at the view's centre, for example 540,960 on a 1080x1920 view, with
        // zero initial width and height.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(imageView, imageView.getWidth() / 2, imageView.getHeight() / 2, 0, 0);

        Logger.t("memoryType").d("memoryType = " + memoryType);
        Class<?> cls = memoryType == 1 ? DcStep1Type0_0Aty.class : DcStep1Type1Aty.class;

        Bundle bundle = new Bundle();
        bundle.putInt("KEY_WTID", wtId);
        AtyUtils.startActivity(bundle, cls, options.toBundle());
        // Finishing removes this intro screen, so Back from the next screen doesn't return to it.
        finish();
    }
}
