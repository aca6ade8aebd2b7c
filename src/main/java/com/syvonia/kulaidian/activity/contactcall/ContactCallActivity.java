package com.syvonia.kulaidian.activity.contactcall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.adapter.common.CommonAdapter;
import com.syvonia.kulaidian.base.activity.BaseActivity;
import com.syvonia.kulaidian.multimedia.MultimediaContract;
import com.syvonia.kulaidian.entity.contact.ContactsEntity;
import com.syvonia.kulaidian.entity.media.MultimediaInfo;
import com.syvonia.kulaidian.network.api.ContactApi;
import com.syvonia.kulaidian.plugin.videoplayer.KuVideoView;
import com.syvonia.kulaidian.plugin.videoplayer.VideoPlayer;
import com.syvonia.kulaidian.presenter.multimedia.CallVideoPresenter;
import com.syvonia.kulaidian.db.dao.ContactDao;
import com.syvonia.kulaidian.storage.UserSessionManager;
import com.syvonia.kulaidian.utils.ContactsUtils;
import com.syvonia.uicomponents.call.dialogs.settings.PermissionSettingsDialog;

/**
 * 联系人来电
 */
public class ContactCallActivity extends BaseActivity implements MultimediaContract.View2 {


    @BindView(R.id.activity_contact_call_sett_name)
    TextView activityContactCallSettName;
    @BindView(R.id.activity_contact_call_sett_phoneNum)
    TextView activityContactCallSettPhoneNum;
    @BindView(R.id.local_recycler)
    RecyclerView localRecycler;
    @BindView(R.id.local_not_data)
    ImageView localNotData;
    @BindView(R.id.local_title)
    TextView localTitle;
    @BindView(R.id.activity_contact_call_sett_button)
    ImageView settButton;
    /**
     * Created while the activity is constructed on the main thread, so delayed runnables touch
     * views on that thread.
     */
    private Handler handler = new Handler();

    private LinearLayoutManager layoutManager;
    private MultimediaContract.Presenter presenter;
    private CommonAdapter<MultimediaInfo> videoAdapter;
    private ContactsEntity contact;
    /**
     * Ensures the first window focus starts video 0 only once.
     */
    private boolean initialFocusDone;
    /**
     * Index in the adapter data of the video last played. applyContactRingtone applies this one.
     */
    private int currentPosition;
    /**
     * Skips the first onResume, because initial playback starts from window focus.
     */
    private boolean hasResumed = false;

    public final static int REQUEST_CODE = 1;

    @Override
    public Object getPresenter() {
        return getPresenter3();
    }

