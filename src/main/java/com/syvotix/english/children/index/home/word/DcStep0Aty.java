/*
 * Shows a full-screen background while three things finish: loading the word list for the chosen
 * category, a 3-second timer and an intro voice clip. It then opens DcStep0PlayAty with that list
 * and closes. The category id arrives in the intent under DcListAty.KEY_WTID, and without it the
 * screen closes at once. The network response, the timer and the voice's end callback each call
 * action on a SyncHelper created for three actions, and its callback calls play.
 */
package com.syvotix.english.children.index.home.word;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;
import android.widget.ImageView;

import com.syvotix.english.children.R;
import com.syvotix.english.children.base.Base1PlayerAty;
import com.syvotix.english.children.bean.token_version.BaseBean;
import com.syvotix.english.children.bean.token_version.Child_V2_WordList;
import com.syvotix.english.children.listener.PlayerListener;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.util.AtyUtils;
import com.syvotix.english.children.util.RxUtils;
import com.syvotix.english.children.util.SyncHelper;
import com.syvotix.english.children.util.ToastUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DcStep0Aty extends Base1PlayerAty {


    /**
     * Extra key under which the word list is passed to DcStep0PlayAty.
     */
    public static final String KEY_WORDLISTBEAN = "KEY_WORDLISTBEAN";
    private List<Child_V2_WordList.WordListBean> mList;
    private int wtId;
    private DcPresenter mPresenter;
    private SyncHelper mHelper;
    private Disposable mDisposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This check must run first because initNetData sends wtId.
        if (!getPreAtyData()) {
            ToastUtils.show("数据异常");
            finish();
            return;
        }

        // The whole layout is this one stretched ImageView, which play also uses as the origin of
        // the transition.
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(R.drawable.dancigendu_bg);
        setContentView(imageView);

        // Moves on once the word list, the minimum delay and the intro voice have all finished
        mHelper = new SyncHelper(3, () -> {
            play(imageView);
        });
        // mHelper is built before the request, the timer and the voice start, because each of them
        // calls mHelper.action().
        initNetData();

        // Disposes any earlier timer before mDisposable is replaced. bindUntilEvent also ends the
        // timer when the activity is destroyed.
        RxUtils.dispose(mDisposable);
        mDisposable = Observable.timer(3000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getActivity().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(aLong -> mHelper.action());

        // The voice counts toward the three actions only when it ends, not when it starts.
        playVoice(R.raw.item_dancigendu, new PlayerListener() {
            @Override
            public void onEnd(MediaPlayer mp) {
                mHelper.action();
            }
        });
    }

    private void initNetData() {
        // Created on first use and then kept, so a repeat call reuses the same presenter.
        if (mPresenter == null) mPresenter = new DcPresenter(this);
        mPresenter.getWordList(wtId, new NetObserver<BaseBean<Child_V2_WordList>>() {
            @Override
            public void onError(ExceptionHandle.ResponseException e) {
                // mHelper.action() is not called on failure; the screen closes instead.
                ToastUtils.show("数据异常");
                finish();
            }

            @Override
            public void onNext(BaseBean<Child_V2_WordList> baseBean) {
                int errorCode = baseBean.getErrorCode();
                if (errorCode != 0) {
                    ToastUtils.show("数据异常");
                    finish();
                    return;
                }
                // Stored before action() so the list is in place when play packs it.
                mList = baseBean.getBody().getWordList();
                mHelper.action();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private boolean getPreAtyData() {
        // -1 marks a missing extra, so a real id of -1 would also be refused.
        wtId = getIntent().getIntExtra(DcListAty.KEY_WTID, -1);
        return wtId != -1;
    }

    private void play(View view) {
        // Ends the timer subscription before leaving the screen.
        RxUtils.dispose(mDisposable);
        // Scales up from the view's centre: a 1920x1080 view starts at (960, 540) from a 0x0 size.
        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeScaleUpAnimation(view, view.getWidth() / 2, view.getHeight() / 2, 0, 0);
        Bundle bundle = new Bundle();
        bundle.putInt(DcListAty.KEY_WTID, wtId);
        // The cast requires the list to be an ArrayList whose beans are Parcelable.
        bundle.putParcelableArrayList(KEY_WORDLISTBEAN, (ArrayList<? extends Parcelable>) mList);
        AtyUtils.startActivity(bundle, DcStep0PlayAty.class, optionsCompat.toBundle());
        // Finishing removes this screen from the back stack, so pressing back in the next screen
        // skips it.
        finish();
    }

}
