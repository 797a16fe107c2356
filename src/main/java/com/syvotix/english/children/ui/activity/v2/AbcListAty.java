/*
 * Shows the alphabet as a horizontal row of letter cards and opens a letter's lesson page from it.
 * Progress, made up of a learn index and the per-letter ids, is fetched when the screen is created
 * and again on every resume. Because onResume follows onCreate, the first showing issues two
 * requests. Cards at or before the learn index show the unlocked image and open AbcItemAty with
 * that drawable id and the letter id. Later cards show the locked image and only play an error
 * animation and a voice clip.
 */
package com.syvotix.english.children.ui.activity.v2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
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
import com.syvotix.english.children.bean.v2.GetLetterList;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.presenter.v2.AbcPresenter;
import com.syvotix.english.children.ui.view.StartSnapHelper;
import com.syvotix.english.children.util.AnimUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.syvotix.english.children.util.UiUtils;
import com.blankj.utilcode.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class AbcListAty extends BasePlayerAty {
    /**
     * Extra keys read by AbcItemAty; KEY_RES_ID carries the letter drawable to display.
     */
    public static final String KEY_LID = "KEY_LID";
    public static final String KEY_RES_ID = "KEY_RES_ID";

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.abc_list_rv)
    RecyclerView mAbcListRv;

    /**
     * The two lists have 26 entries each in matching order, so position i has both an unlocked and
     * a locked drawable.
     */
    private List<Integer> mLightList;
    private List<Integer> mBlackList;
    private AbcPresenter mPresenter;
    /**
     * Null until the first successful load; the adapter reads its learn index and letter list.
     */
    private GetLetterList.DataBean mData;
    private RvAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.aty_abc_list);
        ButterKnife.bind( this);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on each resume so that lock states follow progress made on the lesson screens.
        initNetData();
    }

    private void init() {
        mPresenter = new AbcPresenter(mContext);
        initView();
        initNetData();
    }

    private void initNetData() {
        mPresenter.getGetLetterList(new NetObserver<GetLetterList>() {
            @Override
            protected void onStart() {
                // Cancelling the progress dialog closes the screen.
                showProgressDialog(dialog -> finish());
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                dismissProgressDialog();
                // Any error ends the screen, as a non-zero response code does.
                ToastUtils.show("数据异常");
                finish();
            }

            @Override
            public void onNext(GetLetterList getLetterList) {
                int code = getLetterList.getCode();
                // A non-zero code shows the code in a toast and closes the screen.
                if (code != 0) {
                    ToastUtils.show("数据异常 (" + code + ")");
                    finish();
                } else {
                    mData = getLetterList.getData();
                    // The lists are the same on every load, so this call mainly triggers
                    // notifyDataSetChanged, which rebinds every card against the new learn index.
                    mAdapter.setList(mLightList, mBlackList);
                    // Scrolls to the furthest unlocked card; for example, learn index 4 brings the
                    // fifth card into view.
                    mAbcListRv.scrollToPosition(mData.getLearnIndex());
                }
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
            }
        });
    }

    private void initView() {
        initList();
        // The adapter starts with no lists and reports zero items until the first successful load.
        mAdapter = new RvAdapter(mContext);
        mAbcListRv.setAdapter(mAdapter);
        mAbcListRv.setLayoutManager(new LinearLayoutManager(this, LinearLayout.HORIZONTAL, false));
        new StartSnapHelper().attachToRecyclerView(mAbcListRv);
    }

    /**
     * The card count comes from the unlocked list, so the server's letter list needs at least 26
     * entries for the click handler's lookup by position.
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

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    private class RvAdapter extends RecyclerView.Adapter {
        /**
         * These shadow the outer lists and stay null until setList is called.
         */
        private Context mContext;
        private List<Integer> mLightList;
        private List<Integer> mBlackList;

        private RvAdapter(Context context) {
            mContext = context;
        }

        public void setList(List<Integer> lightList, List<Integer> blackList) {
            mLightList = lightList;
            mBlackList = blackList;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // An anonymous ViewHolder is enough because onBindViewHolder finds the image by child
            // index.
            return new RecyclerView.ViewHolder(getItemView()) {
            };
        }

        @NonNull
        private View getItemView() {
            // Builds a vertical column of spacer, image and spacer weighted 2:3:2, so the image
            // gets three sevenths of the height left after the spacers' 10 px bases and its own
            // margins.
            View topView = new View(mContext);
            View lowView = new View(mContext);
            // Both spacers share this one LayoutParams object, with a 10 px base size and weight
            // 2.
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(10, 10);
            layoutParams1.weight = 2;
            topView.setLayoutParams(layoutParams1);
            lowView.setLayoutParams(layoutParams1);
            ImageView imageView = new ImageView(mContext);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            layoutParams2.weight = 3;
            int dp = UiUtils.dip2px(mContext, 20);
            layoutParams2.setMargins(dp, dp, dp, dp);
            layoutParams2.gravity = Gravity.CENTER;
            imageView.setLayoutParams(layoutParams2);

            LinearLayout linearLayout = new LinearLayout(mContext);
            int screenHeight = ScreenUtils.getScreenHeight();
            // Each card is two thirds of the screen height wide and the full screen height tall; a
            // 1080 px tall screen gives 720 by 1080.
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams((2 * screenHeight / 3), screenHeight));
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.addView(topView);
            linearLayout.addView(imageView);
            linearLayout.addView(lowView);
            return linearLayout;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            LinearLayout linearLayout = (LinearLayout) holder.itemView;
            // Child 1 is the image view, added in getItemView between the two spacers.
            ImageView imageView = (ImageView) linearLayout.getChildAt(1);
            final Integer integer;
            // A card is locked when its position is past the learn index; with learn index 2,
            // positions 0 to 2 use unlocked images and 3 onward use locked ones.
            if (position > mData.getLearnIndex()) {
                integer = mBlackList.get(position);
            } else {
                integer = mLightList.get(position);
            }
            imageView.setImageResource(integer);
            // The listener keeps this binding's position and reads the learn index again when
            // tapped.
            imageView.setOnClickListener(v -> {
                if (position > mData.getLearnIndex()) {
                    AnimUtils.setErrorAnimation(imageView);
                    playVoice(R.raw.nihaimeixuedaozheli, null);
                } else {
                    ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeScaleUpAnimation(v, v.getWidth() / 2, v.getHeight() / 2, 0, 0);
                    Intent intent = new Intent(mContext, AbcItemAty.class);
                    // Passes the drawable chosen above, which on this branch is the unlocked one,
                    // together with the LID of the letter at the same position.
                    intent.putExtra(KEY_RES_ID, integer);
                    intent.putExtra(KEY_LID, mData.getLetterList().get(position).getLID());
                    ActivityCompat.startActivity(mContext, intent, optionsCompat.toBundle());
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns zero until setList supplies the lists, so binding never runs before mData is
            // loaded.
            return mLightList == null ? 0 : mLightList.size();
        }
    }
}
