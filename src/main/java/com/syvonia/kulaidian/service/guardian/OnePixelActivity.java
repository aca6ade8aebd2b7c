package com.syvonia.kulaidian.service.guardian;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

/**
 * 一像素界面，灭屏期间让进程保持前台
 */
public class OnePixelActivity extends Activity {
    private static WeakReference<Activity> shown;

    static void finishShown() {
        Activity activity = shown == null ? null : shown.get();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.START | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = 1;
        params.height = 1;
        window.setAttributes(params);
        shown = new WeakReference<>(this);
    }
}
