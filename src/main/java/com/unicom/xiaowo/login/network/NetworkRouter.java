/*
 * Obtains a mobile-data route for a host. On API 21 and later, requestNetwork asks
 * ConnectivityManager for a cellular network and arms a FallbackTimer. NetworkAvailableCallback
 * checks and clears the shared fallbackTimer field so that only one of the two delivers the
 * outcome. Older versions hand the work to a RouteRequestTask on a single-thread executor, and
 * enableRouteToHost holds the HIPRI routing logic. release undoes whichever path ran.
 */
package com.unicom.xiaowo.login.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetworkRouter {
    /**
     * Created lazily with double-checked locking in getInstance; volatile makes the published
     * instance visible to other threads, though the public constructor still allows separate
     * instances.
     */
    private volatile static NetworkRouter instance = null;
    private ExecutorService executor = null;
    /**
     * Package-private and volatile so that NetworkAvailableCallback can read, cancel and clear it.
     */
    volatile FallbackTimer fallbackTimer = null;
    private ConnectivityManager.NetworkCallback networkCallback = null;
    private ConnectivityManager connectivityManager = null;

    /**
     * 获取NetworkRouter实例
     *
     * @return NetworkRouter
     */
    public static NetworkRouter getInstance() {
        if (instance == null) {
            synchronized (NetworkRouter.class) {
                if (instance == null) {
                    instance = new NetworkRouter();
                }
            }
        }
        return instance;
    }

    public NetworkRouter() {
    }

    // 网络类型 5 为 TYPE_MOBILE_HIPRI
    final boolean enableRouteToHost(Context context, String hostName) {
        // Returns true at once if the HIPRI network is connected or connecting. Otherwise it
        // starts enableHIPRI on type 0: -1 gives false and 0 gives true. Any other result resolves
        // the host, using hostName itself when resolution is empty. It then polls up to three
        // times one second apart and requests the route whatever the state. An ipToInt result of
        // -1, or any exception including a null NetworkInfo, gives false.
        try {
            this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (this.connectivityManager == null) {
                return false;
            }
            NetworkInfo mMobileNet = this.connectivityManager.getNetworkInfo(5);
            NetworkInfo.State state = mMobileNet.getState();
            if (state.compareTo(NetworkInfo.State.CONNECTED) == 0 || state.compareTo(NetworkInfo.State.CONNECTING) == 0) {
                return true;
            }
            int result = this.connectivityManager.startUsingNetworkFeature(0, "enableHIPRI");
            if (-1 == result) {
                return false;
            }
            if (result == 0) {
                return true;
            } else {
                // 获取域名对应的ip地址
                String ipAddress = HostAddressUtil.resolveHost(hostName);
                if (TextUtils.isEmpty(ipAddress)) {
                    ipAddress = hostName;
                }
                final int targetAddr = HostAddressUtil.ipToInt(ipAddress);
                if (-1 != targetAddr) {
                    try {
                        for (int i = 0; i < 3; ++i) {
                            mMobileNet = this.connectivityManager.getNetworkInfo(5);
                            state = mMobileNet.getState();
                            if (state.compareTo(NetworkInfo.State.CONNECTED) == 0) {
                                break;
                            }
                            Thread.sleep(1000L);
                        }
                    } catch (InterruptedException ignored) {
                    }
                    return this.connectivityManager.requestRouteToHost(5, targetAddr);
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            return false;
        }
    }

    public final void requestNetwork(Context context, String hostName, NetworkResultListener callback) {
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkRequest.Builder builder = new NetworkRequest.Builder();
                // Transport 0 is TRANSPORT_CELLULAR and capability 12 is NET_CAPABILITY_INTERNET.
                builder.addTransportType(0);
                builder.addCapability(12);
                NetworkRequest request = builder.build();
                this.networkCallback = new NetworkAvailableCallback(this, callback);
                // Cancels an earlier request's timer before arming a new one. The timer starts
                // before requestNetwork, so a quickly arriving network still finds it pending.
                if (this.fallbackTimer != null) {
                    this.fallbackTimer.cancel();
                    this.fallbackTimer = null;
                }
                this.fallbackTimer = new FallbackTimer(this, callback);
                this.fallbackTimer.start();
                this.connectivityManager.requestNetwork(request, this.networkCallback);
                return;
            } catch (Exception e) {
                if (callback != null) {
                    callback.onResult(false, null);
                }
                return;
            }
        }
        // shutdownNow interrupts a still-running task from an earlier call before the new task is
        // submitted on a fresh executor.
        if (this.executor != null) {
            this.executor.shutdownNow();
        }
        this.executor = Executors.newSingleThreadExecutor();
        this.executor.submit(new RouteRequestTask(this, context, hostName, callback));
    }

    /**
     * Unregisters the network callback on API 21 and later, and clears the manager reference on
     * both paths. It then cancels the timer and shuts down the executor. Exceptions are swallowed,
     * and repeated calls find the fields already null.
     */
    public final void release() {
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                if (this.connectivityManager != null) {
                    if (this.networkCallback != null) {
                        this.connectivityManager.unregisterNetworkCallback(this.networkCallback);
                        this.networkCallback = null;
                    }

                    this.connectivityManager = null;
                }
            } else if (this.connectivityManager != null) {
                this.connectivityManager = null;
            }
            if (this.fallbackTimer != null) {
                this.fallbackTimer.cancel();
                this.fallbackTimer = null;
            }
            if (this.executor != null) {
                this.executor.shutdownNow();
                this.executor = null;
            }
        } catch (Exception e) {
        }
    }
}
