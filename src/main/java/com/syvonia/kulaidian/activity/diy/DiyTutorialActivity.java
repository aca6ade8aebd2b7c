/*
 * Shows one of two web tutorial pages inside an embedded AgentWeb view. An integer "type" extra
 * picks the page: 0 loads the save tutorial and any other value loads the network (copy-link)
 * tutorial. Each static starter opens the screen with startActivityForResult and request code 0.
 * The title bar's back button and every key press set RESULT_OK (-1) so the caller can react when
 * it returns. The web view's pause, resume and destroy steps are forwarded from the activity's own
 * lifecycle callbacks.
 */
package com.syvonia.kulaidian.activity.diy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.just.library.AgentWeb;
import com.umeng.analytics.MobclickAgent;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.base.activity.BaseActivity;
import com.syvonia.uicomponents.call.common.TitleBar;

public class DiyTutorialActivity extends BaseActivity implements TitleBar.LeftClickListener {

    @BindView(R.id.tutorial_title_bar)
    TitleBar titleBar;
    @BindView(R.id.tutorial_web_layout)
    FrameLayout webLayout;
    /**
     * Created in onCreate; onPause, onResume and onDestroy dereference it, so they rely on
     * onCreate having run first.
     */
    private AgentWeb agentWeb;

    /**
     * Passes type 0, which onCreate maps to the save-tutorial page.
     */
    public static void startSaveTutorial(Activity activity) {
        Intent intent = new Intent(activity, DiyTutorialActivity.class);
        intent.putExtra("type", 0);
        activity.startActivityForResult(intent, 0);
    }

    /**
     * Passes type 1; onCreate treats any non-zero type as the network tutorial.
     */
    public static void startNetworkTutorial(Activity activity) {
        Intent intent = new Intent(activity, DiyTutorialActivity.class);
        intent.putExtra("type", 1);
        activity.startActivityForResult(intent, 0);
    }

    /**
     * The copy-link tutorial, under the names that the publish screen and the mine tab use.
     */
    public static void start(Activity activity) {
        startNetworkTutorial(activity);
    }

    public static void launch(Activity activity) {
        startNetworkTutorial(activity);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diy_tutorial);

        // A missing extra reads as 0, so an Intent without "type" shows the save tutorial.
        final int type = getIntent().getIntExtra("type", 0);

        titleBar.setCenterText("教程");
        titleBar.setLeftOnClickListener(this);

        // Each branch logs its own analytics event, so the event records which of the two pages
        // was opened.
        if (type == 0) {
            agentWeb = AgentWeb.with(this)
                    .setAgentWebParent(webLayout, new FrameLayout.LayoutParams(-1, -1))
                    .useDefaultIndicator()
                    .defaultProgressBarColor()
                    .createAgentWeb()
                    .ready()
                    .go("https://app.example/Course/Course-baocun.html");
            MobclickAgent.onEvent(this, "save_video_QA");
        } else {
            agentWeb = AgentWeb.with(this)
                    .setAgentWebParent(webLayout, new FrameLayout.LayoutParams(-1, -1))
                    .useDefaultIndicator()
                    .defaultProgressBarColor()
                    .createAgentWeb()
                    .ready()
                    .go("https://app.example/Course/Course-network.html");
            MobclickAgent.onEvent(this, "copy_video_QA");
        }
    }

    @Override
    public int getStatusPaddingId() {
        return 0;
    }

    @Override
    public void onLeftClick(ImageView leftImage) {
        // -1 is Activity.RESULT_OK; LocalVideoListActivity reads it on return to skip reloading
        // its list.
        setResult(-1);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Set for any key, not only back, before the default key handling runs.
        setResult(-1);
        return super.onKeyDown(keyCode, event);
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
