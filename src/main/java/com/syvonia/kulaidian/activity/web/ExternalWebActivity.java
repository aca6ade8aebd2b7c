/*
 * Shows an external web page in an AgentWeb view under a title bar. start packs the title and URL
 * into the intent, and onCreate reads them back and builds the web view inside the container. The
 * back arrow and the back key step back through page history before closing. Lifecycle callbacks
 * are forwarded to the web view. When no URL is given, agentWeb stays null, and each later method
 * checks for that.
 */
package com.syvonia.kulaidian.activity.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.just.library.AgentWeb;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.base.activity.BaseActivity;
import com.syvonia.uicomponents.call.util.StatusBarUtils;
import com.syvonia.uicomponents.call.common.TitleBar;

public class ExternalWebActivity extends BaseActivity {

    @BindView(R.id.web_container)
    LinearLayout container;

    @BindView(R.id.web_title_bar)
    TitleBar titleBar;

    private AgentWeb agentWeb;

    /**
     * The extra keys "title" and "url" must match the ones read in onCreate.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, ExternalWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_external_web);
        bindViews();
        // If light status bar mode cannot be set, the status padding view is colored instead.
        // getStatusPaddingId here always returns a nonzero id, so that branch runs whenever the
        // mode call fails.
        if (!StatusBarUtils.setStatusBarLightMode(this, true)) {
            if (getStatusPaddingId() != 0) {
                findViewById(getStatusPaddingId()).setBackgroundColor(getResources().getColor(R.color.status_bar_color));
            }
        }
        // When there is no web view, or back() returns false, the activity closes instead of
        // navigating.
        titleBar.setLeftOnClickListener(view -> {
            if (agentWeb == null || !agentWeb.back()) {
                finish();
            }
        });
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            titleBar.setCenterText(title);
        }
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            // -1 in LayoutParams is MATCH_PARENT for both width and height, so the web view fills
            // the container.
            agentWeb = AgentWeb.with(this)
                    .setAgentWebParent(container, new LinearLayout.LayoutParams(-1, -1))
                    .useDefaultIndicator()
                    .defaultProgressBarColor()
                    .setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView webView, String url) {
                            super.onPageFinished(webView, url);
                            // With no title extra, each finished page sets the title bar to that
                            // page's own title; title is the value captured in onCreate.
                            if (TextUtils.isEmpty(title)) {
                                titleBar.setCenterText(webView.getTitle());
                            }
                        }
                    })
                    .createAgentWeb()
                    .ready()
                    .go(url);
            // JavaScript is switched on through the settings after the load has been started.
            WebSettings webSettings = agentWeb.getAgentWebSettings().getWebSettings();
            webSettings.setJavaScriptEnabled(true);
        }
    }

    @Override
    public int getStatusPaddingId() {
        return R.id.status_padding;
    }

    @Override
    public void onBackPressed() {
        if (agentWeb == null || !agentWeb.back()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        // The web view is paused before the activity's own pause and resumed only after
        // super.onResume; onDestroy likewise releases it before super.
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onResume();
        }
    }

    @Override
    protected void onDestroy() {
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }

}
