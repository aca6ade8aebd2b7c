/*
 * Listens to system notification events and uses them, plus its own start commands, as triggers to
 * start other app services. onCreate caches the application context. Every start command, posted
 * notification and removed notification then calls startServices, which starts the accept service
 * and the alarm and, from Lollipop on, schedules a job. The callbacks rely on onCreate having run
 * first, since startServices passes the cached context.
 */
package com.syvonia.kulaidian.service.notification;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.syvonia.kulaidian.service.accept.AcceptService;
import com.syvonia.kulaidian.service.guardian.AlarmService;
import com.syvonia.kulaidian.service.guardian.MyJobService;

@TargetApi(18)
public class SystemNotificationService extends NotificationListenerService {

    private Context context;

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startServices();

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        startServices();
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        startServices();
    }

    private void startServices() {
        AcceptService.start(context);
        AlarmService.startAlarm(context);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            MyJobService.scheduleJob(context);
        }
    }
}
