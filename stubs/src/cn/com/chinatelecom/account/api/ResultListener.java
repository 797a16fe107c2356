// Stand-in for China Telecom's one-key login SDK cn.com.chinatelecom.account.api.ResultListener: receives a JSON answer.
package cn.com.chinatelecom.account.api;

public interface ResultListener {

    void onResult(String result);
}
