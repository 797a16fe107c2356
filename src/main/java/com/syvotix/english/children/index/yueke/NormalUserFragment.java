/*
 * Shows a fragment whose single action opens a dialog for calling a support number. A tap on
 * tv_call triggers it, and the dialog confirms before dialing. onCreateView inflates the layout
 * and binds it with ButterKnife. onDestroyView unbinds, so it depends on the Unbinder stored by
 * the latest onCreateView.
 */
package com.syvotix.english.children.index.yueke;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvotix.english.children.R;
import com.syvotix.english.children.base.BaseFragment;
import com.syvotix.english.children.ui.view.CustomDialog;
import com.syvotix.english.children.util.ToastUtils;
import com.blankj.utilcode.util.PhoneUtils;

public class NormalUserFragment extends BaseFragment {
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_* attributes from the XML are not
        // applied here.
        View view = inflater.inflate(R.layout.fragment_normal_user, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.tv_call)
    public void onViewClicked() {
        // The number is read once and captured by the dialog lambda. It is used both for dialing
        // and for the fallback toast.
        String msg = getString(R.string.phone_syvotix);
        new CustomDialog(getContext()).setIcon(R.drawable.me_bnt_tel)
                .setTitle("联系我们")
                .setTwoButtonStyle(false, true)
                .setMsg("确认拨打我们的客服热线吗？")
                .setMsg2Bold(true)
                .setMsg2(msg)
                .setOnLeftListener("取消", dialog -> dialog.dismiss())
                .setOnRightListener("确定", dialog -> {
                    // Any exception from dialing is caught. The toast then shows the number so the
                    // user can dial it by hand.
                    try {
                        PhoneUtils.dial(msg);
                    } catch (Exception e) {
                        ToastUtils.show("拨号失败, 请手动拨打:\n" + msg);
                    }
                })
                .show();
    }
}
