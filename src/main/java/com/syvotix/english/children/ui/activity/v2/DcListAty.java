/*
 * Landscape screen that fetches the word-group list from the server and shows it in a horizontal
 * list that snaps item starts into place. Tapping an item opens DcItemAty and passes the group id,
 * name and absolute image URL under the three keys below. DcItemAty closes itself unless all three
 * are present. Any failure to load the list closes this screen.
 */
package com.syvotix.english.children.ui.activity.v2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvotix.english.children.R;
import com.syvotix.english.children.bean.v2.WordTypeList;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.presenter.v2.DcPresenter;
import com.syvotix.english.children.ui.activity.BaseActivity;
import com.syvotix.english.children.ui.view.StartSnapHelper;
import com.syvotix.english.children.util.ImageUtils;
import com.syvotix.english.children.util.ToastUtils;

import java.util.List;

public class DcListAty extends BaseActivity {
    /**
     * Extra keys shared with DcItemAty and its step screens, which read the same names back.
     */
    public static final String KEY_WTID = "KEY_WTID";
    public static final String KEY_NAME = "KEY_NAME";
    public static final String KEY_URL = "KEY_URL";
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.abc_list_rv)
    RecyclerView mAbcListRv;
    /**
     * Kept here and also handed to the adapter, which stores the same reference.
     */
    private List<WordTypeList.DataBean.WordTypeListBean> mList;
    private DcPresenter mPresenter;
    private RvAdapter mAdapter;

    @Override
    protected boolean initImmersion() {
        return true;
    }

    @NonNull
    @Override
    protected int initScreenOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_abc_list);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mPresenter = new DcPresenter(mContext);
        initView();
        initNetData();
    }

    /**
     * Cancelling the progress dialog closes the screen, and so do a network error and a nonzero
     * result code, after a toast.
     */
    private void initNetData() {
        mPresenter.getWordTypeList(new NetObserver<WordTypeList>() {
            @Override
            protected void onStart() {
                showProgressDialog(dialog -> finish());
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                dismissProgressDialog();
                ToastUtils.show("数据异常");
                finish();
            }

            @Override
            public void onNext(WordTypeList wordTypeList) {
                int code = wordTypeList.getCode();
                if (code != 0) {
                    ToastUtils.show("数据异常 (" + code + ")");
                    finish();
                    return;
                }
                // With code 0 the data object is used directly; the adapter swaps in the whole
                // list and redraws.
                mList = wordTypeList.getData().getWordTypeList();
                mAdapter.setList(mList);
            }
        });
    }

    private void initView() {
        mAdapter = new RvAdapter(mContext);
        // Horizontal, not reversed; the snap helper is attached after the adapter is set.
        mAbcListRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mAbcListRv.setAdapter(mAdapter);
        StartSnapHelper snapHelper = new StartSnapHelper();
        snapHelper.attachToRecyclerView(mAbcListRv);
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
     * Single view type with an anonymous holder, so each bind looks up its child views by id
     * again.
     */
    private class RvAdapter extends RecyclerView.Adapter {
        private Context mContext;
        private List<WordTypeList.DataBean.WordTypeListBean> mList;

        private RvAdapter(Context context) {
            mContext = context;
        }

        /**
         * Stores the given list reference without copying and redraws every item.
         */
        public void setList(List<WordTypeList.DataBean.WordTypeListBean> list) {
            mList = list;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_dc_list, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ImageView imageView = holder.itemView.findViewById(R.id.iv_img);
            TextView textView = holder.itemView.findViewById(R.id.tv_text);
            View view = holder.itemView.findViewById(R.id.ll_item);

            // bean, name and url are captured by the click lambda below, so a tap opens the group
            // this holder was last bound to.
            WordTypeList.DataBean.WordTypeListBean bean = mList.get(position);
            // The server gives a path, and the fixed prefix turns it into the absolute URL. The
            // same URL is passed on so the detail screen can show the image without rebuilding the
            // URL.
            String url = "http://video.example" + bean.getImg_url();
            String name = bean.getName();
            ImageUtils.loadImage(mContext, url, imageView);
            // Concatenating with "" shows a null name as the text "null" instead of throwing.
            textView.setText(name + "");

            view.setOnClickListener(v -> {
                // 第一个参数为转场动画的起始view，后面两个参数为起始位置，即view的宽高的一半
                ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeScaleUpAnimation(v,
                        v.getWidth() / 2, v.getHeight() / 2, 0, 0);
                Intent intent = new Intent(mContext, DcItemAty.class);
                int wtid = bean.getWTID();
                intent.putExtra(KEY_NAME, name);
                intent.putExtra(KEY_URL, url);
                intent.putExtra(KEY_WTID, wtid);
                ActivityCompat.startActivity(mContext, intent, optionsCompat.toBundle());
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 before setList is called, so the list stays empty until data arrives.
            return mList == null ? 0 : mList.size();
        }
    }
}
