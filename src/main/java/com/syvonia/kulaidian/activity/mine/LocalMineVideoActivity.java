/*
 * Lists the locally stored videos from MultimediaDao as pages in a RecyclerView that snaps one
 * item at a time. It plays the video of the page in view and lets the user set that video as the
 * ring, cancel it, or delete it. currentPosition, currentVideo and currentHolder track the page on
 * screen. playVideoAt sets all three and updateSetButtons reads them, so the buttons can only be
 * updated after a video has played. The first video starts on the first window focus, because the
 * list's child views are needed to reach the player. Playback goes through the shared VideoPlayer,
 * which follows the activity's pause, resume and destroy.
 */
package com.syvonia.kulaidian.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.activity.videopreview.VideoPreviewAvtivity;
import com.syvonia.kulaidian.adapter.mine.MineRingAdapter;
import com.syvonia.kulaidian.base.activity.BaseActivity;
import com.syvonia.kulaidian.db.dao.ContactDao;
import com.syvonia.kulaidian.db.dao.MultimediaDao;
import com.syvonia.kulaidian.storage.KuCallPrefs;
import com.syvonia.kulaidian.entity.media.MultimediaInfo;
import com.syvonia.kulaidian.plugin.videoplayer.KuVideoView;
import com.syvonia.kulaidian.plugin.videoplayer.VideoPlayer;
import com.syvonia.kulaidian.utils.MusicRingtoneSetter;
import com.syvonia.uicomponents.call.dialog.CallDialogBuilder;

import java.util.ArrayList;

public class LocalMineVideoActivity extends BaseActivity implements MineRingAdapter.OnItemActionListener, CallDialogBuilder.CallDialogListener {

    @BindView(R.id.local_title)
    TextView local_title;
    @BindView(R.id.local_recycler)
    RecyclerView local_recycler;
    @BindView(R.id.local_delete)
    ImageView local_delete;
    @BindView(R.id.local_not_data)
    ImageView local_not_data;
    private LinearLayoutManager layoutManager;
    private MineRingAdapter adapter;
    /**
     * Videos loaded for the saved ring id; the list is reloaded after a delete.
     */
    private ArrayList<MultimediaInfo> mineVideos;
    private MultimediaInfo currentVideo;
    private MineRingAdapter.ViewHolder currentHolder = null;
    /**
     * Multimedia id of the video set as the ring; an empty string means none is set.
     */
    private String selectedId = "";
    private int currentPosition = 0;
    private KuVideoView videoView;
    /**
     * Guards the one-time first play in onWindowFocusChanged, which can be called many times.
     */
    private boolean hasFocused = false;

    public static void start(Context context) {
        Intent intent = new Intent(context, LocalMineVideoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_mine);
        initStatusPadding();
        initRecyclerView();
        // loadData runs after initRecyclerView because updateView hands the list to the adapter
        // created there.
        loadData();
    }

    @Override
    public int getStatusPaddingId() {
        return R.id.status_padding;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The RecyclerView only has children after layout, so the first play waits for focus. It
        // is skipped when the list is empty.
        if (!hasFocused) {
            hasFocused = true;
            if (mineVideos.size() != 0) {
                playVideoAt(0);
                //第一次进来时，更新按钮状态
                updateSetButtons();
            }
        }
    }

    protected void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        adapter = new MineRingAdapter(this);
        adapter.setListener(this);
        local_recycler.setLayoutManager(layoutManager);
        local_recycler.setAdapter(adapter);

        // PagerSnapHelper makes each scroll settle on one whole item, so each page is one video.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(local_recycler);

