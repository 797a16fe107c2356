// Stand-in for part of China Unicom's one-key login SDK (com.unicom.xiaowo.login.network): on Android before 5.0, routes
// the host over the mobile data network in the background and reports whether that worked.
package com.unicom.xiaowo.login.network;

import android.content.Context;

final class RouteRequestTask implements Runnable {
    private final NetworkRouter router;
    private final Context context;
    private final String hostName;
    private final NetworkResultListener callback;

    RouteRequestTask(NetworkRouter router, Context context, String hostName, NetworkResultListener callback) {
        this.router = router;
        this.context = context;
        this.hostName = hostName;
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean routed = router.enableRouteToHost(context, hostName);
        if (callback != null) {
            callback.onResult(routed, null);
        }
    }
}
