/*
 * Entry screen of this step. It checks the incoming ids, shows a full-screen background image, and
 * waits for both a 3-second timer and an intro sound to end. When both have ended, it picks the
 * next activity from the memory type, forwards the word id with a scale-up transition, and closes
 * itself.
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

public class DcStep1Aty extends BasePlayerAty {
    /**
     * Both extras default to -1 when absent, and -1 is treated as invalid.
     */
    private int wtId;
    private int memoryType;
    private Disposable mDisposable;

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // If either extra is missing, the screen shows an error toast and closes before any layout
        // or sound starts.
        boolean canPlay = getPreAtyData();
        if (!canPlay) {
            ToastUtils.show( "数据异常" );
            finish();
            return;
        }
        // The image view is the entire content view, and it also serves as the origin view for the
        // exit transition.
        ImageView mImageView = new ImageView( mContext );
        mImageView.setImageResource( R.drawable.dancijiyi_bg );
        setContentView( mImageView );

        // continue only after both the 3s delay and the intro voice have finished
        SyncHelper helper = new SyncHelper( 2, () -> play( mImageView ) );
        RxUtils.dispose( mDisposable );
        mDisposable = Observable
                .timer( 3000, TimeUnit.MILLISECONDS )
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() )
                .compose( getActivity().bindUntilEvent( ActivityEvent.DESTROY ) )
                .subscribe( l -> helper.action() );
        playVoice( R.raw.item_dancijiyi, new PlayerListener() {
            @Override
            public void onEnd( MediaPlayer mediaPlayer ) {
                helper.action();
            }
        } );
    }

    private boolean getPreAtyData() {
        wtId = getIntent().getIntExtra( "KEY_WTID", -1 );
        memoryType = getIntent().getIntExtra( "MEMORY_TYPE", -1 );
        return wtId != -1 && memoryType != -1;
    }

    private void play( View v ) {
        // Clears the timer subscription, which has either already fired or is no longer needed
        // once the transition starts.
        RxUtils.dispose( mDisposable );
        // The next screen grows from the image's centre, starting at size 0x0.
        ActivityOptionsCompat compat = ActivityOptionsCompat.makeScaleUpAnimation( v, v.getWidth() / 2, v.getHeight() / 2, 0, 0 );

        ToastUtils.showOnDebug( "memoryType = " + memoryType );
        Logger.t( "memoryType" ).d( "memoryType = " + memoryType );
        Intent mIntent;
        // Only memoryType 1 opens the card screen; every other non -1 value, such as 0 or 2, opens
        // DcStep1Type1Aty.
        if (memoryType == 1) {
            mIntent = new Intent( this, DcStep1Type0_0Aty.class );
        } else {
            mIntent = new Intent( this, DcStep1Type1Aty.class );
        }
        // Only the word id is forwarded, and the memory type is not passed on.
        mIntent.putExtra( "KEY_WTID", wtId );
        ActivityCompat.startActivity( this, mIntent, compat.toBundle() );
        // Finishing here keeps Back on the next screen from returning to this intro.
        finish();
    }
}
