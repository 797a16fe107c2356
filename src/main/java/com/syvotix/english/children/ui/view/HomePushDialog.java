/*
 * Shows a promotional banner dialog for the GetPopBanner.DataBean that getInstance stores directly
 * in a field. onCreateDialog inflates the layout, and initView binds the image, the close icon
 * and, depending on OpenButtonType, one or two text buttons, all routed to onClick. The image and
 * open buttons launch BannerWebActivity with the link and any share data. The share button builds
 * a tagged link in onShare and opens a SharePopupWindow, where the item position picks the share
 * target. The dialog is not cancelable, so only the close icon or an action removes it.
 */
package com.syvotix.english.children.ui.view;

import android.Manifest;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvotix.english.children.R;
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.bean.GetPopBanner;
import com.syvotix.english.children.listener.U_ShareListener;
import com.syvotix.english.children.ui.activity.BannerWebActivity;
import com.syvotix.english.children.util.ChannelUtils;
import com.syvotix.english.children.util.ImageUtils;
import com.syvotix.english.children.util.TimeUtils;
import com.syvotix.english.children.util.sdk3rd.U_ShareUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 *    <p>
 *  活动banner推广图弹窗
 */
@Deprecated
public class HomePushDialog extends DialogFragment implements View.OnClickListener {

  private GetPopBanner.DataBean mGetPopBannerData;
  /**
   * The close type reported when the user follows the link instead of closing the dialog.
   */
  final int closeType_OpenLink = 1;   //关闭类型：1打开链接

