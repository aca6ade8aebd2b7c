/*
 * Shows the common-questions page from ApiConfig.problemUrl in an AgentWeb view inside the
 * layout's linear container, with a title bar that follows the page title and a share button. Back
 * steps through web history before closing the screen. Sharing opens a share dialog, and its
 * callbacks report the outcome as toasts. Pause, resume and destroy are passed on to AgentWeb's
 * lifecycle.
 */
package com.syvonia.kulaidian.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.config.ApiConfig;
import com.syvonia.kulaidian.base.activity.BaseFragmentActivity;
import com.syvonia.kulaidian.utils.ShareDialog;
import com.syvonia.kulaidian.utils.ToastUtil;

public class ProblemActivity extends BaseFragmentActivity implements View.OnClickListener, UMShareListener {
    private LinearLayout webContainer;
    private TextView shareButton;
    /**
     * Cuts titles longer than 10 characters to their first 10 plus "...", so a 14-character title
     * shows 10 characters and the ellipsis.
     */
    protected ChromeClientCallbackManager.ReceivedTitleCallback titleCallback = new ChromeClientCallbackManager.ReceivedTitleCallback() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            String tmpTitle = title;
            if (titleView != null && !TextUtils.isEmpty(tmpTitle) && title.length() > 10) {
                tmpTitle = tmpTitle.substring(0, 10) + "...";
            }
            titleView.setText(tmpTitle);
        }
    };
    private AgentWeb agentWeb;
    private TextView titleView;
    private ImageView backButton;

    public static void start(Context context) {
        Intent intent = new Intent(context, ProblemActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));

        }
        initViews();
        bindListeners();
    }

    @Override
    public int getStatusBarViewId() {
        return 0;
    }

    private void initViews() {

        shareButton = (TextView) findViewById(R.id.editor);
        titleView = (TextView) findViewById(R.id.shop);
        // This fixed title shows until the page reports its own title through titleCallback.
        titleView.setText("常见问题");
        backButton = (ImageView) findViewById(R.id.showDraw);

        webContainer = (LinearLayout) findViewById(R.id.linear_layout);
        // -1 for width and height is MATCH_PARENT, so the web view fills webContainer.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(webContainer, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .defaultProgressBarColor()
                .setReceivedTitleCallback(titleCallback)
                .createAgentWeb().ready()
                .go(ApiConfig.problemUrl);
        agentWeb.getAgentWebSettings().getWebSettings().setJavaScriptEnabled(true);
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setText("分享");
        shareButton.setTextColor(getResources().getColor(R.color.white));
        // Keeps only the right padding, clearing the other sides.
        shareButton.setPadding(0,0,shareButton.getPaddingRight(),0);
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.showDraw:
                // The screen closes only when agentWeb.back() returns false.
                if (!agentWeb.back()) {
                    finish();
                }
                break;
            case R.id.editor:
                // The shared link is this fixed address rather than ApiConfig.problemUrl, with the
                // app logo as the thumbnail and a single space as the description.
                UMWeb umWeb = new UMWeb("https://ui.app-host.example/app/problem");
                umWeb.setTitle("常见问题");
                Bitmap image = BitmapFactory.decodeResource(getResources(),R.mipmap.logo);

                umWeb.setThumb(new UMImage(this,image));
                umWeb.setDescription(" ");
                ShareDialog.create(this)
                        .setMediaObject(umWeb)
                        .setShareListener(this)
                        .show();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same rule as the back icon.
        if (!agentWeb.back()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        ToastUtil.showToast("分享成功");
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        ToastUtil.showToast("分享失败");
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        ToastUtil.showToast("取消分享");
    }

    @Override
    protected void onPause() {
        // Keeps the web view's pause, resume and destroy in step with the activity's own
        // lifecycle.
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
