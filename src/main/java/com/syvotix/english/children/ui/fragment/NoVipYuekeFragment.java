/*
 * Shows a short profile (a picture, a name and a description) fetched through NoVipYuekePresenter,
 * and offers two actions: a dialog that opens the phone dialer with the service number, and a jump
 * to TeacherActivity. Loading starts from setUserVisibleHint each time the fragment becomes
 * visible, so the data is requested again on every return. A fetch error that is not a server
 * message triggers one repeat request, tracked by mRetried, and a successful response resets that
 * flag. Clicks reach onClickEvent through the view binding.
 */
package com.syvotix.english.children.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvotix.english.children.R;
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.bean.NoVipYuekeBean;
import com.syvotix.english.children.manager.IntentManager;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.presenter.NoVipYuekePresenter;
import com.syvotix.english.children.index.yueke.TeacherActivity;
import com.syvotix.english.children.ui.view.CustomDialog;
import com.syvotix.english.children.util.ImageUtils;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

public class NoVipYuekeFragment extends BaseFragment {

	@BindView(R.id.iv_no_vip_yueke_head) ImageView mIvHead;
    @BindView(R.id.ll_find_teacher) LinearLayout mLlFindTeacher;
    @BindView(R.id.ll_vip_listen) LinearLayout mLlVipListen;
    @BindView(R.id.no_vip_yueke_name) TextView mTvName;
    @BindView(R.id.no_vip_yueke_content) TextView mTvContent;

	CustomDialog mCustomDialog;
	NoVipYuekePresenter mNoVipYuekePresenter;
	/**
	 * Set after the single automatic retry so that a second failure stops there; cleared in onNext
	 * so that a later failure may retry again.
	 */
	private boolean mRetried;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means the root's own layout parameters from the XML are not
		// applied.
		View view = inflater.inflate(R.layout.no_vip_yueke, null);
		ButterKnife.bind(this,view);
		initView();
		initData();

		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Replaces any presenter that lazyLoad has already created, since visibility callbacks can
		// arrive before this one.
		mNoVipYuekePresenter = new NoVipYuekePresenter(getContext());

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(!isVisibleToUser) return;
		lazyLoad();
	}

	@Override protected void lazyLoad() {
		// Without a context (the fragment is not attached yet, or is already detached) the
		// presenter cannot be built, so the load is skipped.
		if(getContext()==null) return;

		if(mNoVipYuekePresenter==null){
			mNoVipYuekePresenter = new NoVipYuekePresenter(getContext());
		}

		mNoVipYuekePresenter.getNoVipYuekeBean(new NetObserver<NoVipYuekeBean>() {
			@Override
			public void onError(ExceptionHandle.ResponseThrowable e) {
				Logger.e(e.getMessage());
				// A server-side error message ends here; any other error requests the data again
				// through lazyLoad, once.
				if("com.syvotix.english.children.net.ExceptionHandle$ServerException".equals(e.getMessage()))
					return;
				if(mRetried) return;
				mRetried = true;

				lazyLoad();
			}

			@Override public void onComplete() {
			}

			@Override protected void onStart() {

			}

			@Override
			public void onNext(NoVipYuekeBean bean) {
				// The response can arrive after the fragment has left its activity; returning here
				// stops view updates and image loading from running without a context.
				if(getContext()==null) return;
				mRetried = false;

				String userImageUrl = bean.getUserImageUrl();
				ImageUtils.loadHeadImg(getContext(),"https://media.example"+userImageUrl,mIvHead, AppUserInfo.getChildSex(),false);
				// String concatenation turns a null name into the text "null" instead of throwing.
				mTvName.setText(""+ bean.getUserName());
				mTvContent.setText( bean.getUserDescription());
			}
		});


	}

	private void initData() {}
    
    private void initView() {}

	@OnClick({R.id.ll_vip_listen, R.id.ll_find_teacher, R.id.iv_no_vip_yueke_head})
	public void onClickEvent(View v){
		switch (v.getId()) {
		case R.id.ll_vip_listen:
			MobclickAgent.onEvent(getActivity(), "aboutclass_iwant2try");
			
    		mCustomDialog = new CustomDialog(getContext())
			.setIcon(R.drawable.me_bnt_tel) 
			.setTitle("联系我们")
			.setTwoButtonStyle(true)
			.setMsg("确认拨打我们的客服热线吗？").setMsg2Bold(true).setMsg2(getString(R.string.phone_syvotix_show));
    		// Both buttons log an analytics event; only the right one goes on to the dialer.
    		mCustomDialog.setOnLeftListener("取消", dialog -> {
				MobclickAgent.onEvent(getActivity(), "aboutclass_cancletry");
				dialog.dismiss();
			}).setOnRightListener("确定", dialog -> {
        		// 跳转拨打电话
				MobclickAgent.onEvent(getActivity(), "aboutclass_confirmtry");
        		// ACTION_DIAL only opens the dialer with the number filled in; the user still has
        		// to place the call, so no call permission is needed.
        		Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+ getString(R.string.phone_syvotix)));
        		startActivity(dialIntent);
        	});
        	mCustomDialog.show();
			
			break;

		case R.id.ll_find_teacher:
			IntentManager.getInstance().startActivity(getActivity(), TeacherActivity.class);
			MobclickAgent.onEvent(getActivity(), "aboutclass_goodteacher");
			break;
		// The head image is bound for clicks but has no action.
		case R.id.iv_no_vip_yueke_head:
			break;

		default:
			break;
		}
	}


}
