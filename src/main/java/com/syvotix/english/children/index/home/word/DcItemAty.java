/*
 * Shows one word group's three learning steps, their lock states and their scores, and lets the
 * child open a step or share a result. The launching intent must carry an id, a name and an image
 * url, and onCreate stops early without them. init then wires two presenters and loads the word
 * type info through WordTypeInfoObserver, which stores mData and calls fulshData; it also prepares
 * the share popup. Sharing needs two things fetched in the background: mShareLink from
 * getShareLink and mShareImgPath from getShareImg. A share tap requests whichever is still missing
 * again instead of sharing, and a REFLASH_DC_ITEM event reloads the data.
 */
package com.syvotix.english.children.index.home.word;

import android.Manifest;
import android.annotation.SuppressLint;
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
import com.syvotix.english.children.bean.token_version.Child_V2_GetShareLink;
import com.syvotix.english.children.bean.token_version.Child_V2_WordTypeInfo;
import com.syvotix.english.children.index.home.letter.SharePresenter;
import com.syvotix.english.children.listener.U_ShareListener;
import com.syvotix.english.children.net.Callback;
import com.syvotix.english.children.net.ExceptionHandle;
import com.syvotix.english.children.net.NetObserver;
import com.syvotix.english.children.ui.view.SetupImageView;
import com.syvotix.english.children.ui.view.SharePopupWindow;
import com.syvotix.english.children.util.AnimUtils;
import com.syvotix.english.children.util.AtyUtils;
import com.syvotix.english.children.util.CommonUtils;
import com.syvotix.english.children.util.ImageUtils;
import com.syvotix.english.children.util.TimeUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.syvotix.english.children.util.acs.UrlUtils;
import com.syvotix.english.children.util.sdk3rd.U_ShareUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;

public class DcItemAty extends Base1PlayerAty {

  /**
   * Extra keys under which the step 1 and step 2 screens receive the memory type and the
   * recognition type taken from mData.
   */
  public static final String MEMORY_TYPE = "MEMORY_TYPE";
  public static final String RECOGNITION_TYPE = "RECOGNITION_TYPE";

  @BindView(R.id.abc_index2_back_iv) ImageView mAbcIndex2BackIv;
  @BindView(R.id.abc_index2_img_iv) ImageView mAbcIndex2ImgIv;
  @BindView(R.id.abc_index2_0_iv) SetupImageView mAbcIndex20Iv;
  @BindView(R.id.abc_index2_1_iv) SetupImageView mAbcIndex21Iv;
  @BindView(R.id.abc_index2_2_iv) SetupImageView mAbcIndex22Iv;
  @BindView(R.id.common_ll) LinearLayout mCommonLl;
  @BindView(R.id.abc_index2_img2_iv) ImageView mAbcIndex2Img2Iv;
  @BindView(R.id.abc_fen_ll) LinearLayout mAbcFenLl;
  @BindView(R.id.dc_fen_tv) TextView mDcFenTv;
  @BindView(R.id.dc_time0_tv) TextView mDcTime0Tv;
  @BindView(R.id.dc_time1_tv) TextView mDcTime1Tv;
  @BindView(R.id.dc_fen_rl) ViewGroup mDcFenRl;
  @BindView(R.id.abc_index2_share_tv) TextView mAbcIndex2ShareTv;
  @BindView(R.id.fen_ll) LinearLayout mFenLl;

  private int wtId;
  private String name;
  private DcPresenter mPresenter;
  private SharePresenter mSharePresenter;
  /**
   * Package-visible so WordTypeInfoObserver can store the loaded body; it stays null until the
   * first successful load, and the step 1 and step 2 clicks check for that.
   */
  Child_V2_WordTypeInfo mData;
  private SharePopupWindow mSharePopupWindow;

  /**
   * Null until getShareLink succeeds; a share tap treats null as not ready.
   */
  private String mShareLink;
  /**
   * Null before any fetch, empty while a download runs or after one fails, and an absolute file
   * path once the image is on disk.
   */
  private String mShareImgPath;
  private String mShareTitle;

