package com.syvonia.accessibility.service;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

import com.syvonia.accessibility.util.PreferenceStore;

/**
 * The app's accessibility service, which the user turns on in the system accessibility settings
 * (res/xml/accessibility_service_config.xml). Its first connection is recorded, so the home
 * guide stops asking for it. Clicking through each ROM's settings pages is device work, left
 * out here: events are not acted on.
 */
public class MyAccessibilityService extends AccessibilityService {

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        PreferenceStore.markServiceFirstStarted(this);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
