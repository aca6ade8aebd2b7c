package com.syvonia.kulaidian.activity.main;

import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvonia.kulaidian.TestBackend;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The app started as the phone's launcher starts it: the launcher activity, then every activity
 * that the app starts in turn, while the clock runs; finished screens are dropped.
 */
final class Launcher {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    static Launcher launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** The app started at this screen, as the system starts it. */
    static Launcher open(Intent intent) throws Exception {
        // As on a phone with animations off: the players' progress bars animate without end, and
        // the host would never let the main looper go idle.
        ValueAnimator.setDurationScale(0f);
        Launcher run = new Launcher();
        run.start(intent);
        run.advance(0);
        return run;
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) throws Exception {
        ComponentName component = intent.resolveActivity(app.getPackageManager());
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            return; // the system's screens (permission requests, settings) are not the app's
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
        if (!stack.isEmpty()) {
            top().pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        stack.add(controller);
        opened.add(controller);
        controller.setup();
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    /** Lets this much time pass (network replies arrive meanwhile), following what the app starts. */
    void advance(long millis) throws Exception {
        for (long t = 0; t <= millis; t += 50) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(t == 0 ? 0 : 50));
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                start(intent);
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    boolean inFront = i == stack.size() - 1;
                    ActivityController<? extends Activity> done = stack.remove(i);
                    (inFront ? done.pause() : done).stop().destroy();
                    if (inFront && !stack.isEmpty()) {
                        top().restart().resume();
                    }
                }
            }
        }
    }

    /** Runs the clock until the screen in front is of this class. */
    @SuppressWarnings("unchecked")
    <T extends Activity> T awaitScreen(Class<T> screen) throws Exception {
        for (int i = 0; i < 200 && !screen.isInstance(screen()); i++) {
            advance(50);
        }
        if (!screen.isInstance(screen())) {
            throw new AssertionError("in front: " + screen());
        }
        return (T) screen();
    }

    /** Closes the screens that a test left open: they would still hear the app's events in the next test. */
    static void closeAll() {
        for (ActivityController<? extends Activity> c : opened) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        opened.clear();
    }

    /** The screen in front, or null when the app has closed every screen. */
    Activity screen() {
        return stack.isEmpty() ? null : top().get();
    }

    /** The user's answer to the permission request of the screen in front. */
    void answerPermissions(boolean grant) throws Exception {
        Activity activity = screen();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        if (grant) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
        } else {
            java.util.Arrays.fill(results, -1);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        advance(0);
    }

    /** A tap on the view, then the clock runs briefly. */
    void click(View view) throws Exception {
        view.performClick();
        advance(100);
    }

    /**
     * The backend's media by path, as the players may open them: ten minutes long, so that the
     * host's looping player (which doubles its pending events on each loop) never loops here.
     */
    static void playable(String... paths) {
        for (String path : paths) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TestBackend.start() + path),
                    new ShadowMediaPlayer.MediaInfo(600_000, 0));
        }
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The shown text view under root that reads this text, or null. */
    static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
