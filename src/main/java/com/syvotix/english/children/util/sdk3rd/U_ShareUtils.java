/*
 * Shares a web link with a title, a thumbnail and a short description to QQ Zone, QQ, WeChat
 * Moments, WeChat and Weibo through the Umeng ShareAction API. Each platform has three overloads.
 * One uses the bundled icon_qido drawable as the thumbnail, one builds the thumbnail from an image
 * path, and the one taking a ready UMImage does the actual work. That last overload builds a UMWeb
 * for the url, truncates the content, and starts a ShareAction bound to the given activity, which
 * reports its result to the caller's UMShareListener.
 */
package com.syvotix.english.children.util.sdk3rd;

import android.app.Activity;

import com.syvotix.english.children.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

/**
 * Relation: 第三方分享工具类
 */
public class U_ShareUtils{

    /**
     * 分享 QQ空间
     *
     */
    public static void shareQZone(Activity activity, String title, String content, String url, UMShareListener umShareListener) {
        // With no image supplied, the app's own drawable resource serves as the thumbnail, the
        // same default used by every platform's shortest overload.
        UMImage image = new UMImage(activity, R.drawable.icon_qido);
        shareQZone(activity, image, title, content, url, umShareListener);
    }

    public static void shareQZone(Activity activity, String imgPath, String title, String content, String url, UMShareListener umShareListener) {
        // For QQ Zone and QQ the path goes to UMImage as a String, while the WeChat and Weibo
        // overloads wrap it in a File first.
        UMImage image = new UMImage(activity, imgPath);
        shareQZone(activity, image, title, content, url, umShareListener);
    }

    public static void shareQZone(Activity activity, UMImage image, String title, String content, String url, UMShareListener umShareListener) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(image);  //缩略图
        // Content longer than 130 characters keeps only its first 130, so 200 characters become
        // 130. Null content throws NullPointerException at length(). The truncated text feeds both
        // the description and withText.
        if (content.length() > 130)
            content = content.substring(0, 130);
        web.setDescription(content);//描述
        // share() is called last, only after the platform, text, media and callback are set on the
        // action.
        new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.QZONE)
                .withText(content)
                .withMedia(web)
                .setCallback(umShareListener)
                .share();
    }

    /**
     * 分享 QQ好友
     */
    public static void shareQQ(Activity activity, String title, String content, String url, UMShareListener umShareListener) {
        UMImage image = new UMImage(activity, R.drawable.icon_qido);
        shareQQ(activity, image, title, content, url, umShareListener);
    }

    public static void shareQQ(Activity activity, String imgPath, String title, String content, String url, UMShareListener umShareListener) {
        UMImage image = new UMImage(activity, imgPath);
        shareQQ(activity, image, title, content, url, umShareListener);
    }

    public static void shareQQ(Activity activity, UMImage image, String title, String content, String url, UMShareListener umShareListener) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(image);  //缩略图
        if (content.length() > 130)
            content = content.substring(0, 130);
        web.setDescription(content);//描述
        // Same sequence as the QQ Zone variant, differing only in the SHARE_MEDIA.QQ platform.
        new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.QQ)
                .withText(content)
                .withMedia(web)
                .setCallback(umShareListener)
                .share();
    }

    /**
     * 分享 微信朋友圈
     */
    public static void shareWxCircle(Activity activity, String title, String content, String url, UMShareListener umShareListener) {
        UMImage image = new UMImage(activity, R.drawable.icon_qido);
        shareWxCircle(activity, image, title, content, url, umShareListener);
    }

    public static void shareWxCircle(Activity activity, String imgPath, String title, String content, String url, UMShareListener umShareListener) {
        // The path is wrapped in a File, so it has to name a local file rather than a URL or other
        // string form.
        UMImage image = new UMImage(activity, new File(imgPath));
        shareWxCircle(activity, image, title, content, url, umShareListener);
    }

    public static void shareWxCircle(Activity activity, UMImage image, String title, String content, String url, UMShareListener umShareListener) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(image);  //缩略图
        // Same 130-character limit as the other platforms, applied before the text is used as both
        // description and share text.
        if (content.length() > 130)
            content = content.substring(0, 130);
        web.setDescription(content);//描述
        new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .withText(content)
                .withMedia(web)
                .setCallback(umShareListener)
                .share();
    }

    /**
     * 分享 微信好友
     */
    public static void shareWx(Activity activity, String title, String content, String url, UMShareListener umShareListener) {
        UMImage image = new UMImage(activity, R.drawable.icon_qido);
        shareWx(activity, image, title, content, url, umShareListener);
    }

    public static void shareWx(Activity activity, String imgPath, String title, String content, String url, UMShareListener umShareListener) {
        // As with Moments, a local File backs the thumbnail.
        UMImage image = new UMImage(activity, new File(imgPath));
        shareWx(activity, image, title, content, url, umShareListener);
    }

    public static void shareWx(Activity activity, UMImage image, String title, String content, String url, UMShareListener umShareListener) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(image);  //缩略图
        if (content.length() > 130)
            content = content.substring(0, 130);
        web.setDescription(content);//描述
        // Targets SHARE_MEDIA.WEIXIN and is otherwise identical to the Moments overload.
        new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .withText(content)
                .withMedia(web)
                .setCallback(umShareListener)
                .share();
    }

    /**
     * 分享 微博
     */
    public static void shareWeibo(Activity activity, String title, String content, String url, UMShareListener umShareListener) {
        UMImage image = new UMImage(activity, R.drawable.icon_qido);
        shareWeibo(activity, image, title, content, url, umShareListener);
    }

    public static void shareWeibo(Activity activity, String imgPath, String title, String content, String url, UMShareListener umShareListener) {
        // Weibo also takes the image path as a File.
        UMImage image = new UMImage(activity, new File(imgPath));
        shareWeibo(activity, image, title, content, url, umShareListener);
    }

    public static void shareWeibo(Activity activity, UMImage image, String title, String content, String url, UMShareListener umShareListener) {
        UMWeb web = new UMWeb(url);
        // The thumbnail is set before the title here, the reverse of the other platforms. Both are
        // still set before the action is built.
        web.setThumb(image);
        web.setTitle(title);//标题
        if (content.length() > 130)
            content = content.substring(0, 130);
        web.setDescription(content);//描述
        // Targets SHARE_MEDIA.SINA, with the truncated content as text and the UMWeb as media, and
        // reports through the same listener.
        new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.SINA)
                .withText(content)
                .withMedia(web)
                .setCallback(umShareListener).share();
    }
}
