// Stand-in for Umeng Share's com.umeng.socialize.ShareAction: hands the text, link or image to Android's share chooser
// (Intent.ACTION_SEND), narrowed to the platform's app when it is installed, and reports to the UMShareListener.
package com.umeng.socialize;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * onResult comes when the user picks an app in the chooser (Android 5.1 and later) or the chooser returns RESULT_OK;
 * onCancel when the chooser comes back through UMShareAPI.onActivityResult with nothing picked.
 */
public class ShareAction {
    static final int REQUEST_CODE = 0x5e0;

    private static Pending pending;

    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private UMWeb web;
    private UMImage image;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (listener != null) {
            listener.onStart(platform);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        try {
            fill(send);
        } catch (Exception e) {
            report(platform, listener, null, e);
            return;
        }
        // A missing app does not end in onError here, because the chooser then lists every app
        // that takes the content, where Umeng Share reports an error when a platform such as
        // WeChat has no client installed.
        if (platform != null && UMShareAPI.get(activity).isInstall(activity, platform)) {
            send.setPackage(platform.getPackageName());
        }
        Pending started = new Pending(platform, listener, activity.getApplicationContext());
        Intent chooser;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            chooser = Intent.createChooser(send, "分享到", started.chosenSender());
        } else {
            chooser = Intent.createChooser(send, "分享到");
        }
        finishPending(null);
        pending = started;
        try {
            activity.startActivityForResult(chooser, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            finishPending(e);
        }
    }

    private void fill(Intent send) throws Exception {
        StringBuilder body = new StringBuilder();
        if (web != null) {
            String description = TextUtils.isEmpty(text) ? web.getDescription() : text;
            append(body, web.getTitle());
            append(body, description);
            append(body, web.toUrl());
            if (!TextUtils.isEmpty(web.getTitle())) {
                send.putExtra(Intent.EXTRA_SUBJECT, web.getTitle());
            }
        } else {
            append(body, text);
        }
        Uri stream = null;
        if (web == null && image != null) {
            append(body, image.asUrl());
            stream = image.asStreamUri();
        }
        if (stream != null) {
            send.setType("image/*");
            send.putExtra(Intent.EXTRA_STREAM, stream);
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            send.setType("text/plain");
        }
        if (body.length() > 0) {
            send.putExtra(Intent.EXTRA_TEXT, body.toString());
        }
    }

    private static void append(StringBuilder body, String part) {
        if (!TextUtils.isEmpty(part)) {
            if (body.length() > 0) {
                body.append('\n');
            }
            body.append(part);
        }
    }

    /** The chooser came back (forwarded by UMShareAPI.onActivityResult). */
    static void onChooserResult(int requestCode, int resultCode) {
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        Pending done = pending;
        pending = null;
        done.unregister();
        if (resultCode == Activity.RESULT_OK) {
            report(done.platform, done.listener, Boolean.TRUE, null);
        } else {
            report(done.platform, done.listener, Boolean.FALSE, null);
        }
    }

    /** Ends the share still waiting: with an error, or, when error is null, quietly (a newer share replaces it). */
    private static void finishPending(Exception error) {
        if (pending == null) {
            return;
        }
        Pending done = pending;
        pending = null;
        done.unregister();
        if (error != null) {
            report(done.platform, done.listener, null, error);
        }
    }

    /** done: TRUE shared, FALSE cancelled, null failed with error. */
    private static void report(SHARE_MEDIA platform, UMShareListener listener, Boolean done, Exception error) {
        if (listener == null) {
            return;
        }
        if (done == null) {
            listener.onError(platform, error);
        } else if (done) {
            listener.onResult(platform);
        } else {
            listener.onCancel(platform);
        }
    }

    /** A share handed to the chooser and not yet reported. */
    private static final class Pending extends BroadcastReceiver {
        final SHARE_MEDIA platform;
        final UMShareListener listener;
        final Context context;
        final String action;
        boolean registered;

        Pending(SHARE_MEDIA platform, UMShareListener listener, Context context) {
            this.platform = platform;
            this.listener = listener;
            this.context = context;
            this.action = context.getPackageName() + ".umeng.SHARE_CHOSEN";
        }

        /** Android tells this sender which app the user picked. */
        android.content.IntentSender chosenSender() {
            IntentFilter filter = new IntentFilter(action);
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(this, filter);
            }
            registered = true;
            int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0);
            Intent chosen = new Intent(action).setPackage(context.getPackageName());
            return PendingIntent.getBroadcast(context, REQUEST_CODE, chosen, flags).getIntentSender();
        }

        void unregister() {
            if (registered) {
                registered = false;
                context.unregisterReceiver(this);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (pending == this) {
                pending = null;
            }
            unregister();
            report(platform, listener, Boolean.TRUE, null);
        }
    }
}
