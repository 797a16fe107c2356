/*
 * Shows an intro picture while three things run side by side: the word list for the id in the
 * intent is fetched, an intro clip plays, and a 3 s timer counts down. Each of the three calls
 * action() on one SyncHelper created with a count of 3. The helper's callback hands the list to
 * DcStep0PlayAty with a scale-up transition and closes this screen. A missing id, a failed request
 * or a non-zero response code shows a toast and finishes the screen instead.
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
import com.syvotix.english.children.bean.v2.WordList;
import com.syvotix.english.children.listener.PlayerListener;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.presenter.v2.DcPresenter;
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

public class DcStep0Aty extends BasePlayerAty {
    /**
     * Extra key under which the word list is handed on; DcStep0PlayAty reads it back with this
     * same constant.
     */
    public static final String KEY_WORDLISTBEAN = "KEY_WORDLISTBEAN";
    private DcPresenter                    mPresenter;
    private int wtId;
    private SyncHelper                     mHelper;
    private Disposable                     mDisposable;
    private List<WordList.DataBean.WordListBean> mList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if( ! getPreAtyData()){
            ToastUtils.show("数据异常");
            finish();
            return;
        }
        ImageView      mImg0Iv     = new ImageView(mContext);
        mImg0Iv.setImageResource(R.drawable.dancigendu_bg);
        setContentView(mImg0Iv);

        // The picture view is captured so play() can start the scale-up transition from it.
        mHelper = new SyncHelper(3, () -> {
            play(mImg0Iv);
        });

        initNetData();

        //播放音频, 如果达到3s未播放完, 直接跳页面
        RxUtils.dispose(mDisposable);
        // Any earlier timer is disposed first. The subscription is tied to DESTROY so it cannot
        // fire into a destroyed activity, and play() disposes it again once the transition starts.
        mDisposable = Observable.timer(3000,TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getActivity().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(aLong -> {
                    mHelper.action();
                });

        playVoice(R.raw.item_dancigendu, new PlayerListener(){
            @Override
            public void onEnd(MediaPlayer mediaPlayer) {
                mHelper.action();
            }
        });
    }

    private void initNetData() {
        if(mPresenter == null) mPresenter = new DcPresenter(mContext);
        mPresenter.getWordList(wtId, new NetObserver<WordList>() {
            @Override
            public void onNext(WordList bean) {
                // A non-zero code is handled like a network error: toast and close, without
                // setting mList or calling the helper.
                if(bean.getCode() != 0){
                    ToastUtils.show("数据异常");
                    finish();
                    return;
                }
                mList = bean.getData().getWordList();

                mHelper.action();
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                ToastUtils.show("数据异常");
                finish();
            }

            @Override
            public void onComplete() {}
        });
    }

    /**
     * -1 is the default when the extra is absent, so it marks missing data and makes onCreate
     * close the screen.
     */
    private boolean getPreAtyData() {
        wtId = getIntent().getIntExtra("KEY_WTID", -1);
        return wtId != -1;
    }

    /**
     跳转到跟读播放页面, 缩放动画
     */
    private void play(View view) {
        RxUtils.dispose(mDisposable);

        // The scale-up grows from the picture's centre with zero start size; for a 1080×1920 view
        // it starts at (540, 960).
        ActivityOptionsCompat compat = ActivityOptionsCompat.makeScaleUpAnimation(
                view, view.getWidth()/2 ,view.getHeight()/2,0,0);
        Intent intent = new Intent(this, DcStep0PlayAty.class);
        intent.putExtra("KEY_WTID", wtId);
        // The list travels as a parcelable array list, which DcStep0PlayAty reads with
        // getParcelableArrayListExtra under the same key.
        intent.putParcelableArrayListExtra(KEY_WORDLISTBEAN, (ArrayList) mList);
        ActivityCompat.startActivity(this, intent, compat.toBundle());
        // Finishing right after the start removes this intro from the back stack, so going back
        // from the play screen does not return here.
        finish();
    }

}
