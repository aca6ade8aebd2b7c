/*
 * Prepares the Umeng splash before it continues: turns on in-app message debug mode and chooses
 * which activity opens after the splash, then leaves the rest to the superclass.
 */
package com.syvonia.kulaidian.activity.main;

import com.umeng.message.inapp.InAppMessageManager;
import com.umeng.message.inapp.UmengSplashMessageActivity;
import com.syvonia.accessibility.util.PreferenceStore;
import com.syvonia.kulaidian.utils.NetworkUtils;

/**
 * 友盟装饰欢迎页
 */
public class WelcomeActivity extends UmengSplashMessageActivity {

    @Override
    public boolean onCustomPretreatment() {
        String channel = NetworkUtils.getChannel();
        InAppMessageManager inAppManager = InAppMessageManager.getInstance(this);
        //开启应用内消息调试模式
        inAppManager.setInAppMsgDebugMode(true);
        //设置主页面的地址
        if ("xiaomi".equals(channel) && !PreferenceStore.isServiceFirstStart(this)) {
            inAppManager.setMainActivityPath("com.syvonia.accessibility.activity.XiaomiStartGuideActivity");
        } else {
            inAppManager.setMainActivityPath("com.syvonia.kulaidian.activity.main.MainActivity");
        }
        return super.onCustomPretreatment();
    }
}
