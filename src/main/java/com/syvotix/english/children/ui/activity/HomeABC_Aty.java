/*
 * Shows five letter-group entries and loads their progress from the server when the activity is
 * created. A group unlocks once the group before it reaches full progress. loadNetData fills
 * mCateList, and setABCAtyData marks the unlocked icons. onViewClicked applies the same rule
 * through noPass before it opens the play screen with the list and the chosen index. Events can
 * reload the list or move on to the next screen, and a failed load closes the activity.
 */
package com.syvotix.english.children.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvotix.english.children.R;
import com.syvotix.english.children.bean.EnlightenCategoryListBean;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.index.IndexAty;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.presenter.EnlightenPresenter;
import com.syvotix.english.children.util.TimeUtils;
import com.syvotix.english.children.util.TipUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.jaeger.library.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HomeABC_Aty extends BaseActivity {

    @BindView(R.id.aty_abc_group1)
    ImageView mAtyAbcGroup1;
    @BindView(R.id.aty_abc_group2)
    ImageView mAtyAbcGroup2;
    @BindView(R.id.aty_abc_group3)
    ImageView mAtyAbcGroup3;
    @BindView(R.id.aty_abc_group4)
    ImageView mAtyAbcGroup4;
    @BindView(R.id.aty_abc_group5)
    ImageView mAtyAbcGroup5;
    @BindView(R.id.a2e_iv)
    ImageView mA2eIv;
    @BindView(R.id.f2j_iv)
    ImageView mF2jIv;
    @BindView(R.id.k2o_iv)
    ImageView mK2oIv;
    @BindView(R.id.p2t_iv)
    ImageView mP2tIv;
    @BindView(R.id.u2z_iv)
    ImageView mU2zIv;
    @BindView(R.id.container_balloon_rl)
    View mBollonRl;
    private EnlightenPresenter mPresenter;
    /**
     * The icons are in the same order as the server's category list, so icon i shows the lock
     * state of category i.
     */
    private ImageView[] imageViews;
    /**
     * Starts empty, so noPass rejects every click until a load succeeds. Each successful load
     * replaces the whole list.
     */
    private List<EnlightenCategoryListBean.DataBean.CateListBean> mCateList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_abc);
        ButterKnife.bind(this);
        StatusBarUtil.setTranslucent(this, 0);
        // Built after ButterKnife.bind, because the view fields are null until binding.
        imageViews = new ImageView[]{mA2eIv, mF2jIv, mK2oIv, mP2tIv, mU2zIv};

        mPresenter = new EnlightenPresenter(mContext);

        loadNetData();

    }

    private void loadNetData() {
        // Asks for the ABC category with today's date. The values 0, 0 and 10 go to the presenter
        // unchanged.
        mPresenter.getEnlightenCategoryListBean(IndexAty.CATE_ID_ABC, TimeUtils.getDate("yyyy-MM-dd"), 0, 0, 10, new NetObserver<EnlightenCategoryListBean>() {
            @Override
            protected void onStart() {
                showProgressDialog();
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                // After the toast the activity closes, because it has no data to show.
                dismissProgressDialog();
                ToastUtils.show(getString(R.string.net_err));
                finish();

            }

            @Override
            public void onNext(EnlightenCategoryListBean response) {
                // Only code 0 applies the data. Any other code leaves the previous list and icons
                // as they were.
                switch (response.getCode()) {
                    case 0:
                        mCateList = response.getData().getCateList();
                        setABCAtyData(mCateList);
                        break;
                }
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
                // The tip helper is called after every completed load, including reloads started
                // by BACK2ABC_LIST.
                TipUtils.getInstance().show(((Activity) mContext),R.drawable._1_1,"abc_list");
            }
        });


    }


    /**
     * Selected state marks an unlocked group. Index 0 is always selected, and index i is selected
     * when entry i-1 has progress exactly 1.0. For example, progresses 1.0, 0.5 and 1.0 select
     * icons 0 and 1 only. Icons are never deselected here. The list must hold at most five
     * entries, one per icon.
     */
    void setABCAtyData(List<EnlightenCategoryListBean.DataBean.CateListBean> mCateList) {
        for (int i = 0; i < mCateList.size(); i++) {
            if (i == 0) {
                imageViews[i].setSelected(true);
                continue;
            }
            if (mCateList.get(i - 1).getProgress() == 1.0f) {
                imageViews[i].setSelected(true);
            }
        }

        // Once the icons are set, the balloon container fades in from transparent over 500 ms.
        mBollonRl.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(500);
        mBollonRl.setAnimation(animation);
        animation.start();
    }

    @Override
    protected void distributeEvent(EventMsg msg) {
        // Finishing the ABC stage opens HomeDC_Aty and closes this screen.
        if ("ABC_COMPLETE".equals(msg.getTag())) {
            startActivity(new Intent(mContext, HomeDC_Aty.class));
            finish();
        }
        // Returning to the list reloads it, so progress made on the play screen can unlock further
        // icons.
        if ("BACK2ABC_LIST".equals(msg.getTag())) {
            loadNetData();
        }
    }

    @OnClick({R.id.aty_abc_group1, R.id.aty_abc_group2, R.id.aty_abc_group3, R.id.aty_abc_group4, R.id.aty_abc_group5})
    public void onViewClicked(View view) {
        // cid is the zero-based index of the tapped group in mCateList. The analytics event names
        // follow the same order.
        int cid = 0;
        Intent intent = new Intent(mContext, HomeABC_PlayAty.class);
        switch (view.getId()) {
            case R.id.aty_abc_group1:
                MobclickAgent.onEvent(mContext,"ABC_a2e");
                cid = 0;
                break;
            case R.id.aty_abc_group2:
                MobclickAgent.onEvent(mContext,"ABC_f2j");
                cid = 1;
                break;
            case R.id.aty_abc_group3:
                MobclickAgent.onEvent(mContext,"ABC_k2o");
                cid = 2;
                break;
            case R.id.aty_abc_group4:
                MobclickAgent.onEvent(mContext,"ABC_p2t");
                cid = 3;
                break;
            case R.id.aty_abc_group5:
                MobclickAgent.onEvent(mContext,"ABC_u2z");
                cid = 4;
                break;
            default:
                ToastUtils.show("数据异常");
                return;
        }

        // The check runs before the list is attached, so a locked or missing group opens nothing.
        if (noPass(cid)) return;
        // The cast requires mCateList to be an ArrayList of Parcelable items.
        intent.putParcelableArrayListExtra("mCateList", (ArrayList<? extends Parcelable>) mCateList);
        intent.putExtra("ABC", cid);
        startActivity(intent);
    }

    /**
     * Returns true and shows a toast when the group cannot be opened. That happens when there is
     * no entry for cid, or when the previous entry's progress is below 1.0. For example, with
     * progresses 1.0 and 0.8, cid 1 passes and cid 2 fails the size check.
     */
    boolean noPass(int cid) {
        if (cid >= mCateList.size()) {
            ToastUtils.show("暂无数据");
            return true;
        }
        // The first group has no predecessor, so it opens whenever it exists.
        if (cid == 0) return false;
        float progress = mCateList.get(cid - 1).getProgress();
        if (progress < 1.0f) {
            ToastUtils.show("先通过前面的关卡会自动解锁哦~");
            return true;
        }
        return false;
    }
}
