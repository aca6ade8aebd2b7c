package com.syvonia.kulaidian.service.guardian;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syvonia.kulaidian.service.accept.AcceptService;

/**
 * 接收外部广播并启动AcceptService
 */
public class ExternalReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Every broadcast this receiver gets starts AcceptService, whatever its action.
        AcceptService.start(context);
    }
}
