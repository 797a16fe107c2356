/*
 * Shows a full-screen background image and plays an intro clip before starting one of three
 * recognition screens chosen by RECOGNITION_TYPE. The 3-second timer and the end of the clip each
 * call action() on a SyncHelper that was created with the count 2 and play as its task. play opens
 * the chosen screen with a scale-up transition, passes KEY_WTID on and closes this screen.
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

/**
 * Describe：单词识别
 */

public class DcStep2Aty extends Base1PlayerAty {
  private int                wtId;
  private int                recognitionType;
  private Disposable         mDisposable;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (!getPreAtyData()) {
      ToastUtils.show("数据异常");
      finish();
      return;
    }
    ImageView view = new ImageView(mContext);
    view.setScaleType(ImageView.ScaleType.FIT_XY);
    view.setImageResource(R.drawable.dancishibie_bg);
    setContentView(view);
    SyncHelper helper = new SyncHelper(2, () -> play(view));
    RxUtils.dispose(mDisposable);
    mDisposable = Observable.timer(3000, TimeUnit.MILLISECONDS)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(getActivity().bindUntilEvent(ActivityEvent.DESTROY))
        .subscribe(aLong -> helper.action());
    playVoice(R.raw.item_dancishibie, new PlayerListener() {
      @Override public void onEnd(MediaPlayer mp) {
        helper.action();
      }
    });
  }

  private boolean getPreAtyData() {
    wtId = getIntent().getIntExtra("KEY_WTID", -1);
    recognitionType = getIntent().getIntExtra("RECOGNITION_TYPE", -1);
    // Both extras must be present, because play needs the type to pick a screen and the next
    // screen needs the id.
    return wtId != -1 && recognitionType != -1;
  }

  private void play(View v) {
    // Disposes the timer in case play runs before the timer has fired.
    RxUtils.dispose(mDisposable);
    // The transition grows from the centre of the background view, starting at zero size.
    ActivityOptionsCompat compat = ActivityOptionsCompat.makeScaleUpAnimation(v, v.getWidth() / 2,
            v.getHeight() / 2, 0, 0);
    Class clazz;
    Logger.t("recognitionType").d("recognitionType = " + recognitionType);
    switch (recognitionType) {
      case 1:
        clazz = DcStep2Type0Aty.class;
        break;
      case 2:
        clazz = DcStep2Type1Aty.class;
        break;
      case 3:
        clazz = DcStep2Type2Aty.class;
        break;
      // Types other than 1, 2 and 3 return without starting a screen or finishing, so this screen
      // stays open.
      default:
        return;
    }
    Bundle bundle = new Bundle();
    bundle.putInt("KEY_WTID", wtId);
    AtyUtils.startActivity(bundle,clazz,compat.toBundle());
    finish();
  }
}
