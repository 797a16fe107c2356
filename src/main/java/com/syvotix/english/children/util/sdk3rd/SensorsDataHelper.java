/*
 * Turns Java maps into JSONObjects and hands them to the matching SensorsDataAPI call for events,
 * timers, super properties, user profiles and login binding. Every map-taking method copies only
 * the non-null values. initAndAutoTrack configures and starts the SDK with App.sContext; every
 * other method reaches the SDK through SensorsDataAPI.sharedInstance(). Exceptions are printed and
 * swallowed, never rethrown, but some methods catch only JSONException and some catch nothing.
 * Because the class is package-private, AnalysisUtils is the way in for other packages.
 */
package com.syvotix.english.children.util.sdk3rd;

import com.syvotix.english.children.app.App;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：神策数据插件帮助类
 */
class SensorsDataHelper {
    /**
     * Set once by getInstance and shared by all callers.
     */
    private static SensorsDataHelper instance;

    private SensorsDataHelper() {
    }

    /**
     * Uses the same double-checked creation as AnalysisUtils, so concurrent first calls still end
     * up with one helper.
     */
    public static SensorsDataHelper getInstance() {
        if (instance == null) {
            synchronized (SensorsDataHelper.class) {
                if (instance == null) {
                    instance = new SensorsDataHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 记录事件(无参)
     *
     * @param eventName 事件名
     */
    public void track(String eventName) {
        //记录自定义事件
        SensorsDataAPI.sharedInstance().track(eventName);
    }


    /**
     * 记录事件(有参数)
     *
     * @param eventName    事件名
     * @param propItemlist 参数
     */

    public void trackCustom(String eventName, Map<String, Object> propItemlist) {
        // Any exception, including a NullPointerException from a null map, is caught and printed,
        // so the event is dropped whole rather than sent in part.
        try {
            JSONObject properties = new JSONObject();
            for (Map.Entry<String, Object> entry : propItemlist.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                // Null values are skipped; for example, {a=1, b=null} is sent as {"a":1}.
                if (value != null) {
                    // put throws JSONException for a NaN or infinite Double, which ends the whole
                    // call through the catch below.
                    properties.put(key, value);
                }
            }
            //记录自定义事件
            SensorsDataAPI.sharedInstance().track(eventName, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化数据插件
     */
    public void initAndAutoTrack() {
        // A failure while configuring or starting is printed and swallowed, and the SDK is left
        // unstarted.
        try {
            //神策分析配置相关参数
            SAConfigOptions saConfigOptions = new SAConfigOptions("https://sensors.analytics.example:4006/sa?project=production"); //数据接收地址

            //自动采集启动、退出、点击、浏览页面事件
            saConfigOptions
                    .setAutoTrackEventType(15)
                    .enableLog(false)                    //关闭 log 信息
                    .enableTrackAppCrash();              //开启 App 崩溃信息采集
            // Reads the context held in App.sContext, so that field must be set before this runs.
            SensorsDataAPI.startWithConfigOptions(App.sContext, saConfigOptions);

            // Comes after the start call so that it acts on the configured shared instance.
            SensorsDataAPI.sharedInstance().trackFragmentAppViewScreen();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 程序安装时，记录相关事件
     *
     * @param propItemlist     参数
     * @param downloadChannel  渠道
     * @param downloadAppstore 商店
     */
    public void trackInstallation(String eventName, String downloadChannel, String downloadAppstore, String adcode, Map<String, Object> propItemlist) {
        // Catches every exception, so a null map or a bad value drops the install event without
        // telling the caller.
        try {
            JSONObject item = new JSONObject();
            // Entries from propItemlist are copied first, so the fixed keys written below
            // overwrite any entry with the same name.
            for (Map.Entry<String, Object> entry : propItemlist.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (value != null) {
                    item.put(key, value);
                }
            }
            // Under org.json, putting a null value removes the key, so a null channel, store or
            // adcode is left out rather than sent as null.
            item.put("download_channel", downloadChannel);
            item.put("channel_source", "app");
            item.put("download_appname", "AKSKid");
            item.put("download_appstore",downloadAppstore);
            item.put("adcode", adcode);
            // Sent under the given eventName; AnalysisUtils passes "AppInstall".
            SensorsDataAPI.sharedInstance().trackInstallation(eventName, item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 存储当前属性
     *
     * @param propItemlist 参数
     */
    public void trackPublic(Map<String, Object> propItemlist) {
        // Only JSONException is caught, so a null map throws its NullPointerException out to the
        // caller.
        try {
            JSONObject properties = new JSONObject();
            for (Map.Entry<String, Object> entry : propItemlist.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (value != null) {
                    properties.put(key, value);
                }
            }
            // The SDK adds registered super properties to every event tracked after this call, not
            // to a single event.
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化事件计时器
     *
     * @param eventName
     */
    public void trackTimerStart(String eventName) {
        // Starts a timer keyed by eventName; a later trackTimerEnd with the same name sends the
        // event with the elapsed time.
        SensorsDataAPI.sharedInstance().trackTimerStart(eventName);
    }

    /**
     * 结束事件计时器
     *
     * @param eventName 事件名
     */
    public void trackTimerEnd(String eventName) {
        SensorsDataAPI.sharedInstance().trackTimerEnd(eventName);
    }

    /**
     * 结束事件计时器
     *
     * @param eventName 事件名
     */
    public void trackTimerEnd(String eventName, Map<String, Object> propItemlist) {
        // Only JSONException is caught here too, so a null map reaches the caller as a
        // NullPointerException.
        try {
            JSONObject jsonObject = new JSONObject();
            for (Map.Entry<String, Object> entry : propItemlist.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (value != null) {
                    jsonObject.put(key, value);
                }
            }

            SensorsDataAPI.sharedInstance().trackTimerEnd(eventName, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 跟踪当前用户的id
     *
     * @return
     */
    public String getSensorsDataUserId() {
        // Returns the SDK's anonymous id; it does not change when bindUid logs a user in.
        return SensorsDataAPI.sharedInstance().getAnonymousId();
    }

    /**
     * login时绑定uid
     *
     * @param uid
     */
    public void bindUid(String uid) {
        // Ties the events that follow to uid through the SDK's login call.
        SensorsDataAPI.sharedInstance().login(uid);
    }

    /**
     * 更新属性
     *
     * @param map
     */
    public void setSensorsDataUserInfo(Map<String, Object> map) {
        try {
            JSONObject properties = new JSONObject();
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (value != null) {
                    properties.put(key, value);
                }
            }
            // profileSet overwrites any stored value for these keys, unlike profileSetOnce below.
            SensorsDataAPI.sharedInstance().profileSet(properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 去除属性
     *
     * @param key
     */
    public void setSensorsDataUserInfo(String key) {
        try {
            // Removes the single profile property named key.
            SensorsDataAPI.sharedInstance().profileUnset(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户首次设置的属性，再次设置时，该属性值不会被覆盖
     *
     * @param map profileSetOnce的属性,支持数值、枚举、集合、布尔值、时间和列表
     */
    public void profileSetOnce(Map<String, Object> map) {
        try {
            JSONObject properties = new JSONObject();
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (value != null) {
                    properties.put(key, value);
                }
            }
            // Keys that already have a stored value keep it; only keys not yet set take the new
            // value.
            SensorsDataAPI.sharedInstance().profileSetOnce(properties);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 增加一个值
     *
     * @param map 要添加的属性,支持数值
     */
    public void valueAdd(Map<String, ? extends Number> map) {
        // There is no null filtering and no try block: the map goes straight to profileIncrement,
        // which adds each number to the stored profile value.
        SensorsDataAPI.sharedInstance().profileIncrement(map);
    }


    /**
     * 支持单个字符串或者多个字符串数组
     *
     * @param key
     * @param item
     */
    public void listAppend(String key, Set<String> item) {
        // Appends every string in the set to the list property named key.
        SensorsDataAPI.sharedInstance().profileAppend(key, item);
    }


    /**
     * 支持单个字符串或者多个字符串数组
     *
     * @param key
     * @param item
     */
    public void listAppend(String key, String item) {
        // Appends one string to the list property named key.
        SensorsDataAPI.sharedInstance().profileAppend(key, item);
    }

    /**
     * 闪退时，记录相关信息
     */
    public void trackAppCrash() {
        SensorsDataAPI.sharedInstance().trackAppCrash();
    }

    public void setLoc(Long longitude, long latitude) {
        SensorsDataAPI.sharedInstance().setGPSLocation(longitude, latitude);
    }
}
