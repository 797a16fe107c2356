/*
 * Handles iFlytek speech-evaluation callbacks for DcStep0PlayAty and writes the results straight
 * into its fields. On the final result it parses the XML, turns the score into a percentage, marks
 * the current word as recorded, uploads the average when this is the last word, logs an analytics
 * event, and shows a score popup while a feedback sound plays. Every result or error callback
 * resets the progress bar and clears isRecording.
 */
package com.syvotix.english.children.index.home.word;

import android.media.MediaPlayer;

import com.syvotix.english.children.R;
import com.syvotix.english.children.listener.PlayerListener;
import com.syvotix.english.children.listener.RecordListener;
import com.syvotix.english.children.ui.view.ScoreView;
import com.syvotix.english.children.util.SyncHelper;
import com.syvotix.english.children.util.TipUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.syvotix.english.children.util.sdk3rd.AnalysisUtils;
import com.syvotix.xunfei.Result;
import com.syvotix.xunfei.XmlResultParser;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

class RecordResultListener extends RecordListener {
    final DcStep0PlayAty aty;
    RecordResultListener(DcStep0PlayAty aty) {
        this.aty = aty;
    }
    
    @Override
    public void onResult(EvaluatorResult result, boolean isLast) {
        if (isLast) {
            String resultString = result.getResultString();
            XmlResultParser resultParser = new XmlResultParser();
            Result resultObject = resultParser.parse(resultString);
            if (resultObject != null) {
                SyncHelper.AllSuccCb cb = () -> aty.notifyUI();
                // SyncHelper of count 2 for notifyUI, which gets one action() when the popup
                // reports and one when the feedback sound ends.
                SyncHelper syncHelper = new SyncHelper(2, cb);
                Logger.d(resultObject.toString());
                int percent;
                int resId;
                // Any except_info other than "0" scores 0 and plays the try-again sound.
                if (!"0".equals(resultObject.except_info)) {
                    percent = 0;
                    resId = R.raw.pardon_again;
                } else {
                    // total_score is scaled by 20: 3.5 gives 70 and the very_good sound, while 2.9
                    // gives 58 and the normal sound.
                    float score = resultObject.total_score * 20;
                    percent = (int) score;
                    resId = percent >= 60 ? R.raw.very_good : R.raw.normal;
                }
                // Marked as recorded even when the evaluation reported an exception, so next
                // becomes available after a try-again prompt.
                aty.mHasVoiceArr[aty.itemIndex] = true;
                aty.mScoreArr[aty.itemIndex] = percent;
                // On the last word the average is taken over all words with integer division, and
                // unrecorded words count as 0: scores 70, 58 and 0 give 128 / 3 = 42.
                if (aty.itemIndex == aty.mList.size() - 1) { // last step
                    int[] scoreArr = aty.mScoreArr;
                    int sum = 0;
                    for (int a : scoreArr) sum += a;
                    int avg = sum / aty.mScoreArr.length;
                    aty.upload(avg);
                }
                float xfScore = resultObject.total_score;
                // Adding 0.5 before the cast rounds a non-negative score half up, so 3.5 becomes
                // 4; this rounded raw score, not the percentage, goes to analytics.
                aty.sc = (int) (xfScore + 0.5);
                String text = aty.mList.get(aty.itemIndex).getText();
                Map<String, Object> event = new HashMap<>();
                event.put("speak_words", text);
                event.put("result_words", aty.sc + "");
                AnalysisUtils.getInstance().addAnalysisEventNew(aty.getActivity(), "WordFollowSpoken", event);
                ScoreView scoreView = new ScoreView(aty.mContext);
                scoreView.setScore(percent);
                TipUtils.getInstance().show(aty.getActivity(), scoreView, () -> syncHelper.action());
                aty.playVoice1(resId, new PlayerListener() {
                    @Override
                    public void onEnd(MediaPlayer mp) {
                        syncHelper.action();
                    }
                });
            } else {
                ToastUtils.show("结析结果为空");
            }
        }
        // Runs for partial results too, not only the last one.
        aty.mWtfProgress.reset();
        aty.isRecording = false;
    }

    @Override
    public void onError(SpeechError speechError) {
        ToastUtils.show(speechError.getErrorDescription());
        aty.mWtfProgress.reset();
        aty.isRecording = false;
    }
}
