/*
 * Shows the result of a recorded session: onCreate reads the question id, the recorded results and
 * an image path from the launching Intent, uploads the results through EnlightenPresenter, and
 * shows their integer average as the score. The upload's reply supplies the share link. Sharing
 * stays blocked until postFile has succeeded. A grid of share targets uses that link, the score
 * and the image. Buttons close the screen, post a BACK2STORY_LIST event or open BuyMenuAty, and
 * each tap is reported to MobclickAgent.
 */
package com.syvotix.english.children.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvotix.english.children.R;
import com.syvotix.english.children.index.IndexAty;
import com.syvotix.english.children.index.mine.buy_course.BuyMenuAty;
import com.syvotix.english.children.bean.EndLearnedBean;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.RecordUploadJsonBean;
import com.syvotix.english.children.listener.U_ShareListener;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.presenter.EnlightenPresenter;
import com.syvotix.english.children.ui.adapter.ShareAdapter;
import com.syvotix.english.children.ui.view.DesignBtnView;
import com.syvotix.english.children.util.RxBus;
import com.syvotix.english.children.util.TimeUtils;
import com.syvotix.english.children.util.TipUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.syvotix.english.children.util.sdk3rd.U_ShareUtils;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

@SuppressLint("SetTextI18n")
public class HomeGSGD_ResultActivity extends BaseActivity
{
	@BindView(R.id.gsgd_result_back) ImageView		mBackIv;
	@BindView(R.id.gsgd_result_fen) TextView		mTextView;
	@BindView(R.id.gsgd_result_jixu) DesignBtnView	mJiXuView;
	@BindView(R.id.gsgd_result_one2one) DesignBtnView	mOne2OneView;
	@BindView(R.id.rlv_share) RecyclerView			mRecyclerView;
	private ArrayList<RecordUploadJsonBean>			mJsonBeanList;
	private String									mImgPath;
	private int										mQid;
	private EnlightenPresenter						mPresenter;
	private int										mV;
	private String									mShareLink;
	/**
	 * postFile keeps one retry budget across all its calls, including calls made from a share tap.
	 * mTryAgain counts down from fTryTime and is never reset, so failures trigger at most ten
	 * automatic retries over the activity's life.
	 */
	private final int								fTryTime	= 10;
	private int										mTryAgain	= fTryTime;
	/**
	 * Cleared while a share is in flight and set again by the share listener's result, error or
	 * cancel callback, so repeated taps don't open several share screens.
	 */
	private boolean									clickable	= true;
	ShareAdapter									mShareAdapter;
	
