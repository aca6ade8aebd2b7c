/*
 * Shows the user agreement page from ApiConfig.agreementUrl in an AgentWeb view embedded in
 * webContainer. The title starts as 用户协议 and is then replaced by the page's own title, shortened
 * when it is long. The close button finishes the screen. Pause, resume and destroy are forwarded
 * to AgentWeb so its WebView follows the activity's lifecycle.
 */
package com.syvonia.kulaidian.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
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

public class ProtocolActivity extends BaseFragmentActivity implements View.OnClickListener
{
    public static void start(Context context)
    {
        Intent intent = new Intent(context, ProtocolActivity.class);
        context.startActivity(intent);
    }

    private TextView titleView;
    private ImageView closeButton;
    private LinearLayout webContainer;
    private AgentWeb agentWeb;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);

        // setStatusBarColor needs API 21 or later, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be
        // set for the window to paint that colour.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        initWebView();
        bindClickListeners();
    }

    @Override
    public int getStatusBarViewId() {
        return 0;
    }

    private void initWebView() {
        titleView = (TextView) findViewById(R.id.shop);
        // A placeholder title, shown until the page reports its own title through titleCallback.
        titleView.setText("用户协议");
        closeButton = (ImageView) findViewById(R.id.showDraw);
        webContainer = (LinearLayout) findViewById(R.id.linear_layout);
        // -1 is MATCH_PARENT for both dimensions, so the web view fills webContainer; the go call
        // starts loading the agreement URL.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(webContainer, new LinearLayout.LayoutParams(-1, -1))//传入AgentWeb 的父控件。
                .useDefaultIndicator()// 使用默认进度条
                .defaultProgressBarColor() // 使用默认进度条颜色
                .setReceivedTitleCallback(titleCallback)
                .createAgentWeb()
                .ready()
                .go(ApiConfig.agreementUrl);
    }

    private void bindClickListeners() {
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.showDraw:
                finish();
                break;
        }

    }

    /**
     * Because this is a field initializer, the callback exists before onCreate hands it to
     * AgentWeb.
     */
    protected ChromeClientCallbackManager.ReceivedTitleCallback titleCallback = new ChromeClientCallbackManager.ReceivedTitleCallback() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Titles longer than 10 characters are cut to their first 10 plus "...", so the
            // 13-character 用户服务协议与隐私政策说明 becomes 用户服务协议与隐私政.... Shorter, empty or null titles are
            // shown unchanged.
            if (titleView != null && !TextUtils.isEmpty(title) && title.length() > 10) {
                title = title.substring(0, 10) + "...";
            }
            titleView.setText(title);
        }
    };

    @Override
    protected void onPause() {
        // Forwards the pause to AgentWeb's WebView lifecycle before the activity pauses. agentWeb
        // is built in onCreate, so this and the next two overrides rely on onCreate having
        // finished.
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
