/*
 * Fills a home-screen header with the child's avatar, name, gender icon and age from AppUserInfo,
 * and opens one of six activities when one of six item images is tapped. onCreateView inflates the
 * layout and binds the annotated fields through ButterKnife, onViewCreated fills the header, and
 * distributeEvent refills it when a "UserInfoBean" event arrives. initView reads the bound fields,
 * so it relies on running only between onCreateView and onDestroyView, where unbind nulls them.
 */
package com.syvotix.english.children.ui.fragment.v2;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvotix.english.children.R;
import com.syvotix.english.children.app.AppUserInfo;
import com.syvotix.english.children.bean.EventMsg;
import com.syvotix.english.children.ui.activity.HomeSleepAty;
import com.syvotix.english.children.index.home.public_class.PublicClassV2Aty;
import com.syvotix.english.children.index.home.letter.AbcListAty;
import com.syvotix.english.children.index.home.word.DcListAty;
import com.syvotix.english.children.index.home.kouyulianxi.KyListAty;
import com.syvotix.english.children.index.home.qinzikouyu.QzListAty;
import com.syvotix.english.children.ui.fragment.BaseFragment;
import com.syvotix.english.children.util.ImageUtils;

/**
 * 主页
 */

public class HomeFragmentV2 extends BaseFragment {

    /**
     * Each bound field is set by the binding created in onCreateView and reset to null by unbind
     * in onDestroyView, so it holds a view only while the fragment's view exists.
     */
    @BindView(R.id.home_head_iv)
    ImageView mHomeHeadIv;
    @BindView(R.id.home_user_name_tv)
    TextView mHomeUserNameTv;
    @BindView(R.id.home_user_age_iv)
    ImageView mHomeUserAgeIv;
    @BindView(R.id.home_user_age_tv)
    TextView mHomeUserAgeTv;
    @BindView(R.id.home_header_ll)
    LinearLayout mHomeHeaderLl;
    @BindView(R.id.home_item_0)
    ImageView mHomeItem0;
    @BindView(R.id.home_item_1)
    ImageView mHomeItem1;
    @BindView(R.id.home_item_2)
    ImageView mHomeItem2;
    @BindView(R.id.home_item_3)
    ImageView mHomeItem3;
    @BindView(R.id.home_item_4)
    ImageView mHomeItem4;
    @BindView(R.id.home_item_5)
    ImageView mHomeItem5;
    /**
     * Holds the Unbinder from ButterKnife.bind; it must be unbound exactly once per bind, because
     * a second unbind throws IllegalStateException.
     */
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home2, null);
        // Binding has to happen here, before onViewCreated calls initView, or every bound field
        // would still be null.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields and removes the click listeners, so the click handlers no longer
        // capture this fragment once its view is gone.
        unbinder.unbind();
    }

    @Override
    protected void distributeEvent(EventMsg msg) {
        // Only the "UserInfoBean" tag is handled; any other tag leaves the header unchanged.
        switch (msg.getTag()) {
            case "UserInfoBean":
                initView();
                break;
        }
    }


    @SuppressLint("SetTextI18n")
    private void initView() {
        // The stored head-image path is appended to a fixed host prefix to form the full image
        // URL.
        String imageUrl = "https://ies.example" + AppUserInfo.getUSER_HEAD_IMAGE();
        String userName = AppUserInfo.getUSER_NAME();
        int userAge = AppUserInfo.getUSER_AGE();
        int gender = AppUserInfo.getChildSex();
        // gender is passed to the loader as well as to the icon below.
        ImageUtils.loadHeadImg(getContext(), imageUrl, mHomeHeadIv, gender, false);
        mHomeUserNameTv.setText(userName);
        // A gender of 1 shows the male icon; any other value, such as 0 or 2, shows the female
        // icon.
        mHomeUserAgeIv.setImageResource(gender == 1 ? R.drawable.icon_male : R.drawable.icon_female);
        // For an age of 5 the text reads "今年5岁"; the lint suppression covers building display text
        // by concatenation.
        mHomeUserAgeTv.setText("今年" + userAge + "岁");
    }

    @OnClick({R.id.home_head_iv, R.id.home_user_name_tv, R.id.home_user_age_iv, R.id.home_user_age_tv,
            R.id.home_header_ll, R.id.home_item_0, R.id.home_item_1, R.id.home_item_2, R.id.home_item_3,
            R.id.home_item_4, R.id.home_item_5})
    public void onClick(View view) {
        // All eleven bound views route here, but only the six item ids start an activity; taps on
        // the avatar, name, age views or header layout match no case and do nothing.
        switch (view.getId()) {
            case R.id.home_item_0:
                startActivity(new Intent(getContext(), AbcListAty.class));
                break;
            case R.id.home_item_1:
                startActivity(new Intent(getContext(), DcListAty.class));
                break;
            case R.id.home_item_2:
                startActivity(new Intent(getContext(), KyListAty.class));
                break;
            case R.id.home_item_3:
                startActivity(new Intent(getContext(), PublicClassV2Aty.class));
                break;
            case R.id.home_item_4:
                startActivity(new Intent(getContext(), QzListAty.class));
                break;
            case R.id.home_item_5:
                startActivity(new Intent(getContext(), HomeSleepAty.class));
                break;
        }
    }
}
