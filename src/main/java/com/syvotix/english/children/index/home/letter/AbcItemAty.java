/*
 * Shows one ABC letter lesson, chosen by the lesson id passed in the intent. It fetches the lesson
 * data through AbcPresenter, sets the state of three step buttons, and shows two scores or an
 * empty layout. It also prepares a share popup, which needs a share link from SharePresenter and a
 * cover image cached on disk. The intent is read before the layout is inflated, and presenters are
 * created before the views, data and popup are set up. An "REFLASH_ABC_ITEM" event fetches the
 * lesson data again.
 */
package com.syvotix.english.children.index.home.letter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.AlertDialog;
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
import com.syvotix.english.children.base.Base1PlayerAty;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.bean.token_version.BaseBean;
import com.syvotix.english.children.bean.token_version.Child_V2_GetLetterByLID;
import com.syvotix.english.children.bean.token_version.Child_V2_GetShareLink;
import com.syvotix.english.children.listener.U_ShareListener;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.ui.view.SetupImageView;
import com.syvotix.english.children.ui.view.SharePopupWindow;
import com.syvotix.english.children.util.AnimUtils;
import com.syvotix.english.children.util.AtyUtils;
import com.syvotix.english.children.util.CommonUtils;
import com.syvotix.english.children.util.TimeUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.syvotix.english.children.util.acs.UrlUtils;
import com.syvotix.english.children.util.sdk3rd.U_ShareUtils;
import com.blankj.utilcode.util.StringUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;

public class AbcItemAty extends Base1PlayerAty {
    /**
     * Used both to read the lesson id from the incoming intent and to pass it on to the step
     * screens.
     */
    public static final String KEY_LID = "KEY_LID";
    /**
     * Key under which the fetched lesson data is passed to the step screens as a Parcelable.
     */
    public static final String KEY_DATA = "KEY_DATA";
    @BindView(R.id.abc_index2_back_iv)
    ImageView             mAbcIndex2BackIv;
    @BindView(R.id.abc_index2_img_iv)
    ImageView             mAbcIndex2ImgIv;
    @BindView(R.id.abc_index2_0_iv)
    SetupImageView        mAbcIndex20Iv;
    @BindView(R.id.abc_index2_1_iv)
    SetupImageView        mAbcIndex21Iv;
    @BindView(R.id.abc_index2_2_iv)
    SetupImageView        mAbcIndex22Iv;
    @BindView(R.id.common_ll)
    LinearLayout          mCommonLl;
    @BindView(R.id.abc_index2_img2_iv)
    ImageView             mAbcIndex2Img2Iv;
    @BindView(R.id.abc_fen0_tv)
    TextView              mAbcFen0Tv;
    @BindView(R.id.abc_fen1_tv)
    TextView              mAbcFen1Tv;
    @BindView(R.id.abc_fen2_tv)
    TextView              mAbcFen2Tv;
    @BindView(R.id.abc_fen_ll)
    LinearLayout          mAbcFenLl;
    @BindView(R.id.dc_fen_rl)
    ViewGroup             mDcFenRl;
    @BindView(R.id.abc_index2_share_tv)
    TextView              mAbcIndex2ShareTv;
    @BindView(R.id.fen_ll)
    LinearLayout          mFenLl;

    private AbcPresenter        mPresenter;
    /**
     * Null until the first successful fetch; fulshData, getShareImg and the step launches read it.
     */
    Child_V2_GetLetterByLID mData;

