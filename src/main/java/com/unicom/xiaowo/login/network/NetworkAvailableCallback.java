/*
 * A network callback that completes a request started by NetworkRouter. When a network becomes
 * available, it reports success only if the router's fallbackTimer is still set, and it cancels
 * and clears the timer first. A timer that already ran or was cleared therefore suppresses the
 * report. An exception reports false with no network.
 */
package com.unicom.xiaowo.login.network;

import android.net.ConnectivityManager;
import android.net.Network;

final class NetworkAvailableCallback extends ConnectivityManager.NetworkCallback {
    private NetworkResultListener callback;
    private NetworkRouter router;

    NetworkAvailableCallback(NetworkRouter router, NetworkResultListener callback) {
        this.router = router;
        this.callback = callback;
    }

    @Override
    public final void onAvailable(Network network) {
        super.onAvailable(network);

        try {
            if (this.router.fallbackTimer != null) {
                this.router.fallbackTimer.cancel();
                this.router.fallbackTimer = null;
                if (this.callback != null) {
                    this.callback.onResult(true, network);
                }
            }
        } catch (Exception e) {
            if (this.callback != null) {
                this.callback.onResult(false, null);
            }
        }

    }
}
