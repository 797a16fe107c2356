/*
 * Intermediate screen for word recognition: it shows a full-screen background image, plays an
 * intro clip, then opens one of three recognition activities chosen by the RECOGNITION_TYPE extra.
 * play is handed to a SyncHelper created with a count of 2. Both a three-second timer and the
 * clip's end report to that helper, after which the chosen screen opens with a scale-up animation
 * and this one finishes.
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
import com.syvotix.english.children.listener.PlayerListener;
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
 * 单词识别── 中间界面
 */
public class DcStep2Aty extends BasePlayerAty {
	private int wtId;
	private int recognitionType;
	private Disposable mDisposable;

	@Override
	protected void onCreate (@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!getPreAtyData()) {
			ToastUtils.show("数据异常");
			finish();
			return;
		}

		ImageView imageView = new ImageView(mContext);
		imageView.setImageResource(R.drawable.dancishibie_bg);
		setContentView(imageView);

		SyncHelper syncHelper = new SyncHelper(2, () -> play(imageView));
		RxUtils.dispose(mDisposable);
		mDisposable = Observable.timer(3000, TimeUnit.MILLISECONDS)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.compose(getActivity().bindUntilEvent(ActivityEvent.DESTROY))
				.subscribe(n -> syncHelper.action());
		playVoice(R.raw.item_dancishibie, new PlayerListener() { @Override public void onEnd (MediaPlayer mp) {syncHelper.action();} });

	}

	private boolean getPreAtyData () {
		wtId = getIntent().getIntExtra("KEY_WTID", -1);
		recognitionType = getIntent().getIntExtra("RECOGNITION_TYPE", -1);
		// Both extras are required; if either is missing it reads as -1 and the screen closes.
		return wtId != -1 && recognitionType != -1;
	}

	private void play (View view) {
		// Disposing the timer first stops it from reporting again once navigation has begun.
		RxUtils.dispose(mDisposable);
		// The new screen grows from the image's centre, starting at zero size.
		ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeScaleUpAnimation(view, view.getWidth() / 2, view.getHeight() / 2, 0, 0);
		ToastUtils.showOnDebug("recognitionType = " + recognitionType);
		Logger.t("recognitionType").d("recognitionType = " + recognitionType);
		Class clz = null;
		// Types 1 to 3 map to the three recognition screens. Any other value returns without
		// navigating, leaving this screen open.
		switch (recognitionType) {
			case 1:
				clz = DcStep2Type0Aty.class;
				break;
			case 2:
				clz = DcStep2Type1Aty.class;
				break;
			case 3:
				clz = DcStep2Type2Aty.class;
				break;
			default:
				return;
		}
		Intent intent = new Intent(this, clz);
		intent.putExtra("KEY_WTID", wtId);
		ActivityCompat.startActivity(this, intent, optionsCompat.toBundle());
		// Finishing here means Back from the next screen skips this intermediate one.
		finish();
	}
}
