/*
 * Shows a two-column grid of word categories loaded from the network and opens a player screen for
 * the tapped category. onCreate makes the status bar transparent, inflates the layout, binds the
 * views, builds the grid with its adapter, and then requests the category list. A successful reply
 * replaces the adapter's list. An event tagged "BACK2XK_LIST" repeats the whole request, and each
 * cell's click passes the full list and its own index to HomeDC_PlayAty.
 */
package com.syvotix.english.children.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvotix.english.children.R;
import com.syvotix.english.children.bean.EnlightenCategoryListBean;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.index.IndexAty;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.presenter.EnlightenPresenter;
import com.syvotix.english.children.ui.decoration.GridLayoutManagerSpaceItemDecoration;
import com.syvotix.english.children.ui.view.SubjectItemView;
import com.syvotix.english.children.util.ImageUtils;
import com.syvotix.english.children.util.TimeUtils;
import com.syvotix.english.children.util.TipUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.jaeger.library.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * des:单词列表页
 */
public class HomeDC_Aty extends BaseActivity {

    /**
     * Filled by ButterKnife in onCreate and set back to null when the binding is unbound.
     */
    @BindView(R.id.aty_subject_rv)
    RecyclerView mAtySubjectRv;
    private SubjectRvAdapter mRvAdapter;
    /**
     * Holds the last list from the server; the adapter is handed this same list object rather than
     * a copy.
     */
    private List<EnlightenCategoryListBean.DataBean.CateListBean> mCateList;

    //====================================================================================================================== super

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData so that mRvAdapter exists when onNext calls setData.
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(R.layout.activity_subject);
        // Binding has to follow setContentView, because the view lookup searches the window's
        // decor view.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void distributeEvent(EventMsg event) {
        // Any other tag is ignored; a matching tag reloads the whole list with a new presenter.
        if ("BACK2XK_LIST".equals(event.getTag())) initData();
    }

    //====================================================================================================================== init

    private void initData() {
        //网络请求
        new EnlightenPresenter(mContext)
                .getEnlightenCategoryListBean(IndexAty.CATE_ID_XK, TimeUtils.getDate("yyyy-MM-dd"), 1, 0, 999, new NetObserver<EnlightenCategoryListBean>() {
                    // The progress dialog opened here is closed by onComplete or onError.
                    @Override
                    protected void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onNext(@NonNull EnlightenCategoryListBean bean) {
                        // A non-zero code shows a toast and closes the screen; the dialog is left
                        // for onComplete or onError to close.
                        if (bean.getCode() != 0) {
                            ToastUtils.show("数据异常");
                            finish();
                            return;
                        }
                        // The field and the adapter end up sharing one list reference.
                        mCateList = bean.getData().getCateList();
                        mRvAdapter.setData(mCateList);
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        dismissProgressDialog();
                        ToastUtils.show(getString(R.string.net_err));
                        finish();
                    }

                    @Override
                    public void onComplete() {
                        dismissProgressDialog();
                        // Shown only after a completed load, as the tip keyed "danci_list".
                        TipUtils.getInstance().show((Activity) mContext, R.drawable._2_1, "danci_list");
                    }
                });
    }

    private void initWindow() {
        StatusBarUtil.setTransparent(this);
    }

    private void initView() {
        // The first decoration argument, 2, matches the column count of this grid.
        mAtySubjectRv.setLayoutManager(new GridLayoutManager(mContext, 2));
        mAtySubjectRv.addItemDecoration(new GridLayoutManagerSpaceItemDecoration(2, 8, 12));
        mRvAdapter = new SubjectRvAdapter(mContext);
        mAtySubjectRv.setAdapter(mRvAdapter);
    }

    //====================================================================================================================== 内部类

    class SubjectRvAdapter extends RecyclerView.Adapter {
        private Context mContext;
        /**
         * Starts empty so getItemCount returns 0 until data arrives.
         */
        private List<EnlightenCategoryListBean.DataBean.CateListBean> mCateList = new ArrayList<>();

        SubjectRvAdapter(Context context) {
            mContext = context;
        }

        /**
         * Swaps the list reference and redraws every cell; there is no per-item diffing.
         */
        public void setData(List<EnlightenCategoryListBean.DataBean.CateListBean> data) {
            mCateList = data;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each cell is a fresh SubjectItemView, and viewType is ignored because there is only
            // one kind of cell.
            SubjectItemView itemView = new SubjectItemView(mContext);
            return new RvViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            RvViewHolder rvViewHolder = (RvViewHolder) holder;
            // The whole list goes along with the position so the click handler can pass both to
            // the player.
            rvViewHolder.setData(mCateList, position);
        }

        @Override
        public int getItemCount() {
            return mCateList.size();
        }
    }

    class RvViewHolder extends RecyclerView.ViewHolder {
        private SubjectItemView mSubjectItemView;

        RvViewHolder(SubjectItemView itemView) {
            super(itemView);
            mSubjectItemView = itemView;
        }

        /**
         * The suppression covers the string concatenation used for the title text.
         */
        @SuppressLint("SetTextI18n")
        public void setData(List<EnlightenCategoryListBean.DataBean.CateListBean> cateList, int position) {
            EnlightenCategoryListBean.DataBean.CateListBean bean = cateList.get(position);
            // The server gives a relative path, which is prefixed with a fixed host.
            String imagePath = "http://video.syvotix.com.cn" + bean.getImagePath();
            // Converts the progress fraction to a truncated percentage: 0.456 becomes 45.
            int progress = (int) (bean.getProgress() * 100f);
            String title = bean.getTitle();
            boolean hasNew = bean.isHasNew();

            SubjectItemView.ViewHolder viewHolder = mSubjectItemView.getViewHolder();
            viewHolder.mTextViewTitle.setText("" + title);
            ImageUtils.loadCircleImage(mContext, imagePath, viewHolder.mImageViewIcon);
            mSubjectItemView.setAnimProgress(progress);
            // GONE hides the badge and also removes its space, so it shows only when hasNew is
            // true.
            int visibility = hasNew ? View.VISIBLE : View.GONE;
            viewHolder.mSjvNewIv.setVisibility(visibility);

            // The listener is replaced on every bind and captures the position at bind time.
            mSubjectItemView.setOnClickListener(v -> {
                // Logs a 1-based index, so position 0 is sent as "1".
                MobclickAgent.onEvent(mContext, "word_item", String.valueOf(position + 1));
                Intent intent = new Intent(mContext, HomeDC_PlayAty.class);
                // The cast requires the list to be an ArrayList of Parcelable items; the player
                // receives it under "cateList" and the tapped index under "intentIndex".
                intent.putParcelableArrayListExtra("cateList", (ArrayList<? extends Parcelable>) cateList);
                intent.putExtra("intentIndex", position);
                startActivity(intent);
            });
        }
    }

}