  private String url;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Checked before setContentView, so when extras are missing the activity finishes with no
    // layout bound and no request started.
    if (!getPreAtyData()) {
      ToastUtils.show("数据异常");
      finish();
      return;
    }
    setContentView(R.layout.aty_abc_item);
    ButterKnife.bind(this);
    init();
  }

  /**
   * Reuses a cached jpg named after the image url when one exists, otherwise downloads the image
   * into the same folder; the path only becomes usable when the download completes.
   */
  private void getShareImg() {
    final String imgUrl = UrlUtils.shouldResAddBaseUrl(mData.getImg_url());
    final File file = new File(Constants.IMAGE_DIR, CommonUtils.getNameFromUrl(imgUrl) + ".jpg");
    if (file.exists()) {
      mShareImgPath = file.getAbsolutePath();
    } else {
      mPresenter.download(imgUrl, file.getParent(), file.getName(), new Callback() {

        @Override
        public void onStart() {
          // Marks the image as pending, so a share tap in the meantime retries instead of sharing
          // a file that is not there yet.
          mShareImgPath = "";
        }

        @Override
        public void onCompleted() {
          mShareImgPath = file.getAbsolutePath();
        }

        // Leaves the path empty, so the next share tap calls getShareImg again.
        @Override
        public void onError(Throwable e) {
        }
      });
    }
  }

  private void onShare() {
    mSharePopupWindow.showAtLocation(mAbcIndex2ShareTv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
  }

  private void initSharePop() {
    // Starts the link request at once, so it can finish before the first share tap.
    getShareLink();
    mSharePopupWindow = new SharePopupWindow(mContext, true);
    final U_ShareListener listener = new U_ShareListener(mContext);
    final DcItemAty aty = this;
    mSharePopupWindow.setListener(position -> {
      aty.mSharePopupWindow.dismiss();
      // A failed or still-running link request leaves the link null; the tap then starts another
      // request and shares nothing.
      if (aty.mShareLink == null) {
        ToastUtils.show("正在获取分享信息,请稍候");
        getShareLink();
        return;
      }
      if (aty.mShareImgPath == null || "".equals(aty.mShareImgPath)) {
        ToastUtils.show("正在获取分享信息,请稍候");
        // Without mData there is no image url, so the word data is reloaded; that reload reaches
        // getShareImg again only if all three scores exist.
        if (aty.mData == null) {
          initNetData();
        } else {
          getShareImg();
        }
        return;
      }
      aty.mShareTitle = "这些英语单词，你能读对几个？快来超越我吧";
      final String shareContent = aty.getString(R.string.share_content);
      final String sinaContent = mContext.getString(R.string.sina_content);
      // Appends a timestamp in yyyyMMddHHmmssSSS form, a 17-digit value down to milliseconds, as
      // the what parameter, so each share url differs.
      final String sUrl = aty.mShareLink + "&what=" + TimeUtils.getDate("yyyyMMddHHmmssSSS");
      // Positions 0 to 4 pick shareWx, shareWxCircle, shareQQ, shareQZone and shareWeibo; any
      // other position shares nothing.
      switch (position) {
        case 0:
          U_ShareUtils.shareWx(aty, aty.mShareImgPath, aty.mShareTitle, shareContent, sUrl, listener);
          break;
        case 1:
          U_ShareUtils.shareWxCircle(aty, aty.mShareImgPath, aty.mShareTitle, shareContent, sUrl, listener);
          break;
        case 2:
          final String permissionToast = StringUtils.getString(R.string.permission_rw_share_qq_toast,
              StringUtils.getString(R.string.app_name));
          RxPermissions rxPermissions = new RxPermissions(aty);
          // Only the shareQQ path asks for write storage permission first. A grant shares; a
          // refusal that can still be asked again shows a long toast; a permanent refusal opens a
          // dialog whose confirm button leads to the permission settings.
          rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
              .subscribe(new Consumer<Permission>() {
                @Override
                public void accept(Permission permission) {
                  if (permission.granted) {
                    U_ShareUtils.shareQQ(aty, aty.mShareImgPath, aty.mShareTitle, shareContent, sUrl, listener);
                  } else if (permission.shouldShowRequestPermissionRationale) {
                    ToastUtils.showLong(permissionToast);
                  } else {
                    new AlertDialog.Builder(aty.getActivity()).setMessage(permissionToast)
                        .setPositiveButton("确定", (dialog, which) -> {
                          AtyUtils.gotoPermission(aty.getActivity());
                          SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        })
                        .setNegativeButton("取消", (dialog, which) -> {
                          SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        })
                        .setOnCancelListener(dialog -> {
                        })
                        .show();
                  }
                }
              });
          break;
        case 3:
          U_ShareUtils.shareQZone(aty, aty.mShareImgPath, aty.mShareTitle, shareContent, sUrl, listener);
          break;
        case 4:
          // Uses the sina_content text instead of the share_content text that the other four
          // targets use.
          U_ShareUtils.shareWeibo(aty, aty.mShareImgPath, aty.mShareTitle, sinaContent, sUrl, listener);
          break;
      }
    });
  }

  @Override
  protected void distributeEvent(EventMsg msg) {
    String tag = msg.getTag();
    switch (tag) {
      // Only this tag is handled; other tags are ignored here.
      case "REFLASH_DC_ITEM":
        initNetData();
        break;
    }
  }

  private boolean getPreAtyData() {
    wtId = getIntent().getIntExtra("KEY_WTID", -1);
    name = getIntent().getStringExtra("KEY_NAME");
    url = getIntent().getStringExtra("KEY_URL");
    // -1 stands for a missing id, so an id of -1 sent on purpose is rejected too.
    return wtId != -1 && name != null && url != null;
  }

  private void init() {
    // The presenters are created first because initNetData and initSharePop send their requests
    // through them.
    mSharePresenter = new SharePresenter<>(this);
    mPresenter = new DcPresenter<>(this);
    initView();
    initNetData();
    initSharePop();
  }

  private void initNetData() {
    // Creates a new observer for each call; that observer finishes the activity on a network
    // error.
    mPresenter.getWordTypeInfo(wtId, new WordTypeInfoObserver(this));
  }

  @SuppressLint("SetTextI18n")
  final void fulshData() {
    // Each step icon's type comes from its learn status; setStatus does the mapping.
    setStatus(mAbcIndex20Iv, mData.getWord_learn());
    setStatus(mAbcIndex21Iv, mData.getMemory_learm());
    setStatus(mAbcIndex22Iv, mData.getRecognition_learn());

    int gendu = mData.getWord_score();
    int jiyi = mData.getMemory_score();
    int shibie = mData.getRecognition_score();

    mDcFenTv.setText("" + gendu);
    mDcTime0Tv.setText("" + jiyi);
    mDcTime1Tv.setText("" + shibie);

    // A score of -1 means that step has no score. Only when all three scores exist is the share
    // image fetched and the score panel shown; for example 80, -1, 95 gives false, so the common
    // panel stays.
    boolean hasScore = gendu != -1 && jiyi != -1 && shibie != -1;
    if (hasScore) getShareImg();

    showScoreView(hasScore);
  }

  /**
   * Maps status 1, 2 and 3 to view types 0, 1 and 2, where type 2 is the locked state that
   * onViewClicked refuses; any other status leaves the previous type in place.
   */
  private void setStatus(SetupImageView view, int status) {
    switch (status) {
      case 1:
        view.setType(0);
        break;
      case 2:
        view.setType(1);
        break;
      case 3:
        view.setType(2);
        break;
    }
  }

  private void initView() {
    // The intent url feeds both picture views, whatever data is loaded later.
    ImageUtils.loadImage(mContext, url, mAbcIndex2ImgIv);
    ImageUtils.loadImage(mContext, url, mAbcIndex2Img2Iv);
    mAbcIndex20Iv.setImageResource(R.drawable.dancigendu);
    mAbcIndex21Iv.setImageResource(R.drawable.dancijiyi);
    mAbcIndex22Iv.setImageResource(R.drawable.dancishibie);
    // Sets up the word layout once; showScoreView later toggles only common_ll and fen_ll.
    mAbcFenLl.setVisibility(View.GONE);
    mDcFenRl.setVisibility(View.VISIBLE);
  }

  private void showScoreView(boolean hasScore) {
    if (hasScore) {
      // The two panels are exclusive: the score panel shows when all scores exist and the common
      // panel shows otherwise.
      mCommonLl.setVisibility(View.GONE);
      mFenLl.setVisibility(View.VISIBLE);
    } else {
      mCommonLl.setVisibility(View.VISIBLE);
      mFenLl.setVisibility(View.GONE);
    }
  }

  @OnClick({ R.id.abc_index2_back_iv, R.id.abc_index2_img_iv, R.id.abc_index2_share_tv,
      R.id.abc_index2_0_iv, R.id.abc_index2_1_iv, R.id.abc_index2_2_iv })
  public void onViewClicked(View view) {
    if (view instanceof SetupImageView) {
      // type 2: the step is still locked
      if (((SetupImageView) view).getType() == 2) {
        AnimUtils.setErrorAnimation(view);
        playVoice(R.raw.nihaimeixuedaozheli, null);
        return;
      }
    }
    // Scale-up animation that grows from zero size at the clicked view's centre; it is built on
    // every click, though only the step screens use it.
    ActivityOptionsCompat compat = ActivityOptionsCompat.makeScaleUpAnimation(view,
        view.getWidth() / 2, view.getHeight() / 2,
        0, 0);
    switch (view.getId()) {
      case R.id.abc_index2_back_iv:
        onBackPressed();
        break;
      case R.id.abc_index2_share_tv:
        onShare();
        break;
      case R.id.abc_index2_0_iv:
        Bundle bundle1 = new Bundle();
        bundle1.putInt("KEY_WTID", wtId);
        // If starting with the animation options throws, the step is started again without them.
        try {
          ActivityUtils.startActivity(bundle1, DcStep0Aty.class, compat.toBundle());
        } catch (Exception e) {
          e.printStackTrace();
          ActivityUtils.startActivity(bundle1, DcStep0Aty.class);
        }
        break;
      case R.id.abc_index2_1_iv:
        // Steps 1 and 2 need types from mData, so taps before the data loads are ignored.
        if (mData == null) break;
        final int memoryType = mData.getMemoryType();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("KEY_WTID", wtId);
        bundle2.putInt(MEMORY_TYPE, memoryType);
        AtyUtils.startActivity(bundle2, DcStep1Aty.class, compat.toBundle());
        break;
      case R.id.abc_index2_2_iv:
        if (mData == null) break;
        final int rType = mData.getRecognitionType();
        Bundle bundle3 = new Bundle();
        bundle3.putInt("KEY_WTID", wtId);
        bundle3.putInt(RECOGNITION_TYPE, rType);
        AtyUtils.startActivity(bundle3, DcStep2Aty.class, compat.toBundle());
        break;
    }
  }

  private void getShareLink() {
    // Type 1 together with the word group id selects this share link, and a progress dialog covers
    // the request.
    mSharePresenter.getGetShareLink(1, wtId, new NetObserver<BaseBean<Child_V2_GetShareLink>>() {

      @Override
      protected void onStart() {
        showProgressDialog();
      }

      @Override
      public void onNext(BaseBean<Child_V2_GetShareLink> bean) {
        int errorCode = bean.getErrorCode();
        // On a non-zero code mShareLink stays null, so the next share tap requests it again.
        if (errorCode != 0) {
          ToastUtils.show("分享链接获取失败");
          return;
        }
        mShareLink = bean.getBody().getShareLink();
      }

      @Override
      public void onComplete() {
        dismissProgressDialog();
      }

      @Override
      public void onError(ExceptionHandle.ResponseException e) {
        dismissProgressDialog();
      }
    });
  }
}
