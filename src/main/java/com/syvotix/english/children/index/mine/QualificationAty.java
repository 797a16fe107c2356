/*
 * Shows the fixed qualification page under the title 资质证书; it loads nothing and keeps no state.
 */
package com.syvotix.english.children.index.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.syvotix.english.children.R;
import com.syvotix.english.children.base.BaseActivity;
import com.syvotix.english.children.ui.view.TitleView;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ColorUtils;

/**
 * 资质证书: the teaching qualification, a page shown to VIP users from the mine tab.
 */
public class QualificationAty extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_qualification);
        // Uses the same colorPrimarySecond status bar as the other mine pages, such as the tutor
        // list.
        BarUtils.setStatusBarColor(getActivity(), ColorUtils.getColor(R.color.colorPrimarySecond));
        ((TitleView) findViewById(R.id.title_view)).setTitle("资质证书");
    }
}
