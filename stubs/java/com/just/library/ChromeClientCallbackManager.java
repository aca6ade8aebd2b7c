// Stand-in for AgentWeb 1.x's ChromeClientCallbackManager (not served): the page-title callback.
package com.just.library;

import android.webkit.WebView;

public class ChromeClientCallbackManager {
    public interface ReceivedTitleCallback {
        void onReceivedTitle(WebView view, String title);
    }
}
