/*
 * Shows one word group chosen on the list screen. It reads the group id, name and image URL from
 * the launching intent, then loads the group's progress from the server and shows either three
 * step buttons or three scores. Each step button opens its own step screen with the group id. A
 * step button whose type is 2 plays a voice and shakes instead of opening. Sharing needs two
 * values fetched asynchronously, a share link and a local copy of the group's image, and the share
 * popup refuses to share until both are set. An event tagged "REFLASH_DC_ITEM" reloads the
 * progress.
 */
package com.syvotix.english.children.ui.activity.v2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvotix.english.children.R;
import com.syvotix.english.children.app.Constants;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.v2.GetShareLinkBean;
import com.syvotix.english.children.bean.v2.WordTypeInfo;
import com.syvotix.english.children.listener.U_ShareListener;
import com.syvotix.english.children.net.Callback;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.presenter.v2.DcPresenter;
import com.syvotix.english.children.presenter.v2.SharePresenter;
import com.syvotix.english.children.ui.view.SetupImageView;
import com.syvotix.english.children.ui.view.SharePopupWindow;
import com.syvotix.english.children.util.AnimUtils;
import com.syvotix.english.children.util.CommonUtils;
import com.syvotix.english.children.util.ImageUtils;
import com.syvotix.english.children.util.TimeUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.syvotix.english.children.util.sdk3rd.U_ShareUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;

