/*
 * Handles a tap on a push notification: the base class passes the message intent to onMessage,
 * which parses the JSON "body" extra with Gson and branches on the body's after_open value. It can
 * open the body URL in a viewer, launch this app, or start an activity named in the body, and it
 * copies the message's extra map into the launched intent. The activity sets no content view and
 * finishes itself after handling the message, whether or not that succeeded.
 */
package com.syvonia.kulaidian.activity.push;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.umeng.message.UmengNotifyClickActivity;
import com.syvonia.kulaidian.entity.push.PushNotifyEntity;

import java.util.HashMap;
import java.util.Map;

public class PushNotifyActivity extends UmengNotifyClickActivity {
    private static String className = PushNotifyActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onMessage(Intent intent) {
        // The base class runs first, before the body is read.
        super.onMessage(intent);
        // A missing body, unparsable JSON, or a null after_open (switching on a null String throws
        // NullPointerException) ends in the catch, which only prints the stack trace.
        try {
            //获取消息主体
            String bodyStr = intent.getStringExtra("body");
            //将消息主体转换为对象
            PushNotifyEntity entity = new Gson().fromJson(bodyStr, PushNotifyEntity.class);
            switch (entity.getBody().getAfter_open()) {
                case "go_url":
                    openUrl(entity);
                    break;
                case "go_app":
                    openApp(entity);
                    break;
                case "go_activity":
                    openActivity(entity);
                    break;
                // "go_custom" and any unlisted value start nothing.
                case "go_custom":
                    break;
            }

            Log.e("onMessage", entity.getBody().getAfter_open());
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Outside the try, so the activity closes on both success and failure.
        finish();
    }

    /**
     * A null URL is ignored; otherwise the system chooses a handler for the VIEW intent, and if
     * none exists the exception reaches onMessage's catch.
     */
    private void openUrl(PushNotifyEntity entity) {
        String url = entity.getBody().getUrl();
        if (url != null) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
    }

    /**
     * Starts this app's own launcher entry with the push extras attached.
     */
    private void openApp(PushNotifyEntity entity) {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        applyExtras(intent, entity.getExtra());
        startActivity(intent);
    }

    private void openActivity(PushNotifyEntity entity) {
        Intent intent = new Intent();
        // The body's activity value must be a full class name inside this app's package context.
        intent.setClassName(this, entity.getBody().getActivity());
        applyExtras(intent, entity.getExtra());
        startActivity(intent);
    }

    /**
     * Each map entry becomes a String extra, overwriting any extra with the same key; a null
     * intent or map makes this a no-op.
     */
    private void applyExtras(Intent intent, HashMap<String, String> extras) {
        if (intent != null && extras != null) {
            for (Map.Entry<String, String> tempEntry : extras.entrySet()) {
                intent.putExtra(tempEntry.getKey(), tempEntry.getValue());
            }
        }
    }
}
