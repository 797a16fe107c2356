/*
 * Shows a full-screen background image for the second letter-practice step, then opens the play
 * screen. The lesson id comes from the launching intent, and the screen closes at once if it is
 * missing. A 3-second timer, the end of the guide audio and a successful practice-list fetch each
 * call action on one SyncHelper, which is built with a count of 3 and play as its callback. play
 * then launches AbcStep2PlayAty with a scale-up animation and hands over the id and the fetched
 * data.
 */
package com.syvotix.english.children.index.home.letter;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;
import android.widget.ImageView;

import com.syvotix.english.children.R;
import com.syvotix.english.children.base.Base1PlayerAty;
import com.syvotix.english.children.bean.token_version.BaseBean;
import com.syvotix.english.children.bean.token_version.Child_V2_GetLetterPracticeList;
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

import java.util.concurrent.TimeUnit;

/**
 * 第二步 听单词指令，图片放大消失并进入下一场景。
 */
public class AbcStep2Aty extends Base1PlayerAty {
    /**
     * Extras key under which the fetched practice list is passed to the play screen.
     */
    public static final String KEY_DATA = "KEY_DATA";
    private AbcPresenter mPresenter;
    /**
     * Zero means the intent carried no lesson id.
     */
    private int lId;
    private SyncHelper mHelper;
    /**
     * Set only when the fetch returns error code 0.
     */
    private Child_V2_GetLetterPracticeList mData;
    private Disposable mDisposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The image is built in code because the same view is the origin of the scale-up
        // transition in play.
        ImageView image = new ImageView(mContext);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setImageResource(R.drawable.dancirenzhi_bg);
        setContentView(image);

        // The check runs before the helper and the request are created, so an invalid launch
        // starts neither.
        if (!getPreAtyData()) {
            finish();
            return;
        }

        // 计时、音频、网络数据三者都完成后才进入下一场景
        mHelper = new SyncHelper(3, () -> play(image));
        initNetData();

        RxUtils.dispose(mDisposable);
        // 背景图至少显示3s
        mDisposable = Observable.timer(3000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getActivity().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(aLong -> mHelper.action());
        // 播放引导音频
        playVoice(R.raw.item_dancirenzhi, new PlayerListener() {
            @Override
            public void onEnd(MediaPlayer mp) {
                mHelper.action();
            }
        });
    }

    private void initNetData() {
        if (mPresenter == null) {
            mPresenter = new AbcPresenter(this);
        }
        // The id is sent as text, so 12 becomes "12".
        mPresenter.getGetLetterPracticeList(lId + "", new NetObserver<BaseBean<Child_V2_GetLetterPracticeList>>() {
            @Override
            public void onError(ExceptionHandle.ResponseException e) {
                ToastUtils.show("网络出错");
                // This path closes the screen and never calls action.
                finish();
            }

            @Override
            public void onNext(BaseBean<Child_V2_GetLetterPracticeList> body) {
                int errorCode = body.getErrorCode();
                // Any other code, such as 5, shows "数据异常 (5)" and closes the screen.
                if (errorCode == 0) {
                    mData = body.getBody();
                    mHelper.action();
                } else {
                    ToastUtils.show("数据异常 (" + errorCode + ")");
                    finish();
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 获取上个页面数据
     */
    private boolean getPreAtyData() {
        Intent intent = getIntent();
        // The default of 0 makes a missing extra look like an invalid id.
        lId = intent.getIntExtra("KEY_LID", 0);
        return lId != 0;
    }

    /**
     * 进入下一场景
     */
    private void play(View image) {
        // The timer is disposed so it cannot fire once the next screen is starting.
        RxUtils.dispose(mDisposable);
        // The scale-up starts at the centre of the image with zero size, so a 1080x1920 view grows
        // from (540, 960).
        ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(image,
                image.getWidth() / 2, image.getHeight() / 2, 0, 0);
        Bundle extras = new Bundle();
        extras.putInt("KEY_LID", lId);
        extras.putParcelable(KEY_DATA, mData);
        AtyUtils.startActivity(extras, AbcStep2PlayAty.class, options.toBundle());
        // Closing here means Back from the play screen does not return to this one.
        finish();
    }
}
