/*
 * Displays a FlipView and calls its flip method on every click of that view.
 */
package com.syvotix.english.children.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.syvotix.english.children.R;
import com.syvotix.english.children.ui.view.FlipView;

public class Test2Aty extends BaseActivity {

    private FlipView mFv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_test2);
        mFv = (FlipView) findViewById(R.id.fv);
        mFv.setOnClickListener(v->mFv.flip());
    }
}
