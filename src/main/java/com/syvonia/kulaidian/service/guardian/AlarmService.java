package com.syvonia.kulaidian.service.guardian;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.syvonia.kulaidian.service.accept.AcceptService;

/**
 * 闹钟服务，以每30秒间隔活跃服务
 */
public class AlarmService extends Service {

    public AlarmService() {
    }

    /**
     * 以Service启动该Service
     *
     * @param context Context
     */
    public static void startAlarm(Context context) {
        Intent intent = new Intent(context, AlarmService.class);
        try {
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            context.startService(intent);
        } catch (Exception e) {
            // Start failures are logged and swallowed, so callers never see an exception.
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(this, AlarmService.class);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // The same request code and intent are used each time, so FLAG_UPDATE_CURRENT reuses one
        // PendingIntent. Scheduling again replaces the earlier alarm rather than adding another.
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (alarmManager != null) {
            // 启动间隔时间设定
            alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis(), 30000L, pendingIntent);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each alarm delivery re-enters onStartCommand and starts AcceptService again.
        AcceptService.start(this);
        return START_STICKY;
    }
}
