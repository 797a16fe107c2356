/*
 * Shows a full-screen intro picture for a letter, then opens AbcStep2PlayAty with that letter's
 * practice data. onCreate reads the letter id, starts a three-second timer, plays an intro sound
 * and requests the practice list; each of these reports to one shared SyncHelper, whose callback
 * runs play. A missing id, a network error or a non-zero response code finish the activity
 * instead, so the next screen is not opened.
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
import com.syvotix.english.children.bean.v2.GetLetterPracticeList;
import com.syvotix.english.children.listener.PlayerListener;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.presenter.v2.AbcPresenter;
import com.syvotix.english.children.util.RxUtils;
import com.syvotix.english.children.util.SyncHelper;
import com.syvotix.english.children.util.ToastUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class AbcStep2Aty extends BasePlayerAty {

    /**
     * Extra key under which play passes the fetched practice data to the next screen.
     */
    public static final String KEY_DATA = "KEY_DATA";

    private SyncHelper mHelper;
    /**
     * Letter id read from the KEY_LID extra; zero means it was absent.
     */
    private int lId;
    private GetLetterPracticeList.DataBean mData;
    private AbcPresenter mPresenter;
    private Disposable mDisposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ImageView view = new ImageView(mContext);
        view.setImageResource(R.drawable.dancirenzhi_bg);
        setContentView(view);
        if (!getPreAtyData()) {
            finish();
            return;
        }
        // Moves on once the timer, the voice and the network request have all finished
        mHelper = new SyncHelper(3, () -> play(view));
        initNetData();
        RxUtils.dispose(mDisposable);
        // The timer keeps the picture up for at least three seconds even when the sound and the
        // request finish quickly; bindUntilEvent ends it if the activity is destroyed first.
        mDisposable = Observable.timer(3000L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getActivity().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(aLong -> mHelper.action());
        playVoice(R.raw.item_dancirenzhi, new PlayerListener() {
            @Override
            public void onEnd(MediaPlayer mp) {
                mHelper.action();
            }
        });
    }

    private void initNetData() {
        if (mPresenter == null) mPresenter = new AbcPresenter(mContext);
        // The id goes to the presenter as a string, so a letter id of 12 is sent as "12".
        mPresenter.getGetLetterPracticeList("" + lId, new NetObserver<GetLetterPracticeList>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                // On failure only the toast and finish happen and action is never called, so play
                // cannot run from this request.
                ToastUtils.show("网络出错");
                finish();
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(GetLetterPracticeList getLetterPracticeList) {
                int code = getLetterPracticeList.getCode();
                // A non-zero code closes the screen without counting this step, so play is never
                // reached for this response.
                if (code != 0) {
                    ToastUtils.show("数据异常 (" + code + ")");
                    finish();
                    return;
                }
                // mData must be set before action, because that call may be the last report and
                // run play, which puts mData into the intent.
                mData = getLetterPracticeList.getData();

                mHelper.action();
            }
        });
    }

    private boolean getPreAtyData() {
        Intent intent = getIntent();
        // A missing extra yields the default 0, which the check below treats as no letter.
        lId = intent.getIntExtra("KEY_LID", 0);
        return lId != 0;
    }

    private void play(View view) {
        RxUtils.dispose(mDisposable);
        // The new screen scales up from the picture's centre with zero starting size; for a 1080
        // by 1920 view it grows from the point 540, 960.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(view, view.getWidth() / 2, view.getHeight() / 2, 0, 0);
        Intent intent = new Intent(mContext, AbcStep2PlayAty.class);
        intent.putExtra("KEY_LID", lId);
        intent.putExtra(KEY_DATA, mData);
        ActivityCompat.startActivity(mContext, intent, options.toBundle());
        // This screen finishes right after starting the next, so going back does not return to the
        // intro picture.
        finish();
    }

}
