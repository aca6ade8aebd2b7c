package com.syvonia.kulaidian.activity.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.syvonia.kulaidian.MeizuReceiver;
import com.syvonia.kulaidian.activity.contact.ContactActivity;
import com.syvonia.kulaidian.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tapped push message, and the other ways in from outside: WeChat's callback and Meizu's push. */
@RunWith(RobolectricTestRunner.class)
public class PushNotifyActivityTest {

    private static Intent open(String body) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushNotifyActivity.class).putExtra("body", body);
        Activity activity = Robolectric.buildActivity(PushNotifyActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void pushOpensItsUrlTheAppOrTheActivityItNamesWithItsExtras() {
        Intent url = open("{\"body\":{\"after_open\":\"go_url\",\"url\":\"https://callshow.example/app/problem\"}}");
        assertEquals(Intent.ACTION_VIEW, url.getAction());
        assertEquals(Uri.parse("https://callshow.example/app/problem"), url.getData());

        Intent app = open("{\"body\":{\"after_open\":\"go_app\"},\"extra\":{\"select\":\"2\"}}");
        assertTrue(app.hasCategory(Intent.CATEGORY_LAUNCHER));
        assertEquals("2", app.getStringExtra("select"));

        Intent screen = open("{\"body\":{\"after_open\":\"go_activity\",\"activity\":\"" + ContactActivity.class.getName()
                + "\"},\"extra\":{\"from\":\"push\"}}");
        assertEquals(ContactActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("push", screen.getStringExtra("from"));
    }

    @Test
    public void weChatCallbackAndMeizuPushReachTheirScreens() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent meizu = new Intent("com.meizu.flyme.push.intent.MESSAGE").setPackage("com.syvonia.kulaidian");
        assertEquals(MeizuReceiver.class.getName(), pm.queryBroadcastReceivers(meizu, 0).get(0).activityInfo.name);

        Activity weChat = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        assertTrue(weChat.isFinishing());
    }
}
