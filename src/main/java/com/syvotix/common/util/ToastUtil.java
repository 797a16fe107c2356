/*
 * Routes every toast through ToastUtils, with variants gated on debug or test mode. The gravity
 * variants change the shared default maker, so they restore its standard position afterwards.
 */
package com.syvotix.common.util;

import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.Gravity;

import com.syvotix.common.config.ConfigsCommon;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;

/**
 * Toast弹窗统一处理
 */
public class ToastUtil {

    /**
     * 特定时期测试使用，其它地方无效果
     * @param msg 显示文本
     */
    public static void showForTest(String msg, boolean... longTime){
        // Outside test mode this does nothing at all.
        if (ConfigsCommon.isOpenWhenTest){
            msg = msg + "-测试信息-";
            // Passing any longTime argument selects the long duration; with none it falls back to
            // the short toast.
            if (longTime !=null && longTime.length >= 1){
                showLongToast(msg);
            }else {
                showToast(msg);
            }
        }
    }

    /**
     * 短时显示Toast
     *
     * @param msg
     */
    public static void showToast(@Nullable String msg) {
        ToastUtils.showShort(msg);
    }

    /**
     * 短时显示Toast,调试模式校验
     *
     * @param msg
     */
    public static void showToastDebug(@Nullable String msg) {
        // Debug-only variant; in release mode the message is dropped silently.
        if (ConfigsCommon.isOpenWhenDebug()){
            showToast(msg);
        }
    }

    public static void showToast(@StringRes int msgID) {
        ToastUtils.showShort(msgID);
    }

    /**
     * 长时显示Toast
     *
     * @param msgID
     */
    public static void showLongToast(@StringRes int msgID) {
        ToastUtils.showLong(msgID);
    }

    /**
     * 长时显示Toast
     *
     * @param msg
     */
    public static void showLongToast(@Nullable String msg) {
        ToastUtils.showLong(msg);
    }

    /**
     * 长时显示Toast,个性样式设置
     *
     * @param gravity 初始显示位置
     * @param msg     内容
     */
    public static void showLongToastGravity(int gravity, int msg) {
        // The default maker is shared by all toasts, so the custom gravity is set just before
        // showing.
        ToastUtils.getDefaultMaker().setGravity(gravity, 0, 0);

        showLongToast(msg);

        // Restores the standard position, centered horizontally with a 64dp offset, so later
        // toasts are unaffected; without this line every later toast would keep the custom
        // gravity.
        ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER_HORIZONTAL, 0, SizeUtils.dp2px(64));
    }

    /**
     * 长时显示Toast,个性样式设置
     *
     * @param gravity 初始显示位置
     * @param msg     内容
     */
    public static void showLongToastGravity(int gravity, String msg) {
        // Same set, show and restore order as the resource-id version above.
        ToastUtils.getDefaultMaker().setGravity(gravity, 0, 0);

        showLongToast(msg);

        ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER_HORIZONTAL, 0, SizeUtils.dp2px(64));
    }

    /**
     * 重置为统一样式
     */
    public static void resetToast() {
        //字体颜色
        ToastUtils.getDefaultMaker().setTextColor(-0x1000001);
        //背景色
        ToastUtils.getDefaultMaker().setBgColor(-0x1000001);
        //设置背景图
        ToastUtils.getDefaultMaker().setBgResource(-1);
        //重置toast位置
        ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER_HORIZONTAL, 0, SizeUtils.dp2px(64));
    }
}
