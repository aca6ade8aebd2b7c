/*
 * Hosts an embedded AgentWeb browser that loads ApiConfig.regardsUrl into the layout's
 * LinearLayout and shows a default progress indicator while it loads. The title reported by the
 * web client is copied into the header text and cut to ten characters. The header's back image
 * closes the screen. Pause, resume and destroy are forwarded to the AgentWeb lifecycle, so
 * agentWeb must already be built in onCreate before any of them runs.
 */
package com.syvonia.kulaidian.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.just.library.AgentWeb;
import com.just.library.ChromeClientCallbackManager;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.config.ApiConfig;
import com.syvonia.kulaidian.base.activity.BaseFragmentActivity;

/**
 * 关于我们
 */

public class AboutActivity extends BaseFragmentActivity implements View.OnClickListener   {

    private AgentWeb agentWeb;
    private ImageView backButton;
    private TextView titleView;
    private LinearLayout webContainer;

    /**
     * Titles longer than ten characters are cut to their first ten plus "...", so a 14-character
     * title is shown as 13 characters. Shorter titles are shown unchanged.
     */
    protected ChromeClientCallbackManager.ReceivedTitleCallback titleCallback = new ChromeClientCallbackManager.ReceivedTitleCallback() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (titleView != null && !TextUtils.isEmpty(title) && title.length() > 10) {
                title = title.substring(0, 10) + "...";
            }
            titleView.setText(title);
        }
    };

    public static void start(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        //状态栏沉浸式的设置
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            // setStatusBarColor only exists from API 21, and it only takes effect once the window
            // draws the system bar backgrounds, hence the flag is added first.
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        // initViews must run before initListeners, because the back button that gets the listener
        // is looked up there.
        initViews();
        initListeners();
    }


    @Override
    public int getStatusBarViewId() {
        return 0;
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.shop);
        backButton = (ImageView) findViewById(R.id.showDraw);
        webContainer = (LinearLayout) findViewById(R.id.linear_layout);

        // -1 for both sizes is MATCH_PARENT, so the web view fills the container; go() starts
        // loading the page at once.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(webContainer,
                        new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .defaultProgressBarColor()
                .setReceivedTitleCallback(titleCallback)
                .createAgentWeb()
                .ready()
                .go(ApiConfig.regardsUrl);
    }

    private void initListeners() {
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.showDraw:
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        // The web view is paused before the activity's own pause, and it is destroyed before
        // super.onDestroy.
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }
}