    private int        lId;
    private int        resId;
    /**
     * Stays null until getShareLink succeeds, and the share handler checks for that null.
     */
    private String     mShareLink;//分享链接
    private String     mShareTitle;//分享标题
    /**
     * Null before any lookup, empty while a download runs, and an absolute file path once the file
     * exists or the download completes.
     */
    private String     mShareImgPath;//分享封面图片路径
    private SharePopupWindow   mSharePopupWindow;
    private SharePresenter mSharePresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取数据
        if (!getPreAtyData()) {
            ToastUtils.show("数据异常");
            finish();
            return;
        }
        setContentView(R.layout.aty_abc_item);
        ButterKnife.bind(this);
        // Must follow ButterKnife.bind, since initView writes to the bound views.
        init();
    }

    /**
     * Names the cache file from the URL plus ".jpg" inside Constants.IMAGE_DIR and reuses it if
     * present; otherwise it downloads the image and sets the path on completion. It needs mData to
     * be non-null.
     */
    private void getShareImg() {
        String url = mData.getWord_big_url();
        // Relative resource URLs get the base URL first, so the file name comes from the full URL.
        url = UrlUtils.shouldResAddBaseUrl(url);
        File file = new File(Constants.IMAGE_DIR, CommonUtils.getNameFromUrl(url) + "" + ".jpg");
        if (file.exists()) {
            mShareImgPath = file.getAbsolutePath();
        } else {
            mPresenter.download(url, file.getParent(), file.getName(), new com.syvotix.english.children.net.Callback() {
                @Override public void onStart() {
                    // The empty value makes the share handler treat the image as not ready while
                    // the download is in progress.
                    mShareImgPath = "";
                }

                @Override public void onCompleted() {
                    mShareImgPath = file.getAbsolutePath();
                }

                @Override public void onError(Throwable e) {

                }
            });
        }
    }

    private void onShare() {
        mSharePopupWindow.showAtLocation(mAbcIndex2ShareTv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void initSharePop() {
        // Starts the link request before the popup exists; the link arrives asynchronously into
        // mShareLink.
        getShareLink(); // 分享链接
        mSharePopupWindow = new SharePopupWindow(mContext, true);
        U_ShareListener listener = new U_ShareListener(mContext);
        // Type is the share target index, 0 to 4. If the link or the image is missing, the handler
        // restarts that fetch and returns, so the user has to tap a target again once it is ready.
        mSharePopupWindow.setListener(type -> {
            mSharePopupWindow.dismiss();
            if (mShareLink == null) {
                ToastUtils.show("正在获取分享信息,请稍候");
                getShareLink();
                return;
            }
            if (mShareImgPath == null || "".equals(mShareImgPath)) {
                ToastUtils.show("正在获取分享信息,请稍候");
                getShareImg();
                return;
            }
            mShareTitle =  "少儿发音启蒙，ABC字母是关键，测测你能拿几分";
            String content = getString(R.string.share_content);
            String sinaContent = mContext.getString(R.string.sina_content);
            // Appends a "what" parameter holding a 17-digit timestamp (yyyyMMddHHmmssSSS), so each
            // share produces a different URL.
            String shareUrlWhat = mShareLink + "&what=" + TimeUtils.getDate("yyyyMMddHHmmssSSS");
            switch (type) {
                case 0:
                    //微信好友
                    U_ShareUtils.shareWx(this, mShareImgPath, mShareTitle, content, shareUrlWhat, listener);
                    break;
                case 1:
                    //微信好友圈
                    U_ShareUtils.shareWxCircle(this, mShareImgPath, mShareTitle, content, shareUrlWhat, listener);
                    break;
                case 2:
                    //QQ好友
                    String policy2 = StringUtils.getString(R.string.permission_rw_share_qq_toast, StringUtils.getString(R.string.app_name));
                    // Target 2 asks for storage permission first. If granted it shares; if a
                    // rationale should be shown it only toasts; otherwise a dialog offers to open
                    // the permission settings.
                    new RxPermissions(this).requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(permission -> {
                        if (permission.granted) {
                            U_ShareUtils.shareQQ(this, mShareImgPath, mShareTitle, content, shareUrlWhat, listener);
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            ToastUtils.showLong(policy2);
                        } else {
                            new AlertDialog.Builder(this.getActivity())
                                    .setMessage(policy2)
                                    .setPositiveButton("确定", (dialog1, which) -> AtyUtils.gotoPermission(getActivity()))
                                    .setNegativeButton("取消", (dialog12, which) -> {})
                                    .setOnCancelListener(dialog13 -> {})
                                    .show();
                        }
                    });
                    break;
                case 3:
                    //QQ空间
                    U_ShareUtils.shareQZone(this, mShareImgPath, mShareTitle, content, shareUrlWhat, listener);
                    break;
                case 4:
                    //新浪微博
                    U_ShareUtils.shareWeibo(this, mShareImgPath, mShareTitle, sinaContent, shareUrlWhat, listener);
                    break;
            }
        });
    }

    @Override
    protected void distributeEvent(EventMsg event) {
        String tag = event.getTag();
        switch (tag) {
            case "REFLASH_ABC_ITEM":
                initNetData();
                break;
            default:
                break;
        }
    }

    private void init() {
        // The presenters must exist before initNetData and initSharePop, which issue requests
        // through them.
        mSharePresenter = new SharePresenter<>(this);
        mPresenter = new AbcPresenter<>(this);
        initView();
        initNetData();
        initSharePop();
    }

    /**
     * Cancelling the progress dialog finishes the screen. A non-zero error code shows a toast with
     * the code and keeps the previous mData. A network error finishes the screen.
     */
    private void initNetData() {
        mPresenter.getGetLetterByLID("" + lId, new NetObserver<BaseBean<Child_V2_GetLetterByLID>>() {
            @Override protected void onStart() {
                showProgressDialog(dialog -> finish());
            }

            @Override public void onComplete() {
                dismissProgressDialog();
            }

            @Override public void onNext(BaseBean<Child_V2_GetLetterByLID> bean) {
                int errorCode = bean.getErrorCode();
                if (errorCode != 0) {
                    ToastUtils.show("数据异常 (" + errorCode + ")");
                    return;
                }
                mData = bean.getBody();
                fulshData();
            }

            @Override public void onError(ExceptionHandle.ResponseException e) {
                dismissProgressDialog();
                ToastUtils.show("网络出错");
                finish();
            }
        });
    }

    /**
     * Applies the three learn statuses and the two scores, where -1 means no score yet. For
     * example, scores 80 and -1 give isScoreOk false, so the empty layout is shown and no share
     * image is fetched.
     */
    @SuppressLint("SetTextI18n") final void fulshData() {
        setStatus(mAbcIndex20Iv, mData.getVideo_learn());
        setStatus(mAbcIndex21Iv, mData.getWord_learn());
        setStatus(mAbcIndex22Iv, mData.getPractice_learn());
        int score1 = mData.getWord_big_score();
        int score2 = mData.getPractice_score();
        mAbcFen0Tv.setText("" + score1);
        mAbcFen2Tv.setText("" + score2);
        boolean isScoreOk = score1 != -1 && score2 != -1;
        if (isScoreOk) {
            getShareImg();
        }
        showScoreView(isScoreOk);
    }

    /**
     * Maps server status 1, 2 or 3 to view type 0, 1 or 2; any other status leaves the view's type
     * unchanged. onViewClicked treats type 2 as locked.
     */
    private void setStatus(SetupImageView iv, int status) {
        switch (status) {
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
     * Both extras default to -1, so a missing resource id or lesson id makes this return false.
     */
    private boolean getPreAtyData() {
        Intent intent = getIntent();
        resId = intent.getIntExtra("KEY_RES_ID", -1);
        lId = intent.getIntExtra(KEY_LID, -1);
        return resId != -1 && lId != -1;
    }

    /**
     * The same background resource fills both image views. The letter score row is shown and the
     * other score layout is hidden.
     */
    private void initView() {
        // 背景图
        mAbcIndex2ImgIv.setImageResource(resId);
        // 背景图
        mAbcIndex2Img2Iv.setImageResource(resId);
        // 图标
        mAbcIndex20Iv.setImageResource(R.drawable.kanshipin);
        mAbcIndex21Iv.setImageResource(R.drawable.fayinlianxi);
        mAbcIndex22Iv.setImageResource(R.drawable.dancirenzhi);

        mAbcFenLl.setVisibility(View.VISIBLE);
        mDcFenRl.setVisibility(View.GONE);
    }

    private void showScoreView(boolean isScoreOk) {
        if (isScoreOk) { // 显示评分
            mCommonLl.setVisibility(View.GONE);
            mFenLl.setVisibility(View.VISIBLE);
        } else {// 显示空布局
            mCommonLl.setVisibility(View.VISIBLE);
            mFenLl.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.abc_index2_back_iv, R.id.abc_index2_img_iv, R.id.abc_index2_0_iv, R.id.abc_index2_1_iv, R.id.abc_index2_2_iv, R.id.abc_index2_share_tv})
    public void onViewClicked(View view) {
        // 不可用
        if (view instanceof SetupImageView && ((SetupImageView) view).getType() == 2) {
            AnimUtils.setErrorAnimation(view);
            playVoice(R.raw.nihaimeixuedaozheli, null);
            return;
        }
        // Scales up from the view's centre starting at zero size; for a 200x100 view it grows from
        // (100, 50).
        ActivityOptionsCompat options = ActivityOptionsCompat
                .makeScaleUpAnimation(view,
                        view.getWidth() / 2, view.getHeight() / 2, 0, 0);
        Bundle bundle;
        switch (view.getId()) {
            // Each step screen gets the lesson id and the current mData as it stands.
            case R.id.abc_index2_0_iv: // 看视频
                bundle = new Bundle();
                bundle.putInt(KEY_LID, lId);
                bundle.putParcelable(KEY_DATA, mData);
                AtyUtils.startActivity(bundle, AbcStep0Aty.class, options.toBundle());
                break;
            case R.id.abc_index2_1_iv://发音练习
                bundle = new Bundle();
                bundle.putInt(KEY_LID, lId);
                bundle.putParcelable(KEY_DATA, mData);
                AtyUtils.startActivity(bundle, AbcStep1Aty.class, options.toBundle());
                break;
            case R.id.abc_index2_2_iv://单词认知
                bundle = new Bundle();
                bundle.putInt(KEY_LID, lId);
                bundle.putParcelable(KEY_DATA, mData);
                AtyUtils.startActivity(bundle, AbcStep2Aty.class, options.toBundle());
                break;
            case R.id.abc_index2_back_iv:
                onBackPressed();
                break;
            case R.id.abc_index2_share_tv:
                onShare();
                break;
            default:
                break;
        }
    }

    private void getShareLink() {
        // Requests the link with type 0 and this lesson id. A non-zero error code leaves
        // mShareLink null, so the next share tap retries.
        mSharePresenter.getGetShareLink(0, lId, new NetObserver<BaseBean<Child_V2_GetShareLink>>() {
            @Override protected void onStart() {
                showProgressDialog();
            }

            @Override public void onNext(BaseBean<Child_V2_GetShareLink> bean) {
                if (bean.getErrorCode() != 0) {
                    ToastUtils.show("分享链接获取失败");
                    return;
                }
                mShareLink = bean.getBody().getShareLink();
            }

            @Override public void onComplete() {
                dismissProgressDialog();
            }

            @Override public void onError(ExceptionHandle.ResponseException e) {
                dismissProgressDialog();
            }
        });
    }
}
