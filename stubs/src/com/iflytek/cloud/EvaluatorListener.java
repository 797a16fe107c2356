// Stand-in for iFlytek's com.iflytek.cloud.EvaluatorListener: the callbacks of a speech evaluation.
package com.iflytek.cloud;

import android.os.Bundle;

public interface EvaluatorListener {

    /** Volume of the last recorded chunk, 0..30, with the chunk's PCM bytes. */
    void onVolumeChanged(int volume, byte[] data);

    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onResult(EvaluatorResult result, boolean isLast);

    void onError(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
