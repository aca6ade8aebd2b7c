package com.syvonia.kulaidian.host;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.TextView;

import com.syvonia.accessibility.service.MyAccessibilityService;
import com.syvonia.kulaidian.PhoneBook;
import com.syvonia.kulaidian.server.Server;
import com.syvonia.kulaidian.service.notification.SystemNotificationService;
import com.syvonia.kulaidian.utils.MusicScannerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;

/**
 * The run: starts the app in its host as a person would (the launcher activity, or one given by
 * name with extras), follows every activity and service that the app starts, performs the given
 * actions and prints the screen. Started by the README's command (profile "run"), not by the tests.
 * Properties: run.start, run.extras (k=v;...), run.data (the start intent's uri), run.prefs
 * (file/k=v;... set before the start), run.contacts and run.calls (name=number;... in the phone book
 * and its call log), run.media (see putMedia), run.actions (see perform), run.each, run.port.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppRun {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** One running instance per service class, as on a phone. */
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    /** The length in ms of each medium that run.media put on the phone. */
    private final Map<DataSource, Integer> lengths = new HashMap<>();
    /** The screen that started each screen for a result, and its request. */
    private final Map<Activity, Object[]> requests = new HashMap<>();
    /** The screen that asks for a picture from the album, and its request; pick answers it. */
    private Object[] picking;
    /** The screen started last. */
    private Activity started;
    private Application app;
    private int shot;

    @Test
    public void run() throws Exception {
        Server server = Server.start(Integer.getInteger("run.port", 18080));
        try {
            app = RuntimeEnvironment.getApplication();
            Exit.catchExits();
            setPrefs();
            // As on a phone with animations off: the players' progress bars animate without end.
            ValueAnimator.setDurationScale(0f);
            // The host decodes no media: every source plays as ten minutes of it, prepared after
            // the 300 ms that a phone's player takes to open a stream.
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(lengths.getOrDefault(source, 600_000), 300));
            PhoneBook.install();
            int id = 0;
            for (String[] pair : pairs("run.contacts")) {
                PhoneBook.contact(++id, pair[0], pair[1], pair[0].substring(0, 1).toUpperCase());
            }
            for (String[] pair : pairs("run.calls")) {
                PhoneBook.call(pair[0], pair[1], System.currentTimeMillis() - 60_000L * ++id);
            }
            putMedia();
            // A phone used by touch is in touch mode: taps give no focus to the views they reach.
            ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(true);
            start(startIntent());
            String[] actions = System.getProperty("run.actions", "").split(";");
            boolean each = Boolean.getBoolean("run.each");
            for (int i = 0; i < actions.length; i++) {
                String action = actions[i].trim();
                if (action.isEmpty()) {
                    continue;
                }
                System.out.println(">>> " + action);
                try {
                    perform(action);
                } catch (Exit exit) {
                    System.out.println("=== the app ended its process (System.exit(" + exit.status + "))");
                    return;
                }
                settle(300);
                if (each && i < actions.length - 1) {
                    print();
                }
            }
            settle(300);
            print();
        } finally {
            System.setSecurityManager(null);
            server.stop();
        }
    }

    private Intent startIntent() throws Exception {
        String start = System.getProperty("run.start", "launcher");
        Intent intent;
        if ("launcher".equals(start)) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        } else {
            intent = new Intent(app, appClass(start));
        }
        if (!System.getProperty("run.data", "").isEmpty()) {
            intent.setData(Uri.parse(System.getProperty("run.data")));
        }
        for (String[] pair : pairs("run.extras")) {
            typed(pair[0], pair[1], (k, v) -> intent.putExtra(k, v.intValue()), (k, v) -> intent.putExtra(k, v.booleanValue()),
                    intent::putExtra);
        }
        return intent;
    }

    /** A class by name, or by its name in the app's package when it starts with a dot. */
    private Class<?> appClass(String name) throws ClassNotFoundException {
        return Class.forName(name.startsWith(".") ? app.getPackageName() + name : name);
    }

    /** The key=value pairs of a property's k=v;... list. */
    private static List<String[]> pairs(String property) {
        List<String[]> pairs = new ArrayList<>();
        for (String pair : System.getProperty(property, "").split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                pairs.add(new String[]{pair.substring(0, eq).trim(), pair.substring(eq + 1)});
            }
        }
        return pairs;
    }

    /** Shared preferences as a former run of the app left them: file/key[:int|:bool]=value. */
    private void setPrefs() {
        for (String[] pair : pairs("run.prefs")) {
            int slash = pair[0].indexOf('/');
            SharedPreferences.Editor editor = app.getSharedPreferences(pair[0].substring(0, slash), Context.MODE_PRIVATE).edit();
            typed(pair[0].substring(slash + 1), pair[1], editor::putInt, editor::putBoolean, editor::putString);
            editor.commit();
        }
    }

    /** Hands a key[:int|:bool] and its value, typed by the key's ending, to the putter of that type. */
    private static void typed(String key, String value, BiConsumer<String, Integer> ints,
                              BiConsumer<String, Boolean> bools, BiConsumer<String, String> strings) {
        if (key.endsWith(":int")) {
            ints.accept(key.substring(0, key.length() - 4), Integer.parseInt(value));
        } else if (key.endsWith(":bool")) {
            bools.accept(key.substring(0, key.length() - 5), Boolean.parseBoolean(value));
        } else {
            strings.accept(key, value);
        }
    }

    /**
     * The phone's videos and music (run.media, video|audio:name=seconds;...): files on its storage
     * with their MediaStore rows and a video's size; an audio is the test data's mp3 (32 kbit/s)
     * repeated to that length.
     */
    private void putMedia() throws Exception {
        List<String[]> media = pairs("run.media");
        if (media.isEmpty()) {
            return;
        }
        Robolectric.setupContentProvider(MusicScannerTest.AudioTable.class, MediaStore.AUTHORITY);
        byte[] tone;
        try (InputStream in = AppRun.class.getResourceAsStream("/audio/tone.mp3")) {
            tone = in.readAllBytes();
        }
        int tag = 10 + (tone[6] << 21 | tone[7] << 14 | tone[8] << 7 | tone[9]);
        for (String[] pair : media) {
            boolean video = pair[0].startsWith("video:");
            String name = pair[0].substring(pair[0].indexOf(':') + 1);
            int seconds = Integer.parseInt(pair[1].trim());
            File file = new File(Environment.getExternalStoragePublicDirectory(
                    video ? Environment.DIRECTORY_DCIM : Environment.DIRECTORY_MUSIC), name);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                if (video) {
                    out.write(new byte[(100 + seconds) * 1024]);
                } else {
                    out.write(tone, 0, tag);
                    for (int left = seconds * 4000; left > 0; left -= tone.length - tag) {
                        out.write(tone, tag, Math.min(left, tone.length - tag));
                    }
                }
            }
            String title = name.substring(0, name.lastIndexOf('.'));
            ContentValues row = new ContentValues();
            row.put(MediaStore.MediaColumns._ID, lengths.size() + 1);
            row.put(MediaStore.MediaColumns.TITLE, title);
            row.put(MediaStore.MediaColumns.DATA, file.getPath());
            row.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
            row.put(MediaStore.MediaColumns.DURATION, seconds * 1000L);
            row.put(MediaStore.MediaColumns.SIZE, file.length());
            if (!video) {
                row.put(MediaStore.Audio.Media.ARTIST, "<unknown>");
                row.put(MediaStore.Audio.Media.ALBUM, title);
                row.put(MediaStore.Audio.Media.ALBUM_ID, lengths.size() + 1);
                row.put(MediaStore.Audio.Media.IS_MUSIC, 1);
            }
            app.getContentResolver().insert(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
            lengths.put(DataSource.toDataSource(file.getPath()), seconds * 1000);
            if (video) {
                ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
                ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
                ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) throws Exception {
        ComponentName component = intent.getComponent();
        if (component == null) {
            component = intent.resolveActivity(app.getPackageManager());
        }
        if (component == null) {
            System.out.println("(no activity for " + intent + ")");
            return;
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
        System.out.println("=== start " + cls.getName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        ActivityController<? extends Activity> covered = stack.isEmpty() ? null : top();
        if (covered != null) {
            covered.windowFocusChanged(false).pause();
        }
        stack.add(controller);
        started = controller.get();
        controller.setup().windowFocusChanged(true);
        if (covered != null && !translucent(controller.get())) {
            covered.stop();
        }
    }

    /** A translucent or floating screen leaves the one below it started, as on a phone. */
    private static boolean translucent(Activity activity) {
        TypedArray theme = activity.getTheme().obtainStyledAttributes(
                new int[]{android.R.attr.windowIsFloating, android.R.attr.windowIsTranslucent});
        boolean translucent = theme.getBoolean(0, false) || theme.getBoolean(1, false);
        theme.recycle();
        return translucent;
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    /** Runs the main looper and the app's background work for a while, following what it starts. */
    private void settle(long millis) throws Exception {
        long step = 50;
        for (long t = 0; t <= millis; t += step) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            follow();
            if (!stack.isEmpty()) {
                computeScroll(top().get().getWindow().getDecorView());
            }
        }
    }

    /**
     * What a phone's frame does when it draws the window, which the host doesn't: each shown view
     * moves its scroll on (a pager's turn to the page that a tab chose).
     */
    private static void computeScroll(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            view.computeScroll();
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    computeScroll(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void follow() throws Exception {
        ShadowApplication shadowApp = shadowOf(app);
        Intent intent;
        while ((intent = shadowApp.getNextStartedService()) != null) {
            if (intent.getComponent() == null) {
                continue;
            }
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> running = services.get(name);
            if (running == null) {
                System.out.println("=== service " + name);
                running = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                services.put(name, running);
            }
            running.withIntent(intent).startCommand(0, 1);
        }
        while ((intent = shadowApp.getNextStoppedService()) != null) {
            if (intent.getComponent() != null) {
                stopService(intent.getComponent().getClassName());
            }
        }
        for (String name : new ArrayList<>(services.keySet())) {
            if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
                stopService(name);
            }
        }
        while ((intent = shadowApp.getNextStartedActivity()) != null) {
            // The host keeps each start a second time with its request code; any screen reads it.
            ShadowActivity.IntentForResult request = shadowOf(started).getNextStartedActivityForResult();
            Activity caller = stack.isEmpty() ? null : top().get();
            if ((Intent.ACTION_PICK.equals(intent.getAction()) || Intent.ACTION_GET_CONTENT.equals(intent.getAction()))
                    && String.valueOf(intent.getType()).startsWith("image/") && request.requestCode >= 0) {
                System.out.println("=== the album is open (pick:<picture>)");
                picking = new Object[]{caller, intent};
                continue;
            }
            start(intent);
            if (request.requestCode >= 0 && caller != null && top().get() != caller) {
                requests.put(top().get(), new Object[]{caller, intent});
            }
        }
        ActivityController<? extends Activity> wasTop = stack.isEmpty() ? null : top();
        for (Iterator<ActivityController<? extends Activity>> it = stack.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> controller = it.next();
            if (controller.get().isFinishing()) {
                it.remove();
                System.out.println("=== finish " + controller.get().getClass().getName());
                (controller == wasTop ? controller.pause() : controller).stop().destroy();
                Object[] request = requests.remove(controller.get());
                if (request != null) {
                    ShadowActivity finished = shadowOf(controller.get());
                    shadowOf((Activity) request[0]).receiveResult((Intent) request[1], finished.getResultCode(), finished.getResultIntent());
                }
            }
        }
        if (wasTop != null && !stack.isEmpty() && top() != wasTop) {
            top().restart().resume().windowFocusChanged(true);
        }
    }

    private void stopService(String name) {
        ServiceController<? extends Service> running = services.remove(name);
        if (running != null) {
            System.out.println("=== stop service " + name);
            running.destroy();
        }
    }

    private void perform(String action) throws Exception {
        int colon = action.indexOf(':');
        String verb = colon < 0 ? action : action.substring(0, colon);
        String arg = colon < 0 ? "" : action.substring(colon + 1);
        switch (verb) {
            case "click":
                click(find(arg, true));
                break;
            case "sms": {
                int eq = arg.indexOf('=');
                ((TextView) find(arg.substring(0, eq))).setText(Server.codeFor(arg.substring(eq + 1)));
                break;
            }
            case "clip":
                ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                        .setPrimaryClip(ClipData.newPlainText(null, arg));
                break;
            case "scroll":
                scroll(find(arg, true));
                break;
            case "broadcast":
                app.sendBroadcast(new Intent(arg));
                break;
            case "service":
                app.startService(new Intent(app, appClass(arg)));
                break;
            case "text": {
                int eq = arg.indexOf('=');
                ((TextView) find(arg.substring(0, eq))).setText(arg.substring(eq + 1));
                break;
            }
            case "back": {
                Dialog dialog = ShadowDialog.getLatestDialog();
                for (int keyAction : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                    KeyEvent key = new KeyEvent(keyAction, KeyEvent.KEYCODE_BACK);
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dispatchKeyEvent(key);
                    } else {
                        top().get().dispatchKeyEvent(key);
                    }
                }
                break;
            }
            case "wait":
                settle(Long.parseLong(arg));
                break;
            case "grant":
                grant(arg);
                break;
            case "open":
                start(new Intent(app, appClass(arg)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case "allow":
                allow();
                break;
            case "ring":
                shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                        .setCallState(TelephonyManager.CALL_STATE_RINGING, arg);
                break;
            case "pick":
                pick(arg);
                break;
            case "hangup":
                shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                        .setCallState(TelephonyManager.CALL_STATE_IDLE, null);
                break;
            default:
                throw new IllegalArgumentException("unknown action " + action);
        }
    }

    /**
     * Flings a list to its end as a finger does, fling after fling, each coming to rest: with nested
     * scrolling, so that a collapsing header above it collapses first. Other scroll views are
     * scrolled to their end.
     */
    private void scroll(View view) throws Exception {
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            boolean down = list.getLayoutManager().canScrollVertically();
            int speed = list.getMaxFlingVelocity();
            int flings = 0;
            do {
                list.fling(down ? 0 : speed, down ? speed : 0);
                do {
                    settle(50);
                } while (list.getScrollState() != RecyclerView.SCROLL_STATE_IDLE);
            } while (++flings < 20 && (down ? list.canScrollVertically(1) : list.canScrollHorizontally(1)));
        } else if (view instanceof AbsListView) {
            AbsListView list = (AbsListView) view;
            list.smoothScrollToPosition(list.getCount() - 1);
        } else {
            view.scrollBy(0, 1 << 20);
        }
    }

    /**
     * What a person turns on in the phone's settings pages that the app opens: its accessibility
     * service, drawing over other apps, writing system settings and reading notifications.
     */
    private void allow() {
        ContentResolver resolver = app.getContentResolver();
        Settings.Secure.putInt(resolver, Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(resolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app, MyAccessibilityService.class).flattenToString());
        Settings.Secure.putString(resolver, "enabled_notification_listeners",
                new ComponentName(app, SystemNotificationService.class).flattenToString());
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS);
    }

    /**
     * Answers the album's pick with a picture, as the gallery app does: a file on this machine, or
     * one in the phone's camera folder (a plain 640×480 photo is taken there when it isn't yet).
     */
    private void pick(String name) throws Exception {
        if (picking == null) {
            throw new IllegalStateException("no screen asks for a picture");
        }
        File file = new File(name);
        if (!file.isAbsolute()) {
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), name);
        }
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            photo.eraseColor(0xff2e86c1);
            try (FileOutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        shadowOf((Activity) picking[0]).receiveResult((Intent) picking[1], Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        picking = null;
    }

    /** Grants the given permissions (comma-separated) and answers the screen's pending request. */
    private void grant(String permissions) {
        for (String permission : permissions.split(",")) {
            shadowOf(app).grantPermissions(permission.contains(".") ? permission : "android.permission." + permission);
        }
        Activity activity = top().get();
        ShadowActivity.PermissionsRequest request =
                shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            int[] results = new int[request.requestedPermissions.length];
            for (int i = 0; i < results.length; i++) {
                results[i] = app.checkSelfPermission(request.requestedPermissions[i]);
            }
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
    }

    private View find(String key) {
        return find(key, false);
    }

    /**
     * A view by id name or by its text, in a showing dialog first, then in the top activity; one to
     * tap is the first that is shown on screen (visible, within the window's bounds).
     */
    private View find(String key, boolean onScreen) {
        List<View> roots = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            roots.add(dialog.getWindow().getDecorView());
        }
        roots.add(top().get().getWindow().getDecorView());
        for (View root : roots) {
            int id = app.getResources().getIdentifier(key, "id", app.getPackageName());
            Predicate<View> seen = v -> !onScreen || v.getGlobalVisibleRect(new Rect());
            View view = id == 0 ? null : onScreen ? shown(root, v -> v.getId() == id && seen.test(v)) : root.findViewById(id);
            if (view == null) {
                view = shown(root, v -> v instanceof TextView && key.equals(String.valueOf(((TextView) v).getText())) && seen.test(v));
            }
            if (view != null) {
                return view;
            }
        }
        throw new IllegalArgumentException("no view " + key + " on " + top().get().getClass().getName());
    }

    private static View shown(View view, Predicate<View> match) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = shown(group.getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A tap on the view, else on its first clickable child, else on its nearest clickable parent;
     * on a list's row, the list's item click.
     */
    private static void click(View view) {
        for (View v = view; v instanceof View; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable()) {
                v.performClick();
                return;
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            View child = v == view ? clickableChild(view) : null;
            if (child != null) {
                child.performClick();
                return;
            }
        }
        view.performClick();
    }

    private static View clickableChild(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                View found = child.getVisibility() != View.VISIBLE ? null
                        : child.isClickable() ? child : clickableChild(child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void print() throws Exception {
        if (stack.isEmpty()) {
            System.out.println("(no activity)");
            return;
        }
        Activity activity = top().get();
        StringBuilder out = new StringBuilder("### screen: " + activity.getClass().getName() + "\n");
        View decor = activity.getWindow().getDecorView();
        tree(decor, "", out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("### dialog: ").append(dialog.getClass().getName()).append('\n');
            tree(dialog.getWindow().getDecorView(), "", out);
        }
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        List<View> shown = new ArrayList<>();
        for (ActivityController<? extends Activity> controller : stack) {
            shown.add(controller.get().getWindow().getDecorView());
        }
        if (dialog != null) {
            shown.add(dialog.getWindow().getDecorView());
        }
        for (View view : windows.getViews()) {
            if (!shown.contains(view) && view.getVisibility() == View.VISIBLE) {
                out.append("### window: ").append(view.getClass().getName()).append('\n');
                tree(view, "", out);
            }
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            out.append("### toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        } else if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null) {
            out.append("### toast:\n");
            tree(ShadowToast.getLatestToast().getView(), "", out);
        }
        System.out.print(out);
        png(activity, decor);
    }

    private void tree(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (android.content.res.Resources.NotFoundException ignored) {
                // ids made at run time have no name
            }
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.append(" \"").append(text).append('"');
            }
        }
        if (view instanceof Checkable) {
            out.append(((Checkable) view).isChecked() ? " [checked]" : " [unchecked]");
        }
        if (!view.isEnabled()) {
            out.append(" [disabled]");
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                tree(group.getChildAt(i), indent + "  ", out);
            }
        }
    }

    private void png(Activity activity, View decor) throws Exception {
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // A phone draws frames all along, so a fade that an image starts on its first frame has
        // ended when one looks: the first frame here starts it, the second, later, shows its end.
        decor.draw(new Canvas(bitmap));
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        decor.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("run.screens", "target/screens"));
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("### png: " + file.getPath());
    }
}
