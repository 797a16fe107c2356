/*
 * Shows the letter cards as a horizontal strip of full-height cards, each drawn unlocked or locked
 * according to the learner's progress from the server. onCreate binds views, builds the two
 * drawable lists and the adapter, then fetches the letter list; onResume fetches it again, so
 * progress made in screens opened from here shows up on return. A successful fetch stores the
 * response in mData and only then hands the lists to RvAdapter, whose item count stays zero until
 * that point. Tapping an unlocked card opens AbcItemAty with the card's drawable and letter ID,
 * and tapping a locked one plays a refusal animation and sound.
 */
package com.syvotix.english.children.index.home.letter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvotix.english.children.R;
import com.syvotix.english.children.base.Base1PlayerAty;
import com.syvotix.english.children.bean.token_version.BaseBean;
import com.syvotix.english.children.bean.token_version.Child_V2_GetLetterList;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.ui.view.StartSnapHelper;
import com.syvotix.english.children.util.AnimUtils;
import com.syvotix.english.children.util.AtyUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.syvotix.english.children.util.UiUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class AbcListAty extends Base1PlayerAty {

    /**
     * Extra keys for the picture resource ID and the letter ID sent to AbcItemAty; AbcStep0Aty
     * reads the letter ID from its intent under KEY_LID too.
     */
    public static final String KEY_RES_ID = "KEY_RES_ID";
    public static final String KEY_LID = "KEY_LID";
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.abc_list_rv)
    RecyclerView mAbcListRv;
    /**
     * Request helper with this activity as its view; init creates it before any fetch, because
     * initNetData calls it.
     */
    private AbcPresenter mPresenter;
    /**
     * Latest successful response: its learn index decides which cards are unlocked, and its letter
     * list supplies the LID sent on tap. Null until the first fetch succeeds.
     */
    Child_V2_GetLetterList mData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_abc_list);
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume as well as from init, so returning from a letter screen reloads
        // progress and re-renders the cards.
        initNetData();
    }

    private void init() {
        mPresenter = new AbcPresenter(this);
        initView();
        initNetData();
    }

    private void initNetData() {
        mPresenter.getGetLetterList(new NetObserver<BaseBean<Child_V2_GetLetterList>>() {
            @Override
            protected void onStart() {
                // The dialog is handed a callback that closes this screen.
                showProgressDialog(val -> finish());
            }

            @Override
            public void onError(ExceptionHandle.ResponseException e) {
                dismissProgressDialog();
                ToastUtils.show(getString(R.string.net_err_toast));
                // Any network failure closes the screen rather than leaving an empty strip.
                finish();
            }

            @Override
            public void onNext(BaseBean<Child_V2_GetLetterList> bean) {
                int code = bean.getErrorCode();
                if (code == 0) {
                    mData = bean.getBody();
                    // Handing over the lists here is what makes getItemCount non-zero, so binding,
                    // which reads mData, only happens after mData is set.
                    mAdapter.setList(mLightList, mBlackList);
                    // Brings the card at the learn index into view; a learn index of 4 scrolls to
                    // position 4, the card drawn from unlock_ee.
                    mAbcListRv.scrollToPosition(mData.getLearnIndex());
                } else {
                    // A non-zero error code is shown in the toast, and the screen closes.
                    ToastUtils.show("数据异常 (" + code + ")");
                    finish();
                }
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
            }
        });
    }

    private void initView() {
        // initList must run first so the drawable lists already exist when a response passes them
        // to the adapter.
        initList();
        mAdapter = new RvAdapter(mContext);
        mAbcListRv.setAdapter(mAdapter);
        mAbcListRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The snap helper is attached after the layout manager has been set on the RecyclerView.
        new StartSnapHelper().attachToRecyclerView(mAbcListRv);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Drawable IDs in the order unlock_aa to unlock_zz, 26 entries; mBlackList holds the matching
     * lock_ drawables at the same indices, and the adapter picks from one list or the other for
     * each position.
     */
    List<Integer> mLightList;
    List<Integer> mBlackList;
    RvAdapter mAdapter;

    /**
     * Both lists must keep the same length and order, since the adapter reads them with the same
     * position and counts items from the unlocked list alone.
     */
    private void initList() {
        mLightList = new ArrayList<>();
        mLightList.add(R.drawable.unlock_aa);
        mLightList.add(R.drawable.unlock_bb);
        mLightList.add(R.drawable.unlock_cc);
        mLightList.add(R.drawable.unlock_dd);
        mLightList.add(R.drawable.unlock_ee);
        mLightList.add(R.drawable.unlock_ff);
        mLightList.add(R.drawable.unlock_gg);
        mLightList.add(R.drawable.unlock_hh);
        mLightList.add(R.drawable.unlock_ii);
        mLightList.add(R.drawable.unlock_jj);
        mLightList.add(R.drawable.unlock_kk);
        mLightList.add(R.drawable.unlock_ll);
        mLightList.add(R.drawable.unlock_mm);
        mLightList.add(R.drawable.unlock_nn);
        mLightList.add(R.drawable.unlock_oo);
        mLightList.add(R.drawable.unlock_pp);
        mLightList.add(R.drawable.unlock_qq);
        mLightList.add(R.drawable.unlock_rr);
        mLightList.add(R.drawable.unlock_ss);
        mLightList.add(R.drawable.unlock_tt);
        mLightList.add(R.drawable.unlock_uu);
        mLightList.add(R.drawable.unlock_vv);
        mLightList.add(R.drawable.unlock_ww);
        mLightList.add(R.drawable.unlock_xx);
        mLightList.add(R.drawable.unlock_yy);
        mLightList.add(R.drawable.unlock_zz);

        mBlackList = new ArrayList<>();
        mBlackList.add(R.drawable.lock_aa);
        mBlackList.add(R.drawable.lock_bb);
        mBlackList.add(R.drawable.lock_cc);
        mBlackList.add(R.drawable.lock_dd);
        mBlackList.add(R.drawable.lock_ee);
        mBlackList.add(R.drawable.lock_ff);
        mBlackList.add(R.drawable.lock_gg);
        mBlackList.add(R.drawable.lock_hh);
        mBlackList.add(R.drawable.lock_ii);
        mBlackList.add(R.drawable.lock_jj);
        mBlackList.add(R.drawable.lock_kk);
        mBlackList.add(R.drawable.lock_ll);
        mBlackList.add(R.drawable.lock_mm);
        mBlackList.add(R.drawable.lock_nn);
        mBlackList.add(R.drawable.lock_oo);
        mBlackList.add(R.drawable.lock_pp);
        mBlackList.add(R.drawable.lock_qq);
        mBlackList.add(R.drawable.lock_rr);
        mBlackList.add(R.drawable.lock_ss);
        mBlackList.add(R.drawable.lock_tt);
        mBlackList.add(R.drawable.lock_uu);
        mBlackList.add(R.drawable.lock_vv);
        mBlackList.add(R.drawable.lock_ww);
        mBlackList.add(R.drawable.lock_xx);
        mBlackList.add(R.drawable.lock_yy);
        mBlackList.add(R.drawable.lock_zz);
    }

    /**
     * Builds every card in code and chooses its picture by comparing the position with mData's
     * learn index.
     */
    class RvAdapter extends RecyclerView.Adapter {
        private Context mContext;
        private List<Integer> mLightList;
        private List<Integer> mBlackList;

        private RvAdapter(Context context) {
            this.mContext = context;
        }

        /**
         * Keeps references to the activity's lists and redraws everything; before the first call
         * both are null and the strip is empty.
         */
        public void setList(List<Integer> lightList, List<Integer> blackList) {
            mLightList = lightList;
            mBlackList = blackList;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // An anonymous ViewHolder is enough because binding finds the image by child index
            // rather than through stored fields.
            RecyclerView.ViewHolder vh = new RecyclerView.ViewHolder(getItemView()) {
            };
            return vh;
        }

        /**
         * Builds a vertical column of spacer, image, spacer. Both spacers share one params object
         * with weight 2, and the image has zero height with weight 3, so the leftover height
         * splits 2:3:2 and the image gets about three sevenths of it. The column is two thirds of
         * the screen height wide and the full screen height tall; a 1080-pixel screen gives 720 by
         * 1080.
         */
        @NonNull
        private View getItemView() {
            View leftView = new View(mContext);
            View rightView = new View(mContext);
            LinearLayout.LayoutParams viewLp = new LinearLayout.LayoutParams(10,10);
            viewLp.weight = 2;
            leftView.setLayoutParams(viewLp);
            rightView.setLayoutParams(viewLp);

            ImageView img = new ImageView(mContext);
            LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            imgLp.weight = 3;
            // Applies 20dp on every side of the image, converted to pixels for this screen.
            final int margin = UiUtils.dip2px(mContext, 20);
            imgLp.setMargins(margin, margin, margin, margin);
            imgLp.gravity = Gravity.CENTER;
            img.setLayoutParams(imgLp);

            LinearLayout linearLayout = new LinearLayout(mContext);
            int screenHeight = ScreenUtils.getScreenHeight();
            int lw = (int) (screenHeight * 2/3f);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(lw, screenHeight));
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.addView(leftView);
            // The image must stay the second child, because onBindViewHolder reads it with
            // getChildAt(1).
            linearLayout.addView(img);
            linearLayout.addView(rightView);
            return linearLayout;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            LinearLayout ll = (LinearLayout) holder.itemView;
            ImageView img = (ImageView) ll.getChildAt(1);
            Integer res;
            // Positions after the learn index are locked. With a learn index of 2, positions 0 to
            // 2 use the unlock drawables and positions 3 to 25 use the lock drawables.
            if (position > mData.getLearnIndex()) {
                res = mBlackList.get(position);
            } else {
                res = mLightList.get(position);
            }
            img.setImageResource(res);

            // Each bind replaces the listener, and the new listener captures this position and
            // drawable.
            img.setOnClickListener(view -> {
                // The lock test runs again at click time against the current mData, which a later
                // fetch may have replaced since binding.
                if (position > mData.getLearnIndex()) {
                    AnimUtils.setErrorAnimation(img);
                    playVoice(R.raw.nihaimeixuedaozheli, null);
                } else {
                    ActivityOptionsCompat activityOptionsCompat =
                            ActivityOptionsCompat.makeScaleUpAnimation(view, view.getWidth()/2, view.getHeight()/2, 0, 0);
                    Bundle act = new Bundle();
                    act.putInt(KEY_RES_ID, res);
                    // Reads the server's letter list at the same position as the drawables, so the
                    // two lists must line up entry for entry.
                    act.putInt(KEY_LID, mData.getLetterList().get(position).getLID());
                    AtyUtils.startActivity(act, AbcItemAty.class, activityOptionsCompat.toBundle());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }

        @Override
        public int getItemCount() {
            // The count follows the unlocked list: 26 once setList has run, and 0 before.
            return mLightList == null? 0 : mLightList.size();
        }
    }
}
