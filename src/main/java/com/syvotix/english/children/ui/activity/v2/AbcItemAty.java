/*
 * Shows one letter's lesson page. It reads a drawable id and a letter id from the launching
 * intent, loads that letter's progress and scores from the server, and uses them to set three step
 * buttons and a score panel. Tapping a step that is not blocked opens one of three step screens
 * with the letter id and the loaded data. When both scores exist, the share image is found on disk
 * or downloaded. The share popup needs that image path and a separately fetched share link, and on
 * a tap it re-requests whichever one is missing.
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
import com.syvotix.english.children.bean.v2.GetLetterByLID;
import com.syvotix.english.children.bean.v2.GetShareLinkBean;
import com.syvotix.english.children.listener.U_ShareListener;
import com.syvotix.english.children.net.Callback;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.presenter.v2.AbcPresenter;
import com.syvotix.english.children.presenter.v2.SharePresenter;
import com.syvotix.english.children.ui.view.SetupImageView;
import com.syvotix.english.children.ui.view.SharePopupWindow;
import com.syvotix.english.children.util.AnimUtils;
import com.syvotix.english.children.util.CommonUtils;
import com.syvotix.english.children.util.TimeUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.syvotix.english.children.util.sdk3rd.U_ShareUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;

import io.reactivex.functions.Consumer;

public class AbcItemAty extends BasePlayerAty  {
    /**
     * Extra key for the letter id; it holds the same string as AbcListAty.KEY_LID, so either
     * constant reads the id.
     */
    public static final String KEY_LID = "KEY_LID";
    /**
     * Extra key under which the loaded letter data is handed to the step screens.
     */
    public static final String KEY_DATA = "KEY_DATA";

    @BindView(R.id.abc_index2_back_iv)
    ImageView mAbcIndex2BackIv;
    @BindView(R.id.abc_index2_share_tv)
    TextView mAbcIndex2ShareTv;
    @BindView(R.id.abc_index2_img_iv)
    ImageView mAbcIndex2ImgIv;
    @BindView(R.id.abc_index2_img2_iv)
    ImageView mAbcIndex2Img2Iv;
    @BindView(R.id.abc_index2_0_iv)
    SetupImageView mAbcIndex20Iv;
    @BindView(R.id.abc_index2_1_iv)
    SetupImageView mAbcIndex21Iv;
    @BindView(R.id.abc_index2_2_iv)
    SetupImageView mAbcIndex22Iv;
    @BindView(R.id.common_ll)
    LinearLayout mCommonLl;
    @BindView(R.id.abc_fen0_tv)
    TextView mAbcFen0Tv;
    @BindView(R.id.abc_fen1_tv)
    TextView mAbcFen1Tv;
    @BindView(R.id.abc_fen2_tv)
    TextView mAbcFen2Tv;
    @BindView(R.id.abc_fen_ll)
    LinearLayout mAbcFenLl;
    @BindView(R.id.dc_fen_rl)
    ViewGroup mDcFenRl;
    @BindView(R.id.fen_ll)
    LinearLayout mFenLl;

    /**
     * Drawable id of the letter image from the list screen; -1 when the extra is absent.
     */
    private int resId;
    private int lId;
    private AbcPresenter mPresenter;
    private GetLetterByLID.DataBean mData;
    /**
     * Null until getShareLink gets a zero response code; the share click treats null as not ready.
     */
    private String mShareLink;
    private String mShareTitle;
    /**
     * Local path of the share image. It is null before any fetch and empty while a download runs,
     * and both states block sharing.
     */
    private String mShareImgPath;
    private SharePopupWindow mSharePopupWindow;
    private SharePresenter mSharePresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras must be present; otherwise the screen shows a toast and closes before any
        // layout or network work.
        if (!getPreAtyData()) {
            ToastUtils.show("数据异常");
            finish();
            return;
        }
        setContentView( R.layout.aty_abc_item);
        ButterKnife.bind( this);
        init();
    }

    private void getShareImg() {
        String url = "http://video.example" +  mData.getWord_big_url();
        // The local file name is derived from the full URL plus .jpg, so an image downloaded
        // earlier is found on disk and reused without a new download.
        File file = new File(Constants.IMAGE_DIR, CommonUtils.getNameFromUrl(url) + ".jpg");
        if (file.exists()) {
            mShareImgPath = file.getAbsolutePath();
        } else {
            // onStart marks the path empty so a share tap during the download retries instead of
            // sharing a file that is not there yet; the path is filled only in onCompleted.
            mPresenter.download(url, file.getParent(), file.getName(), new Callback() {
                        @Override
                        public void onStart() {
                            mShareImgPath = "";
                        }

                        @Override
                        public void onCompleted() {
                            mShareImgPath = file.getAbsolutePath();
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onSucess(String savePah) {

                        }
                    }
            );
        }

    }

    private void onShare() {
        // The popup is built by initSharePop, which init runs, so it exists once the screen has
        // been created.
        mSharePopupWindow.showAtLocation(mAbcIndex2ShareTv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void initSharePop() {
        // Fetched at once so the link is usually ready before the user opens the popup.
        getShareLink();
        mSharePopupWindow = new SharePopupWindow(mContext, true);
        U_ShareListener shareListener = new U_ShareListener(mContext);
        mSharePopupWindow.setListener(position -> {
            // A tap with missing data only restarts the missing fetch and shows a toast, so the
            // user must tap again after it arrives. The link is checked first, so with both
            // missing only the link is requested on that tap.
            mSharePopupWindow.dismiss();
            if (mShareLink == null) {
                ToastUtils.show("正在获取分享信息,请稍候");
                getShareLink();
                return;
            }
            if (mShareImgPath == null || mShareImgPath.equals("")) {
                ToastUtils.show("正在获取分享信息,请稍候");
                getShareImg();
                return;
            }
            mShareTitle = "少儿发音启蒙，ABC字母是关键，测测你能拿几分";
            String contentStr = getString(R.string.share_content);
            String sinaContent = mContext.getString(R.string.sina_content);
            // A millisecond timestamp in yyyyMMddHHmmssSSS form (17 digits) is appended after
            // "&what=", so each share carries a distinct URL.
            String shareUrl = mShareLink + "&what=" + TimeUtils.getDate("yyyyMMddHHmmssSSS");
            // Positions 0 to 4 each pick a share method; any other position shares nothing.
            switch (position) {
                case 0:
                    U_ShareUtils.shareWx(this, mShareImgPath, mShareTitle, contentStr, shareUrl, shareListener);
                    break;
                case 1:
                    U_ShareUtils.shareWxCircle(this, mShareImgPath, mShareTitle, contentStr, shareUrl, shareListener);
                    break;

                case 2:
                    // Position 2 first requests the external storage write permission and shares
                    // from the result callback.
                    new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean){
                                    U_ShareUtils.shareQQ(AbcItemAty.this, mShareImgPath, mShareTitle, contentStr, shareUrl, shareListener);
                                }
                            });
                    break;
                case 3:
                    U_ShareUtils.shareQZone(this, mShareImgPath, mShareTitle, contentStr, shareUrl, shareListener);
                    break;

                case 4:
                    // This target uses the sina_content string instead of share_content.
                    U_ShareUtils.shareWeibo(this, mShareImgPath, mShareTitle, sinaContent, shareUrl, shareListener);
                    break;

            }
        });
    }

    /**
     * 事件分发
     */
    @Override
    protected void distributeEvent(EventMsg msg) {
        // A message tagged REFLASH_ABC_ITEM reloads the letter so that step states and scores are
        // read again; other tags are ignored.
        switch (msg.getTag()) {
            case "REFLASH_ABC_ITEM":
                initNetData();
                break;
            default:
                break;
        }
    }

    private void init() {
        // Presenters are created first because initNetData and initSharePop use them immediately.
        mSharePresenter = new SharePresenter(mContext);
        mPresenter = new AbcPresenter(mContext);
        initView();
        initNetData();
        initSharePop();
    }

    private void initNetData() {
        // The letter id is sent as a decimal string.
        mPresenter.getGetLetterByLID(lId + "", new NetObserver<GetLetterByLID>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                // Any network error closes the screen.
                dismissProgressDialog();
                ToastUtils.show("网络出错");
                finish();
            }

            @Override
            protected void onStart() {
                // Cancelling the progress dialog closes the screen.
                showProgressDialog(dialog -> finish());
            }

            @Override
            public void onNext(GetLetterByLID getLetterByLID) {
                int code = getLetterByLID.getCode();
                // A non-zero code only shows a toast with the code. The screen stays open and
                // mData keeps its previous value, which is null on the first load.
                if (code != 0) {
                    ToastUtils.show("数据异常 (" + code + ")");
                    return;
                }
                mData = getLetterByLID.getData();
                fulshData();
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void fulshData() {
        // Each step's learn state sets the matching button's type through setStatus.
        setStatus(mAbcIndex20Iv, mData.getVideo_learn());
        setStatus(mAbcIndex21Iv, mData.getWord_learn());
        setStatus(mAbcIndex22Iv, mData.getPractice_learn());
        int fen0 = mData.getWord_big_score();
        int fen1 = mData.getPractice_score();
        // The practice score goes into the third text view; mAbcFen1Tv is not set here.
        mAbcFen0Tv.setText(fen0 + "");
        mAbcFen2Tv.setText(fen1 + "");
        // -1 marks a missing score. With both scores present, e.g. 80 and 95, the score panel is
        // shown and the share image is fetched; with 80 and -1 the common panel stays.
        boolean showFen = false;
        if (fen0 != -1 && fen1 != -1) {
            showFen = true;
            getShareImg();
        }
        showScoreView(showFen);
    }

    /**
     * Maps server state 1, 2, 3 to button type 0, 1, 2; any other value leaves the button's type
     * unchanged. Type 2 is the one onViewClicked blocks.
     */
    private void setStatus(SetupImageView imageView, int status) {
        switch (status) {
            case 1:
                imageView.setType(0);
                break;
            case 2:
                imageView.setType(1);
                break;
            case 3:
                imageView.setType(2);
                break;
        }
    }

    /**
     * Reads both ids with -1 as the missing marker and reports whether both were supplied.
     */
    private boolean getPreAtyData() {
        Intent intent = getIntent();
        resId = intent.getIntExtra(AbcListAty.KEY_RES_ID, -1);
        lId = intent.getIntExtra(KEY_LID, -1);
        return resId != -1 && lId != -1;
    }

    private void initView() {
        // Both image views show the same letter drawable passed from the list screen.
        mAbcIndex2ImgIv.setImageResource(resId);
        mAbcIndex2Img2Iv.setImageResource(resId);
        mAbcIndex20Iv.setImageResource(R.drawable.kanshipin);
        mAbcIndex21Iv.setImageResource(R.drawable.fayinlianxi);
        mAbcIndex22Iv.setImageResource(R.drawable.dancirenzhi);

        // This screen always shows the letter score row and hides the other score block.
        mAbcFenLl.setVisibility(View.VISIBLE);
        mDcFenRl.setVisibility(View.GONE);
    }

    /**
     * After each call exactly one of the common panel and the score panel is visible.
     */
    private void showScoreView(boolean show) {
        if (show) {
            mCommonLl.setVisibility(View.GONE);
            mFenLl.setVisibility(View.VISIBLE);
        } else {
            mCommonLl.setVisibility(View.VISIBLE);
            mFenLl.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.abc_index2_back_iv, R.id.abc_index2_share_tv, R.id.abc_index2_0_iv, R.id.abc_index2_1_iv, R.id.abc_index2_2_iv, R.id.abc_index2_img_iv})
    public void onViewClicked(View view) {
        // A step button of type 2 plays an error animation and a voice clip and opens nothing.
        if (view instanceof SetupImageView) {
            SetupImageView imageView = (SetupImageView) view;
            if (imageView.getType() == 2) {
                AnimUtils.setErrorAnimation(view);
                playVoice(R.raw.nihaimeixuedaozheli, null);
                return;
            }
        }
        // The next screen scales up from the centre of the tapped view, starting from zero size.
        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeScaleUpAnimation(view, view.getWidth() / 2, view.getHeight() / 2, 0, 0);
        switch (view.getId()) {
            case R.id.abc_index2_back_iv:
                onBackPressed();
                break;
            case R.id.abc_index2_share_tv:
                onShare();
                break;

            case R.id.abc_index2_0_iv:
                Intent intent = new Intent(this, AbcStep0Aty.class);
                intent.putExtra(KEY_LID, lId);
                // Passes mData as last loaded; the step screens receive it under KEY_DATA.
                intent.putExtra(KEY_DATA, mData);
                ActivityCompat.startActivity(this, intent, optionsCompat.toBundle());
                break;
            case R.id.abc_index2_1_iv:
                Intent intent2 = new Intent(this, AbcStep1Aty.class);
                intent2.putExtra(KEY_LID, lId);
                intent2.putExtra(KEY_DATA, mData);
                ActivityCompat.startActivity(this, intent2, optionsCompat.toBundle());
                break;
            case R.id.abc_index2_2_iv:
                Intent intent3 = new Intent(this, AbcStep2Aty.class);
                intent3.putExtra(KEY_LID, lId);
                intent3.putExtra(KEY_DATA, mData);
                ActivityCompat.startActivity(this, intent3, optionsCompat.toBundle());
                break;
        }
    }

    private void getShareLink() {
        // The first argument 0 together with the letter id selects the share link on the server.
        mSharePresenter.getGetShareLink(0, lId, new NetObserver<GetShareLinkBean>() {
            @Override
            public void onError(ExceptionHandle.ResponseThrowable e) {
                dismissProgressDialog();
            }

            @Override
            protected void onStart() {
                showProgressDialog();
            }

            @Override
            public void onNext(GetShareLinkBean getShareLinkBean) {
                // Only a zero code stores the link; otherwise mShareLink keeps its value, so a
                // null link makes the next share tap fetch again.
                if (getShareLinkBean.getCode() == 0) {
                    mShareLink = getShareLinkBean.getData().getShareLink();
                } else {
                    ToastUtils.show("分享链接获取失败");
                }
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
            }
        });
    }
}
