// Stand-in for China Telecom's one-key login SDK cn.com.chinatelecom.account.api.CtSetting: the timeouts of one request.
package cn.com.chinatelecom.account.api;

public class CtSetting {
    private final int connTimeout;
    private final int readTimeout;
    private final int totalTimeout;

    public CtSetting(int connTimeout, int readTimeout, int totalTimeout) {
        this.connTimeout = connTimeout;
        this.readTimeout = readTimeout;
        this.totalTimeout = totalTimeout;
    }

    @Override
    public String toString() {
        return "timeouts " + connTimeout + "/" + readTimeout + "/" + totalTimeout + " ms";
    }
}
