/*
 * Shows a landscape carousel of the child English open classes. onCreate configures the ViewPager
 * with an empty adapter, then requests the class list for the current user id. On success it
 * builds one PublicClassFragmentV2 per list entry, passing the position and the entry as a
 * Parcelable argument. It then sets the adapter again so the pager shows the new pages. The back
 * image triggers back navigation.
 */
package com.syvotix.english.children.ui.activity.public_class;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvotix.english.children.R;
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.bean.GetOpenClassListByChildEnglish;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.presenter.PublicClassPresenter;
import com.syvotix.english.children.ui.activity.BaseActivity;
import com.syvotix.english.children.ui.adapter.MyVPAdapter;
import com.syvotix.english.children.ui.fragment.PublicClassFragmentV2;
import com.syvotix.english.children.util.ScaleTransformer;
import com.syvotix.english.children.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PublicClassV2Aty extends BaseActivity {

    @BindView(R.id.view_pager) ViewPager mViewPager;
    @BindView(R.id.back_iv) ImageView mBackIv;
    /**
     * Last loaded list; null until the first successful response.
     */
    private List<GetOpenClassListByChildEnglish.DataBean.OpenClassListBean> mList;
    private MyVPAdapter mAdapter;

    /**
     * Reused on each load and cleared before rebuilding, so a reload does not append duplicate
     * pages.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private PublicClassPresenter mPresenter;
    private int mPageIndex;
    private final int mPageSize = 10;
    @Override
    protected boolean initImmersion() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_public_class_v2);

        ButterKnife.bind(this);

        mPresenter = new PublicClassPresenter(mContext);

        initView();

        initData();
    }

    private void initData() {

        initLoadNetData();
    }

    private void initLoadNetData() {
        // The user id is read from AppUserInfo at request time.
        int uid = AppUserInfo.getUID();
        mPresenter.getGetOpenClassListByChildEnglish(uid,
                new NetObserver<GetOpenClassListByChildEnglish>() {

                    @Override
                    protected void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onComplete() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onNext(GetOpenClassListByChildEnglish bean) {
                        int code = bean.getCode();
                        // A non-zero code is shown in a toast and leaves any existing pages in
                        // place.
                        if (code != 0) {
                            ToastUtils.show("数据异常 (" + code + ")");
                            return;
                        }
                        GetOpenClassListByChildEnglish.DataBean data = bean.getData();
                        mList = data.getOpenClassList();
                        mFragmentList.clear();
                        for (int i = 0; i < mList.size(); i++) {
                            GetOpenClassListByChildEnglish.DataBean.OpenClassListBean bP =
                                    mList.get(i);
                            // Each fragment gets its position through newInstance and its entry
                            // under the "OpenClassListBean" key, both before it is added to the
                            // list.
                            PublicClassFragmentV2 fragment = PublicClassFragmentV2.newInstance(i);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("OpenClassListBean", bP);
                            fragment.setArguments(bundle);
                            mFragmentList.add(fragment);
                        }
                        mAdapter.setData(mFragmentList);
                        // Setting the adapter again makes the pager reload its pages from the
                        // rebuilt fragment list.
                        mViewPager.setAdapter(mAdapter);
                    }


                });
    }


    private void initView() {

        mAdapter = new MyVPAdapter(getSupportFragmentManager());

        // ScaleTransformer is applied to each page as it scrolls; false keeps the normal drawing
        // order.
        mViewPager.setPageTransformer(false, new ScaleTransformer());
        // 设置页面间间隔
        mViewPager.setPageMargin(-(int) getResources().getDimension(R.dimen.dp60));

        // Keeps two pages on each side alive, so nearby fragments are not recreated while swiping.
        mViewPager.setOffscreenPageLimit(2);

        mViewPager.setAdapter(mAdapter);

    }

    @Override
    @NonNull
    protected int initScreenOrientation() {
        // Returns the landscape constant from the base activity's orientation hook.
        return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    @OnClick(R.id.back_iv)
    public void onViewClicked() {
        onBackPressed();
    }
}
