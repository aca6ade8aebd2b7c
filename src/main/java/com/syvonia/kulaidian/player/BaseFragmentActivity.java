/*
 * Activity base whose handler holds the activity only weakly and passes each message to
 * onHandleMessage while the activity is neither destroyed nor finishing. Subclasses override
 * onHandleMessage and post through the protected handler field, which exists from onCreate onward.
 */
package com.syvonia.kulaidian.player;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import java.lang.ref.WeakReference;

public abstract class BaseFragmentActivity extends FragmentActivity {

    protected Handler handler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is created here, so code that uses it before super.onCreate sees null.
        if (handler == null) {
            handler = new WeakActivityHandler(this);
        }
    }

    private static class WeakActivityHandler extends Handler {

        /**
         * A weak reference, so pending messages do not keep a finished activity in memory.
         */
        WeakReference<BaseFragmentActivity> activityRef;

        WeakActivityHandler(BaseFragmentActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseFragmentActivity activity = activityRef.get();
            // Messages for a collected, finishing or destroyed activity are dropped without being
            // handled.
            if (isActivityAlive(activity)) {
                activity.onHandleMessage(msg);
            }

        }

    }

    /**
     * Default ignores every message; subclasses override it and call super first.
     */
    protected void onHandleMessage(Message msg) {

    }

    private static boolean isActivityAlive(Activity activity) {
        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1); older versions check isFinishing
        // alone.
        return activity != null && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ?
                (!activity.isDestroyed() && !activity.isFinishing()) :
                (!activity.isFinishing()));
    }

}
