package com.syvonia.permissions.auth;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

import com.mirovex.common.app.AppContext2;
import com.syvonia.permissions.store.AuthStatusStore;
import com.syvonia.permissions.guide.PermissionMap;
import com.syvonia.permissions.util.PermissionChecker;

import java.util.LinkedList;
import java.util.Map;

/**
 * The state of each auth code (1 granted, 2 not granted, 3 not known: what the system can't
 * tell is kept in {@link AuthStatusStore} as the user or the app reports it), and the requests:
 * each one guides the user to the settings page of its code. Queued requests are guided one at
 * a time, the next one on handler message 1.
 */
public class AuthManager {
    public static Handler handler;
    private static AuthManager instance;
    private static final PermissionMap guider = new PermissionMap();
    private final LinkedList<Integer> queue = new LinkedList<>();

    public static synchronized AuthManager getInstance() {
        if (instance == null) {
            instance = new AuthManager();
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1 && !instance.queue.isEmpty()) {
                        guider.guide(instance.queue.poll());
                    }
                }
            };
        }
        return instance;
    }

    public static PermissionMap getCurrentGuider() {
        return guider;
    }

    /** Queues every runtime permission that is not granted. */
    public static void requestDefaultAuth() {
        getInstance().enqueue(false);
    }

    /** Queues the special runtime permissions (call log, contacts, storage) not granted. */
    public static void requestEssentialAuth() {
        getInstance().enqueue(true);
    }

    /** Whether the system can ask for the code in its own dialog (a runtime permission). */
    public static boolean isRequestSupported(int authCode) {
        return PermissionMap.codeToPermission.containsKey(authCode);
    }

    private void enqueue(boolean specOnly) {
        for (Map.Entry<Integer, String> entry : PermissionMap.codeToPermission.entrySet()) {
            boolean spec = PermissionChecker.SPEC_PERMISSIONS.contains(entry.getValue());
            if ((spec || !specOnly) && queryAuthStatus(entry.getKey()) != 1 && !queue.contains(entry.getKey())) {
                queue.add(entry.getKey());
            }
        }
        handler.sendEmptyMessage(1);
    }

    public int queryAuthStatus(int authCode) {
        Context context = AppContext2.getContext();
        String permission = PermissionMap.codeToPermission.get(authCode);
        if (permission != null) {
            return PermissionChecker.isGranted(context, permission) ? 1 : 2;
        }
        boolean m = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        switch (authCode) {
            case PermissionMap.SHOW_IN_CALL:
                return !m || Settings.canDrawOverlays(context) ? 1 : 2;
            case PermissionMap.MODIFY_SYSTEM_SETTINGS:
                return !m || Settings.System.canWrite(context) ? 1 : 2;
            case PermissionMap.READ_NOTIFICATIONS:
                return NotificationManagerCompat.getEnabledListenerPackages(context)
                        .contains(context.getPackageName()) ? 1 : 2;
            case PermissionMap.ALL:
                return PermissionChecker.isGrantedAll(context) ? 1 : 2;
            case PermissionMap.SPEC:
                return PermissionChecker.isSpecAuthGranted(context) ? 1 : 2;
            default:
                return AuthStatusStore.getStatus(authCode, 3);
        }
    }

    public int queryAuthStatusV2(int authCode) {
        return queryAuthStatus(authCode);
    }

    public void setAuthStatus(int authCode, boolean granted) {
        AuthStatusStore.setStatus(authCode, granted ? 1 : 2);
    }

    /** Guides to the code's settings page unless it is granted; true when a page opened. */
    public boolean requestAuth(int authCode) {
        return queryAuthStatus(authCode) != 1 && guider.guide(authCode);
    }

    public boolean requestAuthForUI(int authCode) {
        return requestAuth(authCode);
    }

    /** The guide opens the settings pages that every ROM has, so every ROM is adapted. */
    public boolean isRomAdapted() {
        return getCurrentGuider() != null;
    }

    public boolean guideAuth(int authCode) {
        return guider.guide(authCode);
    }
}
