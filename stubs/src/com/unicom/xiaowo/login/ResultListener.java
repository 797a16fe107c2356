// Stand-in for China Unicom's one-key login SDK com.unicom.xiaowo.login.ResultListener: receives a JSON answer.
package com.unicom.xiaowo.login;

public interface ResultListener {

    void onResult(String result);
}
