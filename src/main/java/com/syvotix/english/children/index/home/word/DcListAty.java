/*
 * Shows a landscape, full-screen horizontal list of word categories fetched from the server, and
 * opens the chosen category in DcItemAty. onCreate binds the views, then init creates the
 * presenter and adapter before requesting the list, so the adapter already exists when the
 * response arrives. The network observer drives a progress dialog and closes the screen on any
 * failure or non-zero error code; otherwise it hands the body's list to RvAdapter. Each item click
 * packs the category name, image URL and WTID into a Bundle under this class's keys, and later
 * screens read them back.
 */
package com.syvotix.english.children.index.home.word;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.syvotix.english.children.base.BaseActivity;
import com.syvotix.english.children.bean.token_version.BaseBean;
import com.syvotix.english.children.bean.token_version.Child_V2_WordTypeList;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.ui.view.StartSnapHelper;
import com.syvotix.english.children.util.AtyUtils;
import com.syvotix.english.children.util.ImageUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.syvotix.english.children.util.acs.UrlUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class DcListAty extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.abc_list_rv)
    RecyclerView mAbcListRv;

    /**
     * Shared Bundle keys; DcStep0Aty reads KEY_WTID with -1 as its missing-value default.
     */
    public static final String KEY_WTID = "KEY_WTID";
    public static final String KEY_NAME = "KEY_NAME";
    public static final String KEY_URL = "KEY_URL";

    private DcPresenter mPresenter;
    /**
     * Filled only by a successful response, and given to the adapter, which keeps its own
     * reference to the same list.
     */
    List<Child_V2_WordTypeList.WordTypeListBean> mList;
    RvAdapter mAdapter;


    @Override
    protected int initScreenOrientation() {
        // Locks this screen to landscape through the base activity's orientation hook.
        return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    @Override
    protected boolean initFullscreen() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_abc_list);
        // Binding must follow setContentView because it looks the views up in the inflated layout,
        // and must come before init, which uses mAbcListRv.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mPresenter = new DcPresenter<>(this);
        // initView runs before initNetData so that onNext can call mAdapter.setList with the
        // adapter already created.
        initView();
        initNetData();
    }

    private void initNetData() {
        mPresenter.getWordTypeList(new NetObserver<BaseBean<Child_V2_WordTypeList>>() {
            @Override
            protected void onStart() {
                // Runs before the request; the dialog stays up until onError or onComplete
                // dismisses it.
                showProgressDialog(v -> finish());
            }

            @Override
            public void onError(ExceptionHandle.ResponseException e) {
                dismissProgressDialog();
                ToastUtils.show(getString(R.string.net_err_toast));
                finish();
            }

            @Override
            public void onNext(BaseBean<Child_V2_WordTypeList> baseBean) {
                int errorCode = baseBean.getErrorCode();
                // Any non-zero code counts as an error. For example, errorCode 3 ends the toast
                // with "(3)", and the screen closes without filling the list.
                if (errorCode != 0) {
                    ToastUtils.show("数据异常 (" + errorCode + ")");
                    finish();
                    return;
                }

                // The adapter gets this same list object and redraws all items.
                mList = baseBean.getBody().getWordTypeList();
                mAdapter.setList(mList);
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
            }
        });
    }

    private void initView() {
        mAdapter = new RvAdapter(mContext);
        // Horizontal and not reversed, so items run left to right; StartSnapHelper is attached
        // after the adapter to snap scrolled items into place.
        LinearLayoutManager lm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mAbcListRv.setLayoutManager(lm);
        mAbcListRv.setAdapter(mAdapter);
        new StartSnapHelper().attachToRecyclerView(mAbcListRv);
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // The back arrow behaves like the system back key.
                onBackPressed();
                break;
        }
    }

    class RvAdapter extends RecyclerView.Adapter {
        private Context mContext;
        private List<Child_V2_WordTypeList.WordTypeListBean> mList;

        private RvAdapter(Context context) {
            mContext = context;
        }

        /**
         * Replaces the list and redraws everything. Until the first call the list is null and
         * getItemCount reports 0.
         */
        public void setList(List<Child_V2_WordTypeList.WordTypeListBean> list) {
            mList = list;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_dc_list, viewGroup, false);
            // An empty anonymous ViewHolder is enough because onBindViewHolder looks the child
            // views up by id on every bind.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            View itemView = viewHolder.itemView;
            ImageView ivImg = itemView.findViewById(R.id.iv_img);
            TextView tvText = itemView.findViewById(R.id.tv_text);
            View llItem = itemView.findViewById(R.id.ll_item);

            final Child_V2_WordTypeList.WordTypeListBean bean = mList.get(i);
            // The URL is resolved once and used both to load the picture and in the Bundle, so the
            // next screen gets the same address.
            String shouldResAddBaseUrl = UrlUtils.shouldResAddBaseUrl(bean.getImg_url());
            final String name = bean.getName();
            ImageUtils.loadImage(mContext, shouldResAddBaseUrl, ivImg);
            tvText.setText(name + "");
            llItem.setOnClickListener(v -> {
                // The next screen grows from the centre of the tapped item: a 300x200 item starts
                // at (150, 100) from a 0x0 size.
                ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeScaleUpAnimation(v, v.getWidth() / 2, v.getHeight() / 2, 0, 0);
                int wtId = bean.getWTID();

                Bundle bundle = new Bundle();
                bundle.putString(KEY_NAME, name);
                bundle.putString(KEY_URL, shouldResAddBaseUrl);
                bundle.putInt(KEY_WTID, wtId);
                AtyUtils.startActivity(bundle, DcItemAty.class, optionsCompat.toBundle());
                // Reports the click to the Sensors Analytics SDK after the new activity has been
                // started.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 while setList has not yet been called.
            return mList == null ? 0 : mList.size();
        }
    }
}
