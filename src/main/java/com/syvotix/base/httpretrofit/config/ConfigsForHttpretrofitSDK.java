/*
 * Holds process-wide static settings for the Retrofit layer: the auth token, the timeout,
 * per-interface replacement addresses, a request listener and the LiveEventBus setup. The token
 * lives both in memory and in SharedPreferences under "token". setToken writes both copies, and
 * getLoacalToken re-reads storage on every call so the stored value always wins. The
 * replacement-address table starts as null and is filled by setTestIPs or addTestIPs.
 */
package com.syvotix.base.httpretrofit.config;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.syvotix.common.config.ConfigsCommon;
import com.syvotix.common.util.ToastUtil;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.Utils;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.Hashtable;
import java.util.Map;

public class ConfigsForHttpretrofitSDK {

    /**
     * Public and non-final, so other code may compare replies against it or reassign it.
     */
    public static int codeTokenInvalid = -101;//token失效值

    /**
     * 调用{@link #addTestIPs(Hashtable)}进行赋值
     * 内容：接口名或逗号的测试IP，key 接口名，value 对应IP地址
     * 用于替换整个接口的URL，包含域名或IP地址
     */
    private static Hashtable<String, String> formalAndTestIPs;

    /**
     * 延时时间
     */
    public static long timeoutSecond = 20;

    /**
     * 数据共用参数，即：key--value
     */
    public static String use_name_commonParam = "7";

    /**
     * 调用{@link #setOnNetListener(OnNetListener)}进行赋值
     * 网络监听，配置beforeRequest、failError接口方法的具体回调
     */
    public static OnNetListener netListener;

    /**
     * token
     */
    private static String token;


    /**
     * 网络处理回调，包含请求前beforeRequest,失败failError
     */
    public interface OnNetListener {

        /**
         * 请求前调用
         * @param map   相关的请求参数
         */
        void onNetBefore(Map<String, String> map);

        /**
         * 请求失败调用
         * @param map   相关的请求参数
         */
        void onFail(Map<String, String> map);
    }

    /**
     * 获取保存在app内的token
     */
    @Nullable
    public static String getLoacalToken() {
        // Storage is read on every call so a token saved by another path replaces the cached one.
        String token_local = SPStaticUtils.getString("token");// 读取本地保存的token
        if (!TextUtils.equals(token, token_local)) {
            token = token_local;
        }
        // The empty-token toast only appears in debug mode; the token is returned either way.
        if (ConfigsCommon.isOpenWhenDebug()) {
            if (TextUtils.isEmpty(token)) {
                ToastUtil.showToast("token is null");
            }
        }
        return token;
    }

    /**
     * 设置token
     */
    public static void setToken(String _token) {
        token = _token;
        // The true flag asks for a synchronous commit, so the token is on disk before this
        // returns.
        SPStaticUtils.put("token", token, true);
    }

    /**
     * 初始化livedatabus
     */
    public static void setLivedatabus() {
        LiveEventBus
                .get().config()
                // 设置全局广播开关
                .supportBroadcast(Utils.getApp())
                .lifecycleObserverAlwaysActive(true)
                .autoClear(true);//自动清理
    }

    /**
     * 添加多个替换的测试IP，多次添加会累加
     * 具体替换可通过{@link #getFormalAndTestIPs()}获取
     *
     * @param map key--接口名，value--替换的地址
     */
    public static void addTestIPs(@NonNull Hashtable<String, String> map) {
        // The first call keeps the caller's table itself, so later additions are put into that
        // same object.
        if (formalAndTestIPs == null) {
            setTestIPs(map);
        } else {
            // Hashtable rejects null keys and values, so such entries make putAll throw.
            formalAndTestIPs.putAll(map);
        }
    }

    /**
     * @return 获取正式IP与测试IP的替换集合
     */
    @Nullable
    public static Hashtable<String, String> getFormalAndTestIPs() {
        return formalAndTestIPs;
    }

    /**
     * 设置替换的IP
     *
     * @param formalAndTestIPs key--接口名，value--替换的地址
     */
    public static void setTestIPs(Hashtable<String, String> formalAndTestIPs) {
        // Replaces the whole table, dropping earlier additions; passing null clears it.
        ConfigsForHttpretrofitSDK.formalAndTestIPs = formalAndTestIPs;
    }

    /**
     * 设置网络监听，用于处理网络成功前、失败回调事件，以及获取到相关参数
     *
     * @param netListener
     */
    public static void setOnNetListener(@Nullable OnNetListener netListener) {
        // May be null, so readers of netListener must check it before calling.
        ConfigsForHttpretrofitSDK.netListener = netListener;
    }
}
