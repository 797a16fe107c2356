/*
 * Runs the whole app on the host from a plain main method. main points Robolectric at the local
 * Maven repository in offline mode, runs the nested Run class through JUnitCore, prints every
 * failure trace and exits with 0 or 1. Run.launch starts BackendServer and points
 * Hosts.SERVER_PROPERTY at it. It then builds the manifest's launcher activity and follows each
 * activity that the current screen starts, up to eight screens. For each screen it advances the
 * looper, prints the screen's visible texts and reads the next started intent. The server is
 * stopped in finally, so it is stopped even when a screen throws.
 */
package com.syvotix.english.children;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvotix.common.config.Hosts;
import com.syvotix.english.children.index.GuideAty;
import com.syvotix.english.children.server.BackendServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The README's start command, a host runner (not a test): starts the backend stand-in, then the app under
 * Robolectric from the manifest's launcher activity as Android would, lets each screen route on, prints each
 * screen it reaches with the texts it shows, and saves a picture of the last one to target/screen.png.
 */
public class AppRunner {

    public static void main(String[] args) {
        // Falls back to ~/.m2/repository when maven.repo.local is not given; the android-all jar
        // is looked up under this path, so an offline run needs it there already.
        String repository = System.getProperty("maven.repo.local", System.getProperty("user.home") + "/.m2/repository");
        // These properties have to be set before JUnitCore starts RobolectricTestRunner, because
        // the runner reads them while it prepares the Android environment.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("robolectric.offline", "true");
        System.setProperty("robolectric.dependency.dir", repository + "/org/robolectric/android-all/15-robolectric-14663667-2");
        // Running the class through JUnitCore gives it the Robolectric runner from its @RunWith
        // without a build tool; any exception in launch ends up as a Failure here.
        Result result = new JUnitCore().run(Run.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Exit status 0 only when launch passed, so a script can check the outcome.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {

        @Test
        public void launch() throws Exception {
            BackendServer server = new BackendServer();
            // Port 0 lets the server take any free port; getBaseUrl then reports the address that
            // was actually bound.
            server.start(0);
            // Set before any activity is built, so the requests that the screens make go to this
            // server.
            System.setProperty(Hosts.SERVER_PROPERTY, server.getBaseUrl());
            try {
                Application app = RuntimeEnvironment.getApplication();
                // Gives null when the manifest has no launcher activity; the loop then never runs
                // and no picture is saved.
                Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
                Activity screen = null;
                // The limit of eight stops a chain of screens that keeps starting new ones; the
                // loop ends sooner once a screen starts nothing.
                for (int i = 0; i < 8 && intent != null; i++) {
                    // The class comes from the intent's component and asSubclass rejects a
                    // non-Activity; setup takes the activity through create, start and resume.
                    screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                            .asSubclass(Activity.class), intent).setup().get();
                    settle();
                    System.out.println("== " + screen.getClass().getName() + "\n" + texts(screen.getWindow().getDecorView()));
                    // getNextStartedActivity removes the intent it returns from the queue, so only
                    // the first activity a screen starts is followed.
                    intent = shadowOf(app).getNextStartedActivity();
                    // The guide is the only screen that needs a tap: any other screen that starts
                    // nothing ends the walk.
                    if (intent == null && screen instanceof GuideAty) {
                        // The guide waits for its start button, as a person would tap it.
                        screen.findViewById(R.id.guide_aty_btn_start).performClick();
                        intent = shadowOf(app).getNextStartedActivity();
                    }
                }
                // screen is still null only when there was no launch intent.
                if (screen != null) {
                    save(screen.getWindow().getDecorView(), new File("target/screen.png"));
                }
            } finally {
                server.stop();
            }
        }

        /** Lets the screen's timers run (the splash waits 3 s) and its calls to the stand-in come back. */
        private static void settle() throws InterruptedException {
            // 40 rounds of 100 ms move the simulated clock 4 s, past the splash's 3 s delay; the
            // real 25 ms sleeps add up to about 1 s, which lets network threads post their
            // replies.
            for (int i = 0; i < 40; i++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(25);
            }
        }

        /**
         * Texts come in depth-first view order, joined with " | ".
         */
        private static String texts(View view) {
            List<String> texts = new ArrayList<>();
            collect(view, texts);
            return String.join(" | ", texts);
        }

        private static void collect(View view, List<String> texts) {
            // A view that is not VISIBLE is skipped together with all its children, so hidden
            // layouts add nothing.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            // Empty TextViews are left out; buttons and edit fields are TextView subclasses, so
            // they count as well.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    collect(((ViewGroup) view).getChildAt(i), texts);
                }
            }
        }

        private static void save(View view, File file) throws Exception {
            // Math.max(1, …) keeps the size at least 1×1, because createBitmap rejects a zero
            // width or height, which a view that was never laid out reports.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
            // With NATIVE graphics mode, drawing onto this canvas produces real pixels for the
            // PNG.
            view.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value of 100 has no effect; the target directory
                // must exist or FileOutputStream throws.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("picture of the last screen: " + file.getAbsolutePath());
        }
    }
}
