package com.syvonia.kulaidian.service.guardian;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.syvonia.kulaidian.R;

/**
 * 前台副服务，短暂显示前台通知后停止自身
 */
public class ForegroundViceService extends Service {

    public static final int NOTIFICATION_ID = 0x1201;

    public static void showForegroundNotification(Service service) {
        Notification.Builder builder = new Notification.Builder(service.getApplicationContext());
        builder.setContentTitle("酷来电守护").setSmallIcon(R.mipmap.logo)
                .setContentText("正在为您提供强有力的保障")
                .setWhen(System.currentTimeMillis());
        Notification notification = builder.build();
        // This assignment replaces all notification flags with auto-cancel alone.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // NOTIFICATION_ID must match the id cancelled in onCreate's delayed runnable.
        service.startForeground(NOTIFICATION_ID, notification);
    }

    public ForegroundViceService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        showForegroundNotification(this);

        // 100毫秒后移除
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This runs on the main looper 100 ms after creation. It leaves the foreground,
                // removes the notification by the same id, and stops the service.
                stopForeground(true);
                NotificationManager mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                if (mNM != null) {
                    mNM.cancel(NOTIFICATION_ID);
                }
                stopSelf();
            }
        }, 100);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This covers a destroy that arrives before the delayed runnable has run.
        stopForeground(true);
    }
}
