package com.syvonia.kulaidian.service.guardian;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 1像素保活：灭屏时打开一像素的界面，亮屏或解锁时关掉它
 */
public class OnePixelReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            Intent pixel = new Intent(context, OnePixelActivity.class);
            pixel.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(pixel);
        } else {
            OnePixelActivity.finishShown();
        }
    }
}
