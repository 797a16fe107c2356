/*
 * Displays a layout with a bound RatioImageView and sets that view's height ratio to 2.0 right
 * after binding.
 */
package com.syvotix.english.children.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvotix.english.children.R;
import com.syvotix.english.children.ui.view.RatioImageView;

public class Test1Aty extends BaseActivity {

    @BindView(R.id.riv)
    RatioImageView mRatioImageView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_test);
        ButterKnife.bind(this);
        mRatioImageView.setHeightRatio(2.0F);
    }

}
