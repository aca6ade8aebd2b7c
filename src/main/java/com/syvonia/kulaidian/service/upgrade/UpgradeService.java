/*
 * An unbound started service that runs up to four checks 1500 ms apart, then stops itself when the
 * elapsed count reaches 6000 ms. Upgrade checks through Bugly Beta run only while DebugConfig is
 * enabled. The service stops early once Beta reports upgrade info.
 */
package com.syvonia.kulaidian.service.upgrade;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.tencent.bugly.beta.Beta;
import com.syvonia.kulaidian.network.util.DebugConfig;

public class UpgradeService extends Service {

    private Handler handler;

    private int elapsedMillis = 0;
    private final int timeoutMillis = 6000;

    public static void start(Context context){
        Intent intent = new Intent(context,UpgradeService.class);
        context.startService(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and runs only through start.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if(DebugConfig.isEnabled()){

                    if(Beta.getUpgradeInfo() != null){
                        Beta.checkUpgrade(false,false);
                        // The return skips the reschedule, so no further checks are posted after
                        // this one.
                        stopSelf();
                        return;
                    }

                    Beta.checkUpgrade(false,true);
                }

                // Counts scheduled delay rather than real elapsed time. The ticks reach 1500,
                // 3000, 4500 and then 6000, which stops the service.
                elapsedMillis += 1500;

                //小于6s继续检测
                if(elapsedMillis < timeoutMillis){
                    handler.postDelayed(this,1500);
                }else{
                    stopSelf();
                }
            }
        },1500);
    }
}
