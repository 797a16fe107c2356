package com.google.float_button;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * The overlay ("悬浮窗") permission the debug floating button needs: checks it and sends the user to the system page
 * that grants it.
 */
public class RomUtils {
    private static final int REQUEST_OVERLAY = 0x0f1b;

    private static OnSuspensionPermissionListener pendingListener;

    public interface OnSuspensionPermissionListener {
        void onPermissionGranted();
    }

    public static boolean checkFloatWindowPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        // Before Android 6.0 the manifest permission is granted on install.
        return true;
    }

    /** Opens the system page for the permission; the listener runs in onActivityResult if it was granted. */
    public static void applyPermission(Activity activity, OnSuspensionPermissionListener listener) {
        if (checkFloatWindowPermission(activity)) {
            listener.onPermissionGranted();
            return;
        }
        pendingListener = listener;
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        try {
            activity.startActivityForResult(intent, REQUEST_OVERLAY);
        } catch (ActivityNotFoundException e) {
            pendingListener = null;
        }
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_OVERLAY || pendingListener == null) {
            return;
        }
        OnSuspensionPermissionListener listener = pendingListener;
        pendingListener = null;
        if (checkFloatWindowPermission(activity)) {
            listener.onPermissionGranted();
        }
    }
}