	@Override protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		getPreAtyData();
		// getPreAtyData fills both values from the Intent, and a missing qid defaults to -1.
		// Either check closes the screen before any layout or upload happens.
		if (mQid == -1 || mJsonBeanList == null)
		{
			ToastUtils.show( "数据异常" );
			finish();
			return;
		}
		mPresenter = new EnlightenPresenter( mContext );
		setContentView( R.layout.aty_gsgd_result );
		ButterKnife.bind( this );
		// The upload starts before the views are filled. The score in initView is computed locally
		// and does not wait for the reply.
		postFile();
		initView();
		initData();
	}
	
	private void postFile()
	{
		mPresenter.postEndLearnedBean( IndexAty.CATE_ID_GSGD, mQid, mJsonBeanList, new NetObserver<EndLearnedBean>() {
			@Override public void onError( ExceptionHandle.ResponseThrowable e )
			{
				Logger.e( e.getMessage() );
				dismissProgressDialog();
				// Example: the first failure drops mTryAgain from 10 to 9 and the toast shows
				// attempt 1. The tenth failure drops it to 0 and shows 10, and any later failure
				// only logs.
				if (mTryAgain > 0)
				{
					mTryAgain--;
					ToastUtils.show( "请求失败,重试" + (fTryTime - mTryAgain) );
					postFile();
				}
			}
			
			@Override protected void onStart()
			{
				showProgressDialog();
			}
			
			@Override public void onNext( EndLearnedBean entity )
			{
				int code = entity.getCode();
				if (code != 0)
				{
					Logger.d( "code=" + code + ", msg=" + entity.getMsg() );
					// A nonzero code closes the screen and leaves mShareLink null.
					finish();
					ToastUtils.show( "数据同步异常,请重试 (" + code + ")" );
					return;
				}
				// Once this is set, share taps build their target URL from the link instead of
				// uploading again.
				mShareLink = entity.getData().getShareLink();
			}
			
			@Override public void onComplete()
			{
				// The progress dialog opened in onStart is closed here on success and in onError
				// on failure.
				dismissProgressDialog();
				TipUtils.getInstance().show( (Activity)mContext, R.drawable._2_2_9, "gendu_9" );
			}
		} );
	}
	
	private void getPreAtyData()
	{
		// The launching activity must use the keys "qid", "mJsonBeanList" and "mImgPath", and must
		// pass the list as Parcelables.
		mQid = getIntent().getIntExtra( "qid", -1 );
		mJsonBeanList = getIntent().getParcelableArrayListExtra( "mJsonBeanList" );
		mImgPath = getIntent().getStringExtra( "mImgPath" );
	}
	
	@NonNull @Override protected int initScreenOrientation()
	{
		return HORIZONTAL;
	}
	
	private void initView()
	{
		// The cast requires the background of ll_anim_yellow_star to be an AnimationDrawable.
		AnimationDrawable animationDrawable = (AnimationDrawable)findViewById( R.id.ll_anim_yellow_star ).getBackground();
		animationDrawable.start();
		// Five columns, one for each share position handled in initData's switch.
		mRecyclerView.setLayoutManager( new GridLayoutManager( mContext, 5 ) );
		
		String expAvg = "";
		int totalScore = 0;
		for (int i = 0; i < mJsonBeanList.size(); ++i)
		{
			// Each score is truncated to int before summing, so fractional parts are dropped item
			// by item.
			int thisScore = (int)mJsonBeanList.get( i ).getScore();
			totalScore += thisScore;
			expAvg += thisScore;
			if (i != (mJsonBeanList.size() - 1))
			{
				expAvg += " + ";
			}
		}
		// Integer division truncates: scores 80, 90 and 95 give 265 / 3 = 88. The same mV appears
		// in the share title.
		mV = totalScore / mJsonBeanList.size();
		mTextView.setText( mV + "" );
		String exp = "总分 = " + expAvg + " = " + totalScore + ", 得分 = " + totalScore + "/" + mJsonBeanList.size() + " = " + mV;
		Logger.t( "分数" ).d( exp );
	}
	
	private void initData()
	{
		mShareAdapter = new ShareAdapter( mContext );
		mRecyclerView.setAdapter( mShareAdapter );
		// One listener serves every share target, and each of its callbacks re-enables taps.
		U_ShareListener listener = new U_ShareListener( mContext ) {
			@Override public void onResult( SHARE_MEDIA share_media )
			{
				super.onResult( share_media );
				clickable = true;
			}
			
			@Override public void onError( SHARE_MEDIA share_media, Throwable throwable )
			{
				super.onError( share_media, throwable );
				clickable = true;
			}
			
			@Override public void onCancel( SHARE_MEDIA share_media )
			{
				super.onCancel( share_media );
				clickable = true;
			}
		};
		mShareAdapter.setListener( position -> {
			if (!clickable) return;
			clickable = false;
			String title = "我在" + getString( R.string.app_name ) + "的故事跟读中获得了" + mV + "分";
			String content = mContext.getString( R.string.share_content );
			// With no link yet, the tap starts another upload and is re-enabled at once, so the
			// user can tap again after the reply arrives.
			if(mShareLink == null)
			{
				ToastUtils.show( "正在获取分享信息,请稍候" );
				postFile();
				clickable = true;
				return;
			}
			// shareType is the grid position plus one, so position 2 gives shareType=3. The what
			// parameter comes from TimeUtils.getDate with a millisecond pattern, making each URL
			// differ.
			String targetUrl = mShareLink +"&shareType="+(position+1)+ "&what=" + TimeUtils.getDate( "yyyyMMddHHmmssSSS" );
			switch (position)
			{
				case 0:
					U_ShareUtils.shareWx( this, mImgPath, title, content, targetUrl, listener );
					break;
				case 1:
					U_ShareUtils.shareWxCircle( this, mImgPath, title, content, targetUrl, listener );
					break;
				case 2:
					// This target first requests WRITE_EXTERNAL_STORAGE through RxPermissions, and
					// the share runs in the subscriber once the request emits.
					new RxPermissions( this ).request( Manifest.permission.WRITE_EXTERNAL_STORAGE ).subscribe( aBoolean -> U_ShareUtils
							.shareQQ( this, mImgPath, title, content, targetUrl, listener ) );
					break;
				case 3:
					U_ShareUtils.shareQZone( this, mImgPath, title, content, targetUrl, listener );
					break;
				case 4:
					// Weibo gets sina_content as its text instead of share_content.
					U_ShareUtils.shareWeibo( this, mImgPath, title, mContext.getString( R.string.sina_content ), targetUrl, listener );
					break;
				
			}
		} );
	}
	
	@Override public void onBackPressed()
	{
		super.onBackPressed();
		MobclickAgent.onEvent( mContext, "storyrepeatscore_back" );
	}
	
	@OnClick({R.id.gsgd_result_back, R.id.gsgd_result_jixu, R.id.gsgd_result_one2one}) public void onViewClicked( View view )
	{
		switch (view.getId())
		{
			case R.id.gsgd_result_back:
				MobclickAgent.onEvent( mContext, "storyrepeatscore_back" );
				finish();
				break;
			case R.id.gsgd_result_jixu:
				MobclickAgent.onEvent( mContext, "storyrepeatscore_continue" );
				finish();
				// The event is posted after finish() is requested. A subscriber to BACK2STORY_LIST
				// handles the return.
				RxBus.getInstance().post( new EventMsg<>( "BACK2STORY_LIST", null ) );
				break;
			case R.id.gsgd_result_one2one:
				MobclickAgent.onEvent( mContext, "storyrepeatscore_1on1" );
				startActivity( new Intent( mContext, BuyMenuAty.class ) );
				break;
		}
	}
	
	@Override protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		super.onActivityResult( requestCode, resultCode, data );
		// Forwards results to UMShareAPI so the share SDK can deliver callbacks from the screens
		// it launched to the listener.
		UMShareAPI.get( this ).onActivityResult( requestCode, resultCode, data );
	}
	
	@Override protected boolean initFullscreen()
	{
		return true;
	}
}
