package com.google.float_button;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * The debug floating button: a small window over the app with the given icon; a tap opens the given activity.
 * Needs the overlay permission (RomUtils asks for it).
 */
public class FloatButtonService extends Service {
    private static final String EXTRA_ICON = "icon";
    private static final String EXTRA_TARGET = "target";
    private static final int SIZE_DP = 48;

    private WindowManager windowManager;
    private ImageView button;

    public static void start(Activity activity, int iconRes, Class<?> target) {
        Intent intent = new Intent(activity, FloatButtonService.class);
        intent.putExtra(EXTRA_ICON, iconRes);
        intent.putExtra(EXTRA_TARGET, target.getName());
        activity.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_NOT_STICKY;
        }
        final String target = intent.getStringExtra(EXTRA_TARGET);
        if (button == null && !addButton()) {
            stopSelf();
            return START_NOT_STICKY;
        }
        button.setImageResource(intent.getIntExtra(EXTRA_ICON, 0));
        button.setOnClickListener(v -> {
            Intent open = new Intent().setClassName(this, target);
            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(open);
        });
        return START_NOT_STICKY;
    }

    private boolean addButton() {
        int size = (int) (SIZE_DP * getResources().getDisplayMetrics().density);
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(size, size, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        button = new ImageView(this);
        try {
            windowManager.addView(button, params);
            return true;
        } catch (RuntimeException e) {
            // No overlay permission: the button cannot be shown.
            button = null;
            return false;
        }
    }

    @Override
    public void onDestroy() {
        if (button != null) {
            windowManager.removeView(button);
            button = null;
        }
        super.onDestroy();
    }
}
