// Stand-in for part of China Unicom's one-key login SDK (com.unicom.xiaowo.login.network): gives up waiting for the
// mobile data network that NetworkRouter.requestNetwork asked for, and reports failure.
package com.unicom.xiaowo.login.network;

import android.os.Handler;
import android.os.Looper;

final class FallbackTimer implements Runnable {
    private static final long TIMEOUT_MS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final NetworkRouter router;
    private final NetworkResultListener callback;

    FallbackTimer(NetworkRouter router, NetworkResultListener callback) {
        this.router = router;
        this.callback = callback;
    }

    void start() {
        handler.postDelayed(this, TIMEOUT_MS);
    }

    void cancel() {
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        // Only the timer still waiting reports; a network that arrives later is then ignored.
        if (router.fallbackTimer != this) {
            return;
        }
        router.fallbackTimer = null;
        if (callback != null) {
            callback.onResult(false, null);
        }
    }
}
