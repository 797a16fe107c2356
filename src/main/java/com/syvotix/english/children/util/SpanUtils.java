/*
 * Makes two labels inside a TextView's text tappable. The first occurrence of contractStr opens
 * ContractActivity and the first occurrence of privacyStr opens PrivacyActivity, and each tap is
 * also passed to click tracking. Both spans draw in the contract_privacy colour without underline,
 * and the TextView gets a movement method so the spans receive taps.
 */
package com.syvotix.english.children.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.syvotix.english.children.R;
import com.syvotix.english.children.ui.activity.web.ContractActivity;
import com.syvotix.english.children.ui.activity.web.PrivacyActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SpanUtils {
    private SpanUtils() {

    }
    /**
     * 处理 用户协议 和 隐私协议
     */
    @SuppressLint("SetTextI18n")
    public static void setContractAndPrivacyText(@NonNull Context context, @NonNull TextView tv, @NonNull String text, @NonNull String
            contractStr, @NonNull String privacyStr) {
        // Guards against callers that pass null despite the annotations.
        if (context == null || tv == null) {
            return;
        }
        SpannableString spannableString = new SpannableString(text);
        if (text.contains(contractStr)) {
            // indexOf finds only the first match: in "Agree to Terms and Privacy", contractStr
            // "Terms" spans 9 to 14, with the end exclusive.
            int index = text.indexOf(contractStr);
            int end = index + contractStr.length();
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the clickable
            // range.
            spannableString.setSpan(new ClickableSpan() {
                        @SensorsDataInstrumented
                        @Override
                        public void onClick(@NonNull View widget) {
                            ActivityUtils.startActivity(ContractActivity.class);
                            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            // super applies the default link colour and underline, which the next
                            // lines override.
                            super.updateDrawState(ds);
                            int color = ContextCompat.getColor(context, R.color.contract_privacy);
                            ds.setColor(color);
                            ds.setUnderlineText(false);
                        }
                    }
                    , index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Handled on its own, so a text that holds only one of the labels gets only that span.
        if (text.contains(privacyStr)) {
            int index = text.indexOf(privacyStr);
            int end = index + privacyStr.length();
            spannableString.setSpan(new ClickableSpan() {
                        @SensorsDataInstrumented
                        @Override
                        public void onClick(@NonNull View widget) {
                            ActivityUtils.startActivity(PrivacyActivity.class);
                            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            super.updateDrawState(ds);
                            int color = ContextCompat.getColor(context, R.color.contract_privacy);
                            ds.setColor(color);
                            ds.setUnderlineText(false);
                        }
                    }
                    , index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // A transparent highlight hides the selection colour that a tapped span would otherwise
        // show.
        tv.setHighlightColor(Color.TRANSPARENT);
        tv.setText(spannableString);
        // Without LinkMovementMethod a ClickableSpan's onClick is never called.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