  public static HomePushDialog getInstance(GetPopBanner.DataBean data) {
    HomePushDialog dialog = new HomePushDialog();
    dialog.mGetPopBannerData = data;
    return dialog;
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    // Inflated with a null root because the AlertDialog supplies the container once setView is
    // called.
    final View dialogLayout = getActivity().getLayoutInflater().inflate(R.layout
        .dialog_home_push, null);
    initView(dialogLayout);
    builder.setView(dialogLayout);

    Dialog dialog = builder.create();
    // A transparent window background lets the layout's own shape show without the default dialog
    // frame.
    try {
      Window w = dialog.getWindow();
      if (w != null) {
        w.setBackgroundDrawableResource(android.R.color.transparent);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return dialog;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Set here because the dialog window only exists after onCreateDialog has returned.
    getDialog().getWindow().getAttributes().windowAnimations = R.style.HomePushDialogTheme;
  }

  private void initView(View dialogLayout) {
    // With no data the listeners are never attached, leaving only the bare layout.
    if (null == mGetPopBannerData) return;
    ImageView ivBg = (ImageView) dialogLayout.findViewById(R.id.ivBg);
    ivBg.setOnClickListener(this);
    ImageUtils.loadImage(getContext(), mGetPopBannerData.Image_Url, ivBg);
    dialogLayout.findViewById(R.id.ivClose).setOnClickListener(this);
    // Type 2 reveals tvSingle, and type 3 reveals tvDoubleLeft and tvDoubleRight; any other value
    // shows only the image and the close icon.
    switch (mGetPopBannerData.OpenButtonType) {
      case 2:
        singleButton(dialogLayout);
        break;
      case 3:
        doubleButton(dialogLayout);
        break;
    }
  }

  private void singleButton(View dialogLayout) {
    TextView tvGo = (TextView) dialogLayout.findViewById(R.id.tvSingle);
    tvGo.setVisibility(View.VISIBLE);
    tvGo.setText(mGetPopBannerData.ButtonInfo.OpenButtonAName);
    tvGo.setOnClickListener(this);
  }

  private void doubleButton(View dialogLayout) {
    TextView tvGo = (TextView) dialogLayout.findViewById(R.id.tvDoubleLeft);
    tvGo.setVisibility(View.VISIBLE);
    tvGo.setText(mGetPopBannerData.ButtonInfo.OpenButtonAName);
    tvGo.setOnClickListener(this);

    TextView tvShare = (TextView) dialogLayout.findViewById(R.id.tvDoubleRight);
    tvShare.setVisibility(View.VISIBLE);
    tvShare.setText(mGetPopBannerData.ButtonInfo.ShareButtonName);
    tvShare.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
      switch (v.getId()) {
          case R.id.ivBg:
          case R.id.tvSingle:
          case R.id.tvDoubleLeft:
              // ButtonInfo is null-checked here because ivBg is clickable for every
              // OpenButtonType, including types that have no button data.
              BannerWebActivity.startActivityV3dot1(getContext(),
                      mGetPopBannerData.Link_Url,
                      mGetPopBannerData.ButtonInfo == null ? null : mGetPopBannerData.ButtonInfo.ShareTitle,
                      mGetPopBannerData.ButtonInfo == null ? null : mGetPopBannerData.ButtonInfo.ShareContent,
                      mGetPopBannerData.ButtonInfo == null ? null : mGetPopBannerData.ButtonInfo.ShareLittleImage,
                      mGetPopBannerData.ButtonInfo == null ? null : mGetPopBannerData.ButtonInfo.ShareLink);
              // Following the link always reports close type 1, whatever the banner's own
              // CloseType is.
              callServiceCloseType(closeType_OpenLink);
              dismiss();
              break;
          case R.id.ivClose:
              dismiss();
              // The close icon reports the CloseType value carried by the banner data.
              callServiceCloseType(mGetPopBannerData.CloseType);
              break;
          case R.id.tvDoubleRight:
              onShare();
              break;
      }
  }

  @Override
  public void show(FragmentManager manager, String tag) {
    // Clearing cancelable before showing means neither an outside tap nor the back key dismisses
    // the dialog; an exception from show is printed and the dialog is simply not shown.
    setCancelable(false);   //控制点空白与返回键都不消失
    try {
      super.show(manager, tag);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void callServiceCloseType(int closeType) {
  }

  private String shareContent;
  private String mShareImgPath;
  private String mShareLink;
  private String mShareTitle;
  private SharePopupWindow mSharePopupWindow;

  private void onShare() {
    GetPopBanner.DataBean.ButtonInfoBean item = mGetPopBannerData.ButtonInfo;
    // The uid parameter joins with ? or & depending on whether the link already has a query, so
    // a.htm becomes a.htm?uid=… and a.htm?x=1 becomes a.htm?x=1&uid=…, followed by the fixed
    // tracking parameters and the channel.
    mShareLink = item.ShareLink + (item.ShareLink.contains("?") ? "&uid=" : "?uid=") + AppUserInfo.getUID() +
        "&tagId=7&device=0&sourceType=1&userSource=" +
        ChannelUtils.getChannel(getActivity());
    mShareImgPath = item.ShareBigImage;
    mShareTitle = item.ShareTitle;
    shareContent = item.ShareContent;
    initSharePop(true);
    // The popup is anchored to the dialog's decor view at bottom centre, so it appears over the
    // banner dialog.
    mSharePopupWindow.showAtLocation(getDialog().getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
  }

  private void initSharePop(boolean isHomeRedPacket) {
    // The listener is installed fresh on each call, and the share fields must already be set by
    // onShare before a position is picked.
    mSharePopupWindow = new SharePopupWindow(getActivity(), true);
    U_ShareListener listener = new U_ShareListener(getActivity());
    mSharePopupWindow.setListener(position -> {
      mSharePopupWindow.dismiss();
      String shareTitle = getActivity().getString(R.string.sina_content);
      // Adding a timestamp down to milliseconds gives every shared link a distinct what value.
      String link = mShareLink + "&what=" + TimeUtils.getDate("yyyyMMddHHmmssSSS");
      String share = isHomeRedPacket ? link : link + "&shareID=";
      // Positions 0 to 4 each pick a target and append the digits 1 to 5 in turn; with
      // isHomeRedPacket false, position 1 ends the link with &shareID=2.
      switch (position) {
        case 0:
          U_ShareUtils.shareWx(getActivity(), mShareImgPath, mShareTitle, shareContent, share + "1", listener);
          break;
        case 1:
          U_ShareUtils.shareWxCircle(getActivity(), mShareImgPath, mShareTitle, shareContent, share + "2", listener);
          break;
        case 2:
          // The storage permission is requested before the QQ share, which runs once the request
          // emits its result.
          new RxPermissions(getActivity())
              .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
              .subscribe(granted -> U_ShareUtils.shareQQ(getActivity(), mShareImgPath, mShareTitle, shareContent, share + "3", listener));
          break;
        case 3:
          U_ShareUtils.shareQZone(getActivity(), mShareImgPath, mShareTitle, shareContent, share + "4", listener);
          break;
        case 4:
          // Position 4 passes the sina_content string resource in place of shareContent.
          U_ShareUtils.shareWeibo(getActivity(), mShareImgPath, mShareTitle, shareTitle, share + "5", listener);
          break;
      }
    });
  }
}
