// Stand-in for StatusBarUtil 1.5 (com.jaeger.library): colours the status bar and lets the content reach under it.
package com.jaeger.library;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {
    /** Alpha of the black shade that setTranslucent(Activity) lays over the content. */
    private static final int DEFAULT_ALPHA = 100;

    /** The content reaches under a fully transparent status bar. */
    public static void setTransparent(Activity activity) {
        setStatusBar(activity, Color.TRANSPARENT, true);
    }

    public static void setTranslucent(Activity activity) {
        setTranslucent(activity, DEFAULT_ALPHA);
    }

    /** The content reaches under a black status bar of the given alpha (0-255). */
    public static void setTranslucent(Activity activity, int statusBarAlpha) {
        setStatusBar(activity, Color.argb(statusBarAlpha, 0, 0, 0), true);
    }

    /** A solid status bar of the given colour; the content stays below it. */
    public static void setColorNoTranslucent(Activity activity, int color) {
        setStatusBar(activity, color, false);
    }

    private static void setStatusBar(Activity activity, int color, boolean drawUnder) {
        // Nothing changes below Lollipop in this stub. The StatusBarUtil library also handles
        // KitKat through translucent status flags.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (drawUnder) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        decor.setSystemUiVisibility(flags);
        window.setStatusBarColor(color);
    }
}
