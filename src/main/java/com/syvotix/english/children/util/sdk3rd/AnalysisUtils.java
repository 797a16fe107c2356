/*
 * Forwards the app's analytics calls to the SensorsDataHelper singleton, which talks to the
 * analytics SDK. Each method fetches that helper and passes its arguments on; most paths put
 * SUFFIX in front of the event name or profile key first. The Context parameters are accepted but
 * never read. addAnalysisEvent, and analysisDistributionEntrance through it, send the name without
 * SUFFIX, so names recorded through them can differ from names recorded through the other methods.
 */
package com.syvotix.english.children.util.sdk3rd;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 类描述： 自定义事件 工具类
 */
public class AnalysisUtils {

    /**
     * Created lazily by getInstance and never reset, so every caller shares one object.
     */
    private static AnalysisUtils instance;
    /**
     * Put in front of event names and the listAppend key by every forwarding method except
     * addAnalysisEvent.
     */
    private static final String SUFFIX = "";

    private AnalysisUtils() {
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static AnalysisUtils getInstance() {
        if (instance == null) {
            synchronized (AnalysisUtils.class) {
                if (instance == null) {
                    instance = new AnalysisUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 记录事件(无参)
     * param context
     * param eventName 事件名
     */
    public void addAnalysisEventNew(Context context, @NonNull String eventName) {
        // The context is ignored and the event is sent with no properties.
        SensorsDataHelper.getInstance().track(SUFFIX + eventName);
    }

    /**
     * 记录事件
     * param context
     * param eventName     事件名
     * param propItemlist  参数
     */
    public void addAnalysisEventNew(Context context, @NonNull String eventName, @NonNull Map<String, Object> propItemlist) {
        // Null values in propItemlist are dropped by trackCustom and never sent.
        SensorsDataHelper.getInstance().trackCustom(SUFFIX + eventName, propItemlist);
    }

    /**
     * 初始化数据插件
     */
    public void initAndAutoTrack() {
        SensorsDataHelper.getInstance().initAndAutoTrack();
    }


    /**
     * 参数公置
     *
     * @param propItemlist 参数
     */
    public void trackPublic(Map<String, Object> propItemlist) {
        SensorsDataHelper.getInstance().trackPublic(propItemlist);
    }

    /**
     * 应用程序安装时，应用程序记录相关事件
     *
     * @param downloadChannel 渠道
     * @param downloadAppstore 应用商店
     * @param adcode 广告码
     */
    public void trackInstallation(String downloadChannel, String downloadAppstore,String adcode) {
        // Passed empty, so the install event carries only the channel, store and adcode arguments
        // plus the fixed keys that SensorsDataHelper adds.
        Map<String, Object> propItemlist = new HashMap<>();
        SensorsDataHelper.getInstance().trackInstallation("AppInstall",downloadChannel, downloadAppstore,adcode, propItemlist);
    }


    /**
     * 初始化事件计时器
     *
     * @param eventName
     */
    public void trackTimerStart(String eventName) {
        // A timer is matched to its trackTimerEnd by name, and both methods add SUFFIX, so callers
        // must pass the same bare name to each.
        SensorsDataHelper.getInstance().trackTimerStart(SUFFIX + eventName);
    }

    /**
     * 结束事件计时器
     *
     * @param eventName 事件名
     */
    public void trackTimerEnd(String eventName) {
        SensorsDataHelper.getInstance().trackTimerEnd(SUFFIX + eventName);
    }

    /**
     * 结束事件计时器
     *
     * @param eventName 事件名
     */
    public void trackTimerEnd(String eventName, Map<String, Object> propItemlist) {
        SensorsDataHelper.getInstance().trackTimerEnd(SUFFIX + eventName, propItemlist);
    }

    /**
     * 支持单个字符串或者多个字符串数组
     *
     * @param item
     * @param list
     */
    public void listAppend(String item, Set<String> list) {
        // Here item is the profile key and list holds the strings appended under it.
        SensorsDataHelper.getInstance().listAppend(SUFFIX + item, list);
    }

    /**
     * getDeviceId
     *
     * @return
     */
    public String getSensorsDataUserId() {
        // Returns the SDK's anonymous id, not the uid passed to bindUid.
        return SensorsDataHelper.getInstance().getSensorsDataUserId();
    }

    /**
     * login时绑定uid
     *
     * @param uid
     */
    public void bindUid(String uid) {
        SensorsDataHelper.getInstance().bindUid(uid);
    }


    /**
     * 分销系统——进入
     * @param position 根据position传入相应的入口 id
     *                 0：首页顶部
     *                 1：首页悬浮
     *                 2：我的
     */
    public void analysisDistributionEntrance(int position,String toTitle) {
        String iconName;  //ICON名称
        // Maps the entry point to an icon label; for example, position 1 sends icon_name
        // "分销系统_首页悬浮" together with function_id and to_title.
        switch (position) {
            case 0:
                iconName = "分销系统_首页顶部";
                break;
            case 1:
                iconName = "分销系统_首页悬浮";
                break;
            case 2:
                iconName = "分销系统_我的胶囊";
                break;
            // Any other position, such as 5, still sends the event, with the unknown label as
            // icon_name.
            default:
                iconName = "未知";
                break;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("function_id","活动入口");
        param.put("icon_name",iconName);
        param.put("to_title",toTitle);
        // Goes through addAnalysisEvent, so "ClickIcon" gets no SUFFIX; a null toTitle is dropped
        // by trackCustom rather than sent.
        getInstance().addAnalysisEvent(null,"ClickIcon",param);
    }



    /**
     * @param eventName     事件名
     * @param propItemlist  参数
     */
    public void addAnalysisEvent(@Nullable Context context, @NonNull String eventName, @Nullable Map<String, Object> propItemlist) {
        // A null propItemlist makes trackCustom throw inside its try block; the exception is
        // caught and printed, so no event is recorded.
        SensorsDataHelper.getInstance().trackCustom(eventName, propItemlist);
    }

}
