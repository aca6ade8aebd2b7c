/*
 * Screen that asks a presenter to grab a short video and shows the outcome on a progress view.
 * onCreate binds the views, builds the presenter and sets up the views. Each qualifying onResume
 * shows the reading prompt and calls startGrab 1.5 seconds later. The presenter then reports back
 * through showGrabVideo, showLoading, hideLoading or showError. The loadPending and resultReceived
 * flags decide whether a later resume starts another grab. A horizontal list of platforms, filled
 * by showPlatforms, opens the tutorial on tap, as does the guide link.
 */
package com.syvonia.kulaidian.activity.diy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.adapter.diy.NetworkVideoPlatformAdapter;
import com.syvonia.kulaidian.base.activity.BaseActivity;
import com.syvonia.kulaidian.diy.DiyContract;
import com.syvonia.kulaidian.entity.diy.GrabVideo;
import com.syvonia.kulaidian.entity.diy.Platform;
import com.syvonia.kulaidian.presenter.diy.DiyPlatformPresenter;
import com.syvonia.uicomponents.call.common.TitleBar;
import com.syvonia.uicomponents.call.view.DiyNetworkProgressView;

import java.util.List;

public class NetworkVideoLoadActivity extends BaseActivity implements NetworkVideoPlatformAdapter.OnItemClickListener, DiyContract.View, TitleBar.LeftClickListener, DiyNetworkProgressView.LogoClickListener{

    @BindView(R.id.net_video_title_bar)
    TitleBar titleBar;
    @BindView(R.id.network_video_platform_recycler)
    RecyclerView recycler;
    @BindView(R.id.network_video_progress_layout)
    RelativeLayout progressLayout;
    @BindView(R.id.network_video_progress)
    DiyNetworkProgressView progressView;
    @BindView(R.id.network_video_progress_prompt)
    TextView progressPrompt;
    @BindView(R.id.network_video_fail_guide)
    ImageView failGuide;
    @BindView(R.id.network_video_make_guide_text)
    TextView makeGuideText;

    /**
     * Created lazily by getPresenter5; onCreate calls that before initViews because initViews
     * already uses it for cancelGrab.
     */
    private DiyContract.Presenter presenter;
    private List<Platform> platforms;
    private GrabVideo grabVideo;
    private Handler handler;
    /**
     * Starts true so the first onResume grabs; cleared when a grab starts and set again by each of
     * the four presenter result callbacks, so only one grab is in flight per resume cycle.
     */
    private boolean loadPending = true;
    /**
     * Set by a RESULT_OK activity result and cleared in onPause, so it suppresses the grab for the
     * single resume that follows that result.
     */
    private boolean resultReceived = false;

