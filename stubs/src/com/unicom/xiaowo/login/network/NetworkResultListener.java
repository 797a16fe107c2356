// Stand-in for part of China Unicom's one-key login SDK (com.unicom.xiaowo.login.network): whether a route over the
// mobile data network was had, and the network (null when there is none or on older Android).
package com.unicom.xiaowo.login.network;

import android.net.Network;

public interface NetworkResultListener {

    void onResult(boolean success, Network network);
}