public class DcItemAty extends BasePlayerAty {
    /**
     * Intent extra key under which DcStep2Aty receives the group's recognition type.
     */
    public static final String RECOGNITION_TYPE = "RECOGNITION_TYPE";
    /**
     * Intent extra key under which DcStep1Aty receives the group's memory type.
     */
    public static final String MEMORY_TYPE = "MEMORY_TYPE";
    @BindView(R.id.abc_index2_img_iv)
    ImageView mAbcIndex2ImgIv;
    @BindView(R.id.abc_index2_back_iv)
    ImageView mAbcIndex2BackIv;
    @BindView(R.id.abc_index2_img2_iv)
    ImageView mAbcIndex2Img2Iv;
    @BindView(R.id.abc_index2_0_iv)
    SetupImageView mAbcIndex20Iv;
    @BindView(R.id.abc_index2_1_iv)
    SetupImageView mAbcIndex21Iv;
    @BindView(R.id.abc_index2_2_iv)
    SetupImageView mAbcIndex22Iv;
    @BindView(R.id.abc_index2_share_tv)
    TextView mAbcIndex2ShareTv;
    @BindView(R.id.common_ll)
    LinearLayout mCommonLl;
    @BindView(R.id.dc_fen_tv)
    TextView mDcFenTv;
    @BindView(R.id.dc_fen_rl)
    ViewGroup mDcFenRl;
    @BindView(R.id.fen_ll)
    LinearLayout mFenLl;
    @BindView(R.id.dc_time0_tv)
    TextView mDcTime0Tv;
    @BindView(R.id.dc_time1_tv)
    TextView mDcTime1Tv;
    @BindView(R.id.abc_fen_ll)
    LinearLayout mAbcFenLl;
    private String name;
    /**
     * Group id from the intent; -1 means the extra was absent, which makes onCreate finish the
     * screen.
     */
    private int wtId;
    private String url;
    private DcPresenter mPresenter;
    /**
     * Server progress for this group; null until the first successful load, so click and share
     * paths check it before use.
     */
    private WordTypeInfo.DataBean mData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All three extras must be present; otherwise the screen finishes before setContentView,
        // so no views are bound and init never runs.
        boolean flag = getPreAtyData();
        if (!flag) {
            ToastUtils.show("数据异常");
            finish();
            return;
        }
        setContentView(R.layout.aty_abc_item);
        ButterKnife.bind(this);
        init();
    }

    /**
     * Builds the absolute image URL from the server path and names the local file after that URL
     * plus ".jpg" inside the image directory. An existing file is reused at once; otherwise a
     * download starts. mShareImgPath is emptied in onStart and set only in onCompleted, so the
     * share popup treats the image as not ready while the download runs.
     */
    private void getShareImg() {
        // The share popup can call this before progress data has arrived, so a null mData just
        // returns and the next share attempt tries again.
        if (mData == null) {
            return;
        }
        String s = "http://video.example" + mData.getImg_url();
        String name = CommonUtils.getNameFromUrl(s) + ".jpg";
        File file = new File(Constants.IMAGE_DIR, name);
        // A file of the same name from an earlier run counts as ready; its contents are not
        // checked.
        if (file.exists()) {
            mShareImgPath = file.getAbsolutePath();
        } else {
            mPresenter.download(s, file.getParent(), file.getName(), new Callback() {
                @Override
                public void onStart() {
                    mShareImgPath = "";
                }

                @Override
                public void onSucess(String responseBody) {

                }

                @Override
                public void onCompleted() {
                    mShareImgPath = file.getAbsolutePath();
                }

                @Override
                public void onError(Throwable e) {

                }
            });
        }
    }

    @OnClick({R.id.abc_index2_share_tv, R.id.abc_index2_0_iv, R.id.abc_index2_1_iv, R.id.abc_index2_2_iv, R.id.abc_index2_back_iv, R.id.abc_index2_img_iv})
    public void onViewClicked(View view) {
        // A step button of type 2 gets the error animation and a voice prompt and returns here, so
        // it never reaches navigation. Other views fall through to the switch.
        if (view instanceof SetupImageView) {
            int type = ((SetupImageView) view).getType();
            if (type == 2) {
                AnimUtils.setErrorAnimation(view);
                playVoice(R.raw.nihaimeixuedaozheli, null);
                return;
            }
        }
        // Scale-up transition growing from the centre of the clicked view; it is built on every
        // click but used only by the three step cases.
        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeScaleUpAnimation(view,
                view.getWidth() / 2, view.getHeight() / 2, 0, 0);
        Intent intent;
        switch (view.getId()) {
            case R.id.abc_index2_share_tv:
                onShare();
                break;
            case R.id.abc_index2_back_iv:
                onBackPressed();
                break;
            // Step 0 needs only the group id, so it opens even before progress data has loaded.
            case R.id.abc_index2_0_iv:
                intent = new Intent(this, DcStep0Aty.class);
                intent.putExtra(DcListAty.KEY_WTID, wtId);
                ActivityCompat.startActivity(this, intent, optionsCompat.toBundle());
                break;
            case R.id.abc_index2_1_iv:
                // Steps 1 and 2 need a type from the progress data, so they show a toast and stay
                // put until mData is loaded.
                if (mData == null) {
                    ToastUtils.show("数据异常");
                    break;
                }
                int memories = mData.getMemoryType();
                intent = new Intent(this, DcStep1Aty.class);
                intent.putExtra(DcListAty.KEY_WTID, wtId);
                intent.putExtra(MEMORY_TYPE, memories);
                ActivityCompat.startActivity(this, intent, optionsCompat.toBundle());
                break;
            case R.id.abc_index2_2_iv:
                if (mData == null) {
                    ToastUtils.show("数据异常");
                    break;
                }
                int cognition = mData.getRecognitionType();
                intent = new Intent(this, DcStep2Aty.class);
                intent.putExtra(DcListAty.KEY_WTID, wtId);
                intent.putExtra(RECOGNITION_TYPE, cognition);
                ActivityCompat.startActivity(this, intent, optionsCompat.toBundle());
                break;
        }
    }

    private SharePopupWindow mSharePopupWindow;
    /**
     * mShareLink stays null until the link request succeeds, and mShareImgPath is null or empty
     * until the image file is on disk; both are checked on every share tap.
     */
    private String mShareLink, mShareTitle, mShareImgPath;
    private SharePresenter mSharePresenter;

    private void onShare() {
        // mSharePopupWindow is created in initSharePop during init, so it exists once onCreate has
        // completed normally.
        mSharePopupWindow.showAtLocation(mAbcIndex2ShareTv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Starts the link request at once and wires the popup; the listener's position, 0 to 4,
     * selects the share target.
     */
    private void initSharePop() {
        getShareLink();
        mSharePopupWindow = new SharePopupWindow(mContext, true);
        U_ShareListener listener = new U_ShareListener(mContext);
        mSharePopupWindow.setListener(position -> {
            // The popup closes first, so on a retry the user sees the toast and must open the
            // popup again; no share is queued.
            mSharePopupWindow.dismiss();
            // A missing link triggers a new request, which matters when the first one failed or
            // returned a nonzero code.
            if (mShareLink == null) {
                ToastUtils.show("正在获取分享信息,请稍候");
                getShareLink();
                return;
            }
            // A missing image triggers getShareImg again. That call does nothing while mData is
            // null.
            if (mShareImgPath == null || mShareImgPath.equals("")) {
                ToastUtils.show("正在获取分享信息,请稍候");
                getShareImg();
                return;
            }
            mShareTitle = "这些英语单词，你能读对几个？快来超越我吧";
            final String content = getString(R.string.share_content);
            final String weiboContent = mContext.getString(R.string.sina_content);
            // Appends a yyyyMMddHHmmssSSS timestamp as the "what" parameter, so each share carries
            // a different URL string.
            String link = mShareLink + "&what=" + TimeUtils.getDate("yyyyMMddHHmmssSSS");
            switch (position) {
                case 0:
                    U_ShareUtils.shareWx(this, mShareImgPath, mShareTitle, content, link, listener);
                    break;
                case 1:
                    U_ShareUtils.shareWxCircle(this, mShareImgPath, mShareTitle, content, link, listener);
                    break;
                case 2:
                    // Only the QQ target waits for the storage-write permission request to return
                    // before calling the share utility.
                    new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(aBoolean -> U_ShareUtils.shareQQ(this, mShareImgPath, mShareTitle, content, link, listener));
                    break;
                case 3:
                    U_ShareUtils.shareQZone(this, mShareImgPath, mShareTitle, content, link, listener);
                    break;
                case 4:
                    // Weibo uses its own content string instead of share_content.
                    U_ShareUtils.shareWeibo(this, mShareImgPath, mShareTitle, weiboContent, link, listener);
                    break;
            }
        });
    }

    /**
     * Only the tag "REFLASH_DC_ITEM" has an effect; it refetches progress, which redraws the
     * buttons and scores.
     */
    @Override
    protected void distributeEvent(EventMsg msg) {
        String tag = msg.getTag();
        switch (tag) {
            case "REFLASH_DC_ITEM":
                initNetData();
                break;
        }
    }

    private boolean getPreAtyData() {
        Intent intent = getIntent();
        wtId = intent.getIntExtra(DcListAty.KEY_WTID, -1);
        name = intent.getStringExtra(DcListAty.KEY_NAME);
        url = intent.getStringExtra(DcListAty.KEY_URL);
        // Any missing extra makes the result false, and onCreate then closes the screen.
        return wtId != -1 && name != null && url != null;
    }

    /**
     * Presenters must exist before initView and the two network calls. initNetData and
     * initSharePop both start requests right away.
     */
    private void init() {
        mSharePresenter = new SharePresenter(mContext);
        mPresenter = new DcPresenter(mContext);
        initView();
        initNetData();
        initSharePop();
    }

    /**
     * Cancelling the progress dialog or any network error closes the screen. A nonzero result code
     * only shows the code, so the screen keeps whatever it showed before.
     */
    private void initNetData() {
        mPresenter.getWordTypeInfo(wtId, new NetObserver<WordTypeInfo>() {
            @Override
            public void onNext(WordTypeInfo wordTypeInfo) {
                int code = wordTypeInfo.getCode();
                if (code != 0) {
                    ToastUtils.show("数据异常 (" + code + ")");
                    return;
                }
                // On a reload triggered by the event, the new data replaces the old before the
                // views are redrawn.
                mData = wordTypeInfo.getData();
                fulshData();
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                dismissProgressDialog();
                ToastUtils.show("网络出错");
                finish();
            }

            @Override
            protected void onStart() {
                showProgressDialog(dialog -> finish());
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
            }
        });
    }


    @SuppressLint("SetTextI18n")
    private void fulshData() {
        // Server status 1, 2 and 3 map to button types 0, 1 and 2 through setStatus; any other
        // value leaves that button's type unchanged.
        setStatus(mAbcIndex20Iv, mData.getWord_learn());
        setStatus(mAbcIndex21Iv, mData.getMemory_learm());
        setStatus(mAbcIndex22Iv, mData.getRecognition_learn());

        // A score of -1 means not scored. The memory score goes into mDcTime0Tv and the
        // recognition score into mDcTime1Tv.
        int word_score = mData.getWord_score();
        int memort_score = mData.getMemort_score();
        int recognition_score = mData.getRecognition_score();
        mDcFenTv.setText(word_score + "");
        mDcTime0Tv.setText(memort_score + "");
        mDcTime1Tv.setText(recognition_score + "");
        // The score panel and the share-image download happen only when all three scores are set.
        // For example, scores 80, 70 and -1 keep the step buttons visible and fetch no image.
        boolean b = word_score != -1 && memort_score != -1 && recognition_score != -1;
        if (b) {
            getShareImg();
        }
        showScoreView(b);
    }

    private void setStatus(SetupImageView iv, int t) {
        switch (t) {
            case 1:
                iv.setType(0);
                break;
            case 2:
                iv.setType(1);
                break;
            case 3:
                iv.setType(2);
                break;
        }
    }

    /**
     * Both header images load the same intent URL. Of the two score layouts, mAbcFenLl is hidden
     * and mDcFenRl is shown.
     */
    private void initView() {
        ImageUtils.loadImage(mContext, url, mAbcIndex2ImgIv);
        ImageUtils.loadImage(mContext, url, mAbcIndex2Img2Iv);
        mAbcIndex20Iv.setImageResource(R.drawable.dancigendu);
        mAbcIndex21Iv.setImageResource(R.drawable.dancijiyi);
        mAbcIndex22Iv.setImageResource(R.drawable.dancishibie);
        mAbcFenLl.setVisibility(View.GONE);
        mDcFenRl.setVisibility(View.VISIBLE);
    }

    /**
     * Swaps between the step-button block (mCommonLl) and the score block (mFenLl); exactly one is
     * visible.
     */
    private void showScoreView(boolean b) {
        if (b) {
            mCommonLl.setVisibility(View.GONE);
            mFenLl.setVisibility(View.VISIBLE);
        } else {
            mCommonLl.setVisibility(View.VISIBLE);
            mFenLl.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the link with type 1 and this group's id. A nonzero code leaves mShareLink null, so
     * each later share tap asks again. Unlike the progress load, this dialog has no cancel action
     * that closes the screen.
     */
    private void getShareLink() {
        mSharePresenter.getGetShareLink(1, wtId, new NetObserver<GetShareLinkBean>() {
            @Override
            public void onNext(GetShareLinkBean getShareLinkBean) {
                if (getShareLinkBean.getCode() != 0) {
                    ToastUtils.show("分享链接获取失败");
                    return;
                }
                GetShareLinkBean.DataBean data = getShareLinkBean.getData();
                String shareLink = data.getShareLink();
                mShareLink = shareLink;
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                dismissProgressDialog();
            }

            @Override
            protected void onStart() {
                showProgressDialog();
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
            }
        });
    }
}
