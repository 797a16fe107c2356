// Stand-in for iFlytek's com.iflytek.cloud.SpeechUtility: the SDK's start call; the evaluator stand-in needs no set-up.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