        local_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Once scrolling stops, the page that settled is played and its buttons are
                // refreshed. While the list is still moving, only a return to the first item is
                // handled early. Scrolling back from index 1, the first visible position becomes 0
                // while currentPosition is still 1, so video 0 starts before the scroll ends.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkPageChanged();
                    updateSetButtons();
                } else {
                    int pos = layoutManager.findFirstVisibleItemPosition();
                    if (currentPosition != pos) {
                        if (pos == 0) {
                            currentPosition = pos;
                            playVideoAt(0);
                            updateSetButtons();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        //点击视频区域，跳转到预览
        currentVideo.setPhoneNumber("130****0000");
        // The current video is given a fixed phone number and this contact name before it is
        // passed to the preview.
        currentVideo.setContactName("酷来电");
        VideoPreviewAvtivity.start(this, currentVideo, false);
    }

    protected void loadData() {
        selectedId = KuCallPrefs.getRingId();
        mineVideos = MultimediaDao.getInstance().loadMultimediaList(selectedId);
        updateView();
    }

    private void updateView() {
        // For a null or empty list, playback stops, the delete button and the list are hidden, and
        // the empty image is shown. Otherwise currentVideo is taken at currentPosition, which the
        // callers here keep inside the list.
        if (mineVideos == null || mineVideos.size() <= 0) {      //没有视频显示没有视频
            VideoPlayer.getInstance().stop();
            local_delete.setVisibility(View.GONE);
            local_recycler.setVisibility(View.GONE);
            local_not_data.setVisibility(View.VISIBLE);
        } else {
            local_not_data.setVisibility(View.GONE);

            adapter.setItems(mineVideos);
            currentVideo = mineVideos.get(currentPosition);
        }
    }

    private void updateSetButtons() {
        // If no ring is set, or the current video is not the set ring, delete and the set button
        // are shown and cancel is hidden. The set ring shows cancel only and cannot be deleted
        // here. Both branches touch currentHolder, so playVideoAt must have run first.
        if (TextUtils.isEmpty(selectedId) || !selectedId.equals(currentVideo.getMultimediaId())) {
            local_delete.setVisibility(View.VISIBLE);
            currentHolder.local_set.setVisibility(View.VISIBLE);
            currentHolder.local_cancel.setVisibility(View.GONE);
        } else {
            local_delete.setVisibility(View.GONE);
            currentHolder.local_set.setVisibility(View.GONE);
            currentHolder.local_cancel.setVisibility(View.VISIBLE);
        }
    }

    private void checkPageChanged() {
        final int first = layoutManager.findFirstVisibleItemPosition();
        final int last = layoutManager.findLastVisibleItemPosition();
        // Only when the first and last visible positions match is a single page on screen. A
        // different index then means the user has moved to a new page.
        if (first == last && currentPosition != first) {
            //播放新的视频
            playVideoAt(first);
        }
    }

    private void playVideoAt(int index) {
        if (mineVideos.size() == 0) {
            return;
        }
        currentPosition = index;
        currentVideo = mineVideos.get(currentPosition);
        local_title.setText(currentVideo.getSongName());

        // The first attached child that holds a local_video view becomes currentHolder, and its
        // player gets the path of the video at index. The loop stops at that child.
        for (int i = 0; i < local_recycler.getChildCount(); i++) {
            if (local_recycler.getChildAt(i) != null && local_recycler.getChildAt(i).findViewById(R.id.local_video) != null) {
                currentHolder = (MineRingAdapter.ViewHolder) local_recycler.getChildViewHolder(local_recycler.getChildAt(i));
                videoView = (KuVideoView) local_recycler.getChildAt(i).findViewById(R.id.local_video);
                videoView.playUrl(currentVideo.getVideoPath());
                break;
            }
        }
    }

    @OnClick(R.id.local_delete)
    protected void onDelete() {
        //删除数据库中数据及联系人相关数据
        MultimediaDao.getInstance().deleteMultimediaById(currentVideo.getMultimediaId());
        ContactDao.getInstance().deleteRingContactByMultimediaId(currentVideo.getMultimediaId());
        // Deleting the last item wraps back to 0. Otherwise currentPosition is kept and, once the
        // list is reloaded, points at the next video. With three videos, deleting index 1 leaves
        // position 1 on the former third video, while deleting index 2 goes back to 0.
        if (currentPosition == mineVideos.size() - 1) {
            currentPosition = 0;
        }
        //重新获取列表
        mineVideos = MultimediaDao.getInstance().loadMultimediaList(KuCallPrefs.getRingId());
        updateView();
        // Buttons are updated only when videos remain, since updateSetButtons reads currentVideo;
        // playVideoAt itself returns early on an empty list.
        if (mineVideos != null && mineVideos.size() > 0) {
            updateSetButtons();
        }
        playVideoAt(currentPosition);
    }

    @Override
    public void onSet(final int position) {
        // The ringtone is set from currentVideo, the page on screen; the position argument is not
        // read.
        MusicRingtoneSetter.setRingtone(this, currentVideo);
        selectedId = currentVideo.getMultimediaId();
        updateSetButtons();
        //设置成功弹出提示窗
        CallDialogBuilder.with((Activity) this).setListener((CallDialogBuilder.CallDialogListener) this).show();
        // The video_set analytics event is sent after the success dialog is shown, with this
        // activity as the dialog's listener.
        MobclickAgent.onEvent(this, "video_set");
    }

    @Override
    public void onCancel(int position) {
        //取消彩铃
        KuCallPrefs.saveRingId("");
        // Clearing both the saved ring id and selectedId makes updateSetButtons show the set and
        // delete buttons again.
        selectedId = "";
        updateSetButtons();
    }

    @OnClick({R.id.local_back})
    protected void onBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // VideoPlayer is a shared instance, so it is stopped here and paused or resumed along with
        // the activity.
        VideoPlayer.getInstance().stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        VideoPlayer.getInstance().resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        VideoPlayer.getInstance().pause();
    }
}
