/*
 * Card-drill screen of this step. After the word id is validated, it plays background music and
 * requests the card data. On success it builds a swipeable card stack and shows a 5-to-1 countdown
 * overlay. When the countdown ends, a total-time ring timer starts, and one card is swiped left
 * automatically every 5 seconds while each new top card's voice plays. When the stack is cleared,
 * the data and word id move on to DcStep1Type0_1Aty, and this screen closes.
 */
package com.syvotix.english.children.ui.activity.v2;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvotix.english.children.R;
import com.syvotix.english.children.bean.v2.WordMemoryForCard;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.presenter.v2.DcPresenter;
import com.syvotix.english.children.ui.adapter.CardAdapter;
import com.syvotix.english.children.ui.view.CircularView;
import com.syvotix.english.children.ui.view.cardswipelayout.CardItemTouchHelperCallback;
import com.syvotix.english.children.ui.view.cardswipelayout.CardLayoutManager;
import com.syvotix.english.children.ui.view.cardswipelayout.CardRv;
import com.syvotix.english.children.ui.view.cardswipelayout.SwipeListenerAdapter;
import com.syvotix.english.children.util.RxUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DcStep1Type0_0Aty extends Base2PlayerAty {
    /**
     * Extra key under which mData is handed to the next screen; DataBean must be Serializable or
     * Parcelable for that putExtra to compile.
     */
    public static final String KEY_DATA = "KEY_DATA";
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.circular_view)
    CircularView mCircularView;
    @BindView(R.id.tv_timer)
    TextView mTvTimer;
    @BindView(R.id.rv_card)
    CardRv mCardRv;
    private int wtId;
    /**
     * Set only when the countdown overlay finishes; initRv reads it to decide whether cards may
     * start right away.
     */
    private boolean isPrepared;
    private WordMemoryForCard.DataBean mData;
    /**
     * Index of the card now on top; it starts at 0 and grows by one as each swipe starts.
     */
    private int itemIndex;
    private CardItemTouchHelperCallback mCardCallback;
    /**
     * Three separate subscriptions: mDisposable is the 5-second auto-swipe, mTimer the 10 ms ring
     * timer, and mPrepareTimer the 1-second countdown overlay.
     */
    private Disposable mDisposable;
    private Disposable mTimer;
    private DcPresenter mPresenter;
    private Disposable mPrepareTimer;

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // A missing KEY_WTID (-1) shows an error toast and closes the screen before the layout is
        // set.
        boolean canPlay = getPreAtyData();
        if (!canPlay) {
            ToastUtils.show( "数据异常" );
            finish();
            return;
        }
        setContentView( R.layout.aty_dc_setup1_play );
        ButterKnife.bind( this );
        init();
    }

    @Override
    protected boolean initFullscreen() {
        return true;
    }

    private boolean getPreAtyData() {
        wtId = getIntent().getIntExtra( "KEY_WTID", -1 );
        return wtId != -1;
    }

    private void init() {
        playBg( R.raw.bg_dancijiyi );//播放背景音乐

        mPresenter = new DcPresenter( mContext );
        itemIndex = 0;

        initView();
        initNetData();
    }

    private void initCountTimer() {
        RxUtils.dispose( mTimer );
        // Without card data there is nothing to time, so no ring timer starts.
        if (mData == null || mData.getShowList() == null) {
            return;
        }
        // Milliseconds allotted to each card; this matches the 5-second auto-swipe interval in
        // playCard.
        int dealTime = 5000;
        // total number of 10ms ticks for all cards
        int allTime = mData.getShowList().size() * dealTime / 10;
        // With n cards, the last auto-swipe happens at n×5 s, which is the same moment this timer
        // reaches zero.
        mTimer = Observable
                .interval( 10, TimeUnit.MILLISECONDS )
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() )
                .compose( this.getActivity().bindUntilEvent( ActivityEvent.DESTROY ) )
                .subscribe( l -> {
                            // The timer stops only after l passes allTime, so the tick where l
                            // equals allTime still shows 0.00 and 0%.
                            if (l > allTime) {
                                RxUtils.dispose( mTimer );
                                return;
                            }
                            // Remaining seconds are the remaining ticks divided by 100, and
                            // progress is the remaining fraction times 100; for example, with 4
                            // cards allTime is 2000, and at l = 500 the screen shows 15.00 and 75.
                            setAnimAndProgress( (allTime - l) / (1000f / 10), (int) ((1.0f - l * 1.0f / allTime) * 100) );
                        }
                );
    }

    @SuppressLint("SetTextI18n")
    private void addPrepareTimer() {
        // A large red number centred over the activity's content frame, added on top of the layout
        // and removed when the countdown ends.
        TextView mTextView = new TextView( this );
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT );
        lp.gravity = Gravity.CENTER;
        mTextView.setLayoutParams( lp );
        mTextView.setTextSize( 200 );
        mTextView.setTextColor( getResources().getColor( R.color.red ) );

        FrameLayout mFrameLayout = (FrameLayout) getWindow().getDecorView().findViewById( android.R.id.content );
        mFrameLayout.addView( mTextView );
        RxUtils.dispose( mPrepareTimer );
        // The first tick arrives 1 second after subscribing, so the overlay stays blank for that
        // first second.
        mPrepareTimer = Observable
                .interval( 1, 1, TimeUnit.SECONDS )
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() )
                .compose( this.getActivity().bindUntilEvent( ActivityEvent.DESTROY ) )
                .subscribe( l -> {
                    // Ticks l = 0..4 show 5 down to 1; tick l = 5, at 6 seconds, reaches 0 and
                    // starts the cards.
                    long showSecond = (5 - l);
                    if (showSecond <= 0) {
                        RxUtils.dispose( mPrepareTimer );
                        mFrameLayout.removeView( mTextView );
                        // isPrepared is set before playCard, so a later initRv call can also start
                        // cards immediately.
                        isPrepared = true;
                        initCountTimer();
                        playCard();
                    } else {
                        mTextView.setText( showSecond + "" );
                        // The scale animation is reloaded and restarted for each number, so every
                        // digit animates on its own.
                        AnimationSet mAnimationSet = (AnimationSet) AnimationUtils
                                .loadAnimation( mContext, R.anim.anim_scale_prepare_text );
                        mTextView.setAnimation( mAnimationSet );
                        mAnimationSet.start();
                    }
                } );
    }

    private void initNetData() {
        mPresenter.getWordMemoryForCard( wtId, new NetObserver<WordMemoryForCard>() {
            @Override
            public void onError( ExceptionHandle.ResponseThrowable ex ) {
                // On error, only the dialog is dismissed; no cards are built and no countdown
                // starts.
                dismissProgressDialog();
            }


            @Override
            protected void onStart() {
                // The callback given to the progress dialog finishes the activity, closing the
                // screen from the loading state.
                showProgressDialog( dialog -> {
                    finish();
                } );
            }

            @Override
            public void onNext( WordMemoryForCard wordMemoryForCard ) {
                int code = wordMemoryForCard.getCode();
                // Any response code other than 0 is treated as failure: the code is shown in a
                // toast and the screen closes.
                if (code != 0) {
                    ToastUtils.show( "数据异常 (" + code + ")" );
                    finish();
                    return;
                }
                mData = wordMemoryForCard.getData();
                flushData();
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
            }
        } );
    }

    /**
     * 刷新数据
     */
    private void flushData() {

        initRv();

        // The countdown is added after the stack is built, so it finishes only after mCardCallback
        // exists.
        addPrepareTimer();//添加卡片之前的计时
    }

    private void initRv() {

        // Returning here leaves mCardCallback null, so playCard later does nothing and the
        // countdown ends with no cards.
        if (mData == null || mData.getShowList() == null || mData.getShowList().size() == 0) {
            return;
        }
        // The adapter and swipe callback share this new list, so nothing they do to it touches
        // mData's list, which onEnd passes on.
        List<WordMemoryForCard.DataBean.ShowListBean> mList = new ArrayList<>( mData.getShowList() );

        CardAdapter mCardAdapter = new CardAdapter( mContext );
        mCardAdapter.setList( mList );
        mCardRv.setAdapter( mCardAdapter );
        mCardRv.setClipToPadding( false );

        mCardCallback = new CardItemTouchHelperCallback<>( mCardRv, mCardAdapter, mList );
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper( mCardCallback );
        // The layout manager receives the touch helper before the helper is attached to the same
        // RecyclerView.
        CardLayoutManager cardLayoutManager = new CardLayoutManager( mCardRv, itemTouchHelper );
        mCardRv.setLayoutManager( cardLayoutManager );
        itemTouchHelper.attachToRecyclerView( mCardRv );
        mCardCallback.setOnSwipedListener( new SwipeListenerAdapter() {
            @Override
            public void onStart( RecyclerView.ViewHolder viewHolder, int position ) {
                super.onStart( viewHolder, position );

                // The index moves to the card below the one being swiped, and that card's voice
                // plays only while the index is still inside the list; after the last card it
                // equals the size and no sound plays.
                itemIndex++;
                if (itemIndex < mData.getShowList().size()) {
                    String path = "http://media.example" + (mData.getShowList().get( itemIndex )).getVoice_url();
                    playVoice( path, null );
                }
            }

            @Override
            public void onSwiped( RecyclerView.ViewHolder viewHolder, Object o, int direction ) {
            }

            @Override
            public void onSwipedClear() {
                // Stops the auto-swipe before leaving, so no swipe fires on an empty stack.
                RxUtils.dispose( mDisposable );
                onEnd();
            }
        } );

        // Cards start here only if the countdown has already finished; otherwise the countdown's
        // final tick starts them.
        if (isPrepared) {
            playCard();
        }
    }

    private void playCard() {
        // There is nothing to swipe when initRv returned early.
        if (mCardCallback == null) {
            return;
        }

        RxUtils.dispose( mDisposable );
        // The first auto-swipe comes 5 seconds after this call; every later tick swipes the top
        // card left, passing 300 to the callback.
        mDisposable = Observable
                .interval( 5000, TimeUnit.MILLISECONDS )
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() )
                .compose( this.getActivity().bindUntilEvent( ActivityEvent.DESTROY ) )
                .subscribe( l -> mCardCallback.handleCardSwipe( ItemTouchHelper.LEFT, 300 ) );
        // Turns manual touch off on the card list while the cards are being swiped automatically.
        mCardRv.setManualTouch( false );

        // Plays the voice of the card at itemIndex, which is 0 on the first call; the card's
        // voice_url is appended to a fixed host.
        String path = "http://media.example" + (mData.getShowList().get( itemIndex )).getVoice_url();
        playVoice( path, null );
    }

    private void onEnd() {
        // Sends the full card data and the word id to the next step, then finishes so Back does
        // not return to the drill.
        Intent mIntent = new Intent( this, DcStep1Type0_1Aty.class );
        mIntent.putExtra( KEY_DATA, mData );
        mIntent.putExtra( "KEY_WTID", wtId );
        startActivity( mIntent );
        finish();
    }

    /**
     * 设置动画并且显示进度
     */
    @SuppressLint("SetTextI18n")
    public void setAnimAndProgress( final float time, final int progress ) {
        // Negative values, which can only come from a caller outside the ring timer, are ignored.
        if (time < 0 || progress < 0) {
            return;
        }
        mCircularView.setPercentage( progress );
        // String.format with no locale uses the device's default locale, so the decimal separator
        // can be a comma.
        String showTime = String.format( "%.2f", time );
        mTvTimer.setText( showTime + "" );
    }

    private void initView() {
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked( View view ) {
        // The back icon is the only bound click, and it behaves like the system Back key.
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
        }
    }
}