    /**
     * Opens the screen with no extras and logs an analytics event each time it is launched this
     * way.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, NetworkVideoLoadActivity.class);
        context.startActivity(intent);
        MobclickAgent.onEvent(context, "grab_video_in");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_video);
        // Views must be bound before initViews touches them, and the presenter must exist before
        // initViews calls cancelGrab.
        bindView();
        getPresenter5();
        initViews();
    }

    public void initViews(){
        if (Build.VERSION.SDK_INT >= 21) {
            progressLayout.setElevation(9.0f);//设置高度为9个像素
        }
        // Created here on the main thread in onCreate, which always runs before onResume posts the
        // delayed grab through it.
        handler = new Handler();
        presenter.cancelGrab();
        SpannableString string = new SpannableString("短视频制作来电小技巧");
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#41D3BD"));
        // The span covers indices 3 to 6 (end exclusive), so in the ten-character text only the
        // four middle characters 制作来电 take the accent colour.
        string.setSpan(span, 3, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        makeGuideText.setText(string);
        titleBar.setLeftOnClickListener(this);
        showAccessibility(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: a first resume has loadPending true and resultReceived false, so it grabs; a
        // resume right after a RESULT_OK result skips; a resume while a grab is still pending
        // skips because loadPending was cleared.
        if(loadPending && !resultReceived){
            loadPending = false;
            progressView.a();
            progressView.setLogoOnClickListener(this);
            progressPrompt.setText("正在读取剪贴板...");
            progressPrompt.setTextSize(14);
            progressPrompt.setTextColor(Color.parseColor("#FFFFFF"));
            failGuide.setVisibility(View.GONE);
            // The 1.5-second delay lets the reading prompt show before the presenter starts; the
            // lambda runs later on the main looper.
            handler.postDelayed(() -> presenter.startGrab(), 1500);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing here means an OK result only affects the very next resume.
        resultReceived = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so an OK result from any launched activity counts; a
        // cancel changes nothing.
        switch (resultCode){
            case Activity.RESULT_OK:
                resultReceived = true;
                break;
            case Activity.RESULT_CANCELED:
                break;
        }
    }

    @Override
    public int getStatusPaddingId() {
        return R.id.status_padding;
    }

    @Override
    public DiyContract.Presenter getPresenter5() {
        // Returns the same instance on later calls, so the presenter's state survives repeated
        // lookups.
        if(presenter == null){
            presenter = new DiyPlatformPresenter(this, this);
        }
        return presenter;
    }

    @Override
    public void setPresenter(DiyContract.Presenter presenter) {

    }

    @Override
    public void showPlatforms(List<Platform> platforms) {
        this.platforms = platforms;
        // The adapter keeps the list passed in, stored in platforms, and taps come back through
        // onItemClick.
        NetworkVideoPlatformAdapter adapter = new NetworkVideoPlatformAdapter(this.platforms);
        adapter.setOnItemClickListener(this);
        // Each call adds one more SpaceItemDecoration to the same RecyclerView.
        recycler.addItemDecoration(new SpaceItemDecoration());
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false));
        recycler.setAdapter(adapter);
    }

    @Override
    public void showGrabVideo(GrabVideo grabVideo) {
        // Kept for openPreview; grabVideo stays null until this callback has run once.
        this.grabVideo = grabVideo;
        progressView.a(grabVideo.drawableId);
        progressPrompt.setText("读取成功");
        progressPrompt.setTextSize(14);
        progressPrompt.setTextColor(Color.parseColor("#FFFFFF"));
        // Re-arming the flag lets the next qualifying resume start a fresh grab.
        loadPending = true;
    }

    @Override
    public void showLoading() {
        progressView.c();
        progressPrompt.setText("试试这些短视频吧");
        progressPrompt.setTextSize(16);
        progressPrompt.setTextColor(Color.parseColor("#33060E"));
        failGuide.setVisibility(View.VISIBLE);
        loadPending = true;
    }

    @Override
    public void hideLoading() {
        progressView.d();
        progressPrompt.setText("试试这些短视频吧");
        progressPrompt.setTextSize(16);
        progressPrompt.setTextColor(Color.parseColor("#33060E"));
        failGuide.setVisibility(View.VISIBLE);
        loadPending = true;
    }

    @Override
    public void showError() {
        progressView.b();
        progressPrompt.setText("网络不可用");
        progressPrompt.setTextSize(14);
        progressPrompt.setTextColor(Color.parseColor("#FFFFFF"));
        loadPending = true;
    }

    @Override
    public void openPreview() {
        // Passes whatever grabVideo the last successful grab stored.
        DiyVideoPreviewActivity.startWithGrabVideo(this, grabVideo);
        MobclickAgent.onEvent(this, "grab_video_link");
    }

    @OnClick(R.id.network_video_make_guide)
    protected void onClickTutorial(){
        DiyTutorialActivity.startNetworkTutorial(this);
    }

    @Override
    public void onLeftClick(ImageView v) {
        finish();
    }

    /**
     * The position is not used; every platform item opens the same network tutorial.
     */
    @Override
    public void onItemClick(int position) {
        DiyTutorialActivity.startNetworkTutorial(this);
    }

    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // Only the item at adapter position 0 gets a 21-pixel left inset; the other items keep
            // the offsets RecyclerView passes in.
            if (position == 0) {
                outRect.left = 21;    // 首个左侧添加
            }
        }
    }
}