    /**
     * Request code 1 matches the check in ContactActivity.onActivityResult.
     */
    public static void start(Activity context, ContactsEntity contact) {
        Intent intent = new Intent(context, ContactCallActivity.class);
        intent.putExtra("contact", contact);
        context.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public int getStatusPaddingId() {
        return R.id.status_padding;
    }





    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_call_sett);
        setupStatusBar();
        ButterKnife.bind(this);
        // Creating the presenter here means the presenter field is non-null when
        // applyContactRingtone uses it directly.
        getPresenter3().setView(this);
        contact = getIntent().getParcelableExtra("contact");
        // Without a contact extra, the name and number labels stay unset.
        if (contact != null) {
            activityContactCallSettName.setText(contact.getName());
            activityContactCallSettPhoneNum.setText(ContactsUtils.formatPhoneNumber(contact.getPhone_num()));
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        videoAdapter = getPresenter3().createAdapter();
        // With no videos, a placeholder shows. INVISIBLE keeps the hidden layout's space.
        if (videoAdapter.getData().size() == 0){
            localNotData.setVisibility(View.VISIBLE);
            findViewById(R.id.activity_contact_call_sett_linearLayout).setVisibility(View.INVISIBLE);
        }
        layoutManager = new LinearLayoutManager(this);
        localRecycler.setLayoutManager(layoutManager);
        localRecycler.setAdapter(videoAdapter);
        // Snaps one item per page, so a settled list shows a single item.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(localRecycler);
        localRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Once idle, the settled item plays. While still moving, reaching position 0
                // restarts video 0 at once.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    playVisibleVideo();
                } else {
                    //滑到第一个视频的时候，重新播放
                    int firstPos = layoutManager.findFirstVisibleItemPosition();
                    if (currentPosition != firstPos && firstPos == 0) {
                        currentPosition = firstPos;
                        playVideoAt(0);
                    }
                }
            }
        });
    }

    /**
     * Plays only when one item is visible and it differs from the current one. Example: first =
     * last = 2 with currentPosition 1 plays video 2.
     */
    private void playVisibleVideo() {
        int firstPos = layoutManager.findFirstVisibleItemPosition();
        int lastPos = layoutManager.findLastVisibleItemPosition();
        if (firstPos == lastPos && currentPosition != firstPos) {
            playVideoAt(firstPos);
        }
    }

    private void playVideoAt(int index) {
        // Returns on empty data before get() would throw.
        if (videoAdapter.getData().size() == 0){
            return;
        }
        currentPosition = index;
        MultimediaInfo video = videoAdapter.getData().get(currentPosition);
        localTitle.setText(video.getSongName());
        // When only one item is visible, child 0 is that item, so its embedded player gets the
        // URL.
        View firstItemView = localRecycler.getChildAt(0);
        if (firstItemView != null) {
            KuVideoView embedPlayer = firstItemView.findViewById(R.id.adapter_contact_call_recycler_kuvideo);
            if (embedPlayer != null) {
                embedPlayer.playUrl(video.getVideoPath());
            }
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only the first focus gain autoplays. Later focus changes leave playback alone.
        if (!initialFocusDone) {
            initialFocusDone = true;
            if (videoAdapter.getData().size() != 0){
                playVideoAt(0);
            }

        }
    }

    @OnClick({R.id.local_back, R.id.activity_contact_call_sett_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.local_back:
                finish();
                break;
            case R.id.activity_contact_call_sett_button:
                MobclickAgent.onEvent(this, "custom_video_set");
                // Changing the ringtone needs the write-settings permission from API 23. Without
                // it, a dialog offers the system settings page and the apply step is skipped.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (!Settings.System.canWrite( ContactCallActivity.this)) {
                        PermissionSettingsDialog settingsDialog = new PermissionSettingsDialog(ContactCallActivity.this);
                        Dialog dialog = settingsDialog.create();
                        dialog.show();
                        settingsDialog.setOnOpenListener(() -> {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        });
                        return;
                    }
                }
                applyContactRingtone();
                break;
        }
    }

    public MultimediaContract.Presenter getPresenter3() {
        if (presenter == null) {
            presenter = new CallVideoPresenter();
        }
        return presenter;
    }

    @Override
    public void setPresenter(MultimediaContract.Presenter presenter) {
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Later resumes continue what onPause paused.
        if (hasResumed) {
            VideoPlayer.getInstance().resume();
        }
        hasResumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        VideoPlayer.getInstance().pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        // VideoPlayer is a shared instance, so it is released when this screen ends.
        VideoPlayer.getInstance().release();
    }

    /**
     * Saves the video at currentPosition locally for the contact and uploads it only when logged
     * in. The button is disabled so this runs once. A spinner shows for 1500 ms, then the success
     * icon for 800 ms, then result 1 is returned (2300 ms in all), which also closes
     * ContactActivity.
     */
    void applyContactRingtone() {
        MultimediaInfo entity = videoAdapter.getData().get(currentPosition);
        contact.setMultimediaId(entity.getMultimediaId());
        ContactDao.getInstance().saveRingContact(contact);
        if (UserSessionManager.getInstance().isLoggedIn()) {
            ContactApi.getInstance().postParams(contact.getPhone_num(), entity.getMultimediaId(), null);
        }
        settButton.setImageResource(R.drawable.contact_call_info_sett_loading);
        RotateAnimation animation = presenter.createRotateAnimation();
        settButton.startAnimation(animation);
        settButton.setEnabled(false);
        handler.postDelayed(() -> {
            settButton.clearAnimation();
            settButton.setImageResource(R.drawable.contact_call_info_sett_loading_success);
            handler.postDelayed(() -> {
                setResult(1);
                finish();
            }, 800);
        }, 1500);
    }
}
