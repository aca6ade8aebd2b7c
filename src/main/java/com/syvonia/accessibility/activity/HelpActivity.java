/*
 * Shows a fixed help web page inside this screen through AgentWeb, with JavaScript turned on. The
 * on-screen showDraw view and the system back key both step back through the page history first.
 * They close the screen only when there is no earlier page. Pause, resume and destroy are passed
 * on to the web view's lifecycle, so the page pauses, resumes and is torn down together with the
 * activity.
 */
package com.syvonia.accessibility.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.just.library.AgentWeb;
import com.syvonia.accessibility.R;

public class HelpActivity extends Activity {

    private AgentWeb agentWeb;

    public static void start(Context context) {
        context.startActivity(new Intent(context, HelpActivity.class));

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        initWeb();
    }

    private void initWeb() {
        findViewById(R.id.showDraw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // agentWeb.back() returns false when there is no earlier page to go back to, and
                // only then does the screen close.
                if (!agentWeb.back()) {
                    finish();
                }
            }
        });
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linear_layout);
        // The web view fills linear_layout, since -1 is MATCH_PARENT for both width and height,
        // and shows the default progress indicator while the page loads.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(linearLayout, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .defaultProgressBarColor()
                .createAgentWeb()
                .ready()
                .go("https://www.help-center.example/Course/app-problem.html");
        agentWeb.getAgentWebSettings().getWebSettings().setJavaScriptEnabled(true);

    }

    @Override
    public void onBackPressed() {
        if (!agentWeb.back()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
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
