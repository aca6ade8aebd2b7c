/*
 * Lists local music for a logged-in user and opens MusicEditActivity for the tapped track.
 * onCreate registers with EventBus, prepares the list and asks the permission helper for storage
 * access. Only after the grant does the activity hand itself to the presenter, which loads music
 * and calls back showMusic and showPosition, and wire the sidebar. Both refusal paths end in the
 * empty-state view, and an EventBus event with code 2 closes the screen.
 */
package com.syvonia.kulaidian.activity.music;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.activity.login.LoginActivity;
import com.syvonia.kulaidian.adapter.common.CommonAdapter;
import com.syvonia.kulaidian.base.activity.BaseActivity;
import com.syvonia.kulaidian.music.MusicLocalContract;
import com.syvonia.kulaidian.entity.event.EventEntity;
import com.syvonia.kulaidian.entity.music.MusicLocalEntity;
import com.syvonia.kulaidian.presenter.music.LocalMusicPresenter;
import com.syvonia.kulaidian.storage.UserSessionManager;
import com.syvonia.kulaidian.utils.ToastUtil;
import com.syvonia.uicomponents.call.sidebar.SideBar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class MusicLocalSelectActivity
        extends BaseActivity
        implements CommonAdapter.ItemClickListener, MusicLocalContract.View2 {
    /**
     * Replaced on each non-empty showMusic; stays null until one arrives, and onItemClick reads
     * its data.
     */
    private CommonAdapter<MusicLocalEntity> adapter;
    @BindView(R.id.act_music_select_local_recyclerview)
    RecyclerView actMusicSelectLocalRecyclerview;
    @BindView(R.id.act_music_select_local_sidebar)
    SideBar actMusicSelectLocalSidebar;
    @BindView(R.id.act_music_select_local_nodata)
    LinearLayout actMusicSelectLocalNodata;

    /**
     * Created lazily by getPresenter; setPresenter ignores what it is given, so this lazy instance
     * is the one used.
     */
    private MusicLocalContract.Presenter presenter;

    @Override
    public Object getBasePresenter() {
        return getPresenter();
    }

    public MusicLocalContract.Presenter getPresenter() {
        if (presenter == null) {
            presenter = new LocalMusicPresenter();
        }
        return presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Sends the user to LoginActivity instead when there is no session or it is not logged in; the
     * intent is only started in the logged-in branch.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MusicLocalSelectActivity.class);
        if (UserSessionManager.getInstance() == null || !UserSessionManager.getInstance().isLoggedIn()) {
            LoginActivity.launch(context);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    public void setPresenter(MusicLocalContract.Presenter presenter) {
    }

    @Override
    public int getStatusPaddingId() {
        return R.id.status_padding;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so onMessageEvent receives events only while
        // the activity exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.act_music_select_local);
        setupRecyclerView();
        // Runs last because, when permission is already held, the granted callback runs
        // immediately and may load music, and showPosition casts the LinearLayoutManager set just
        // above.
        MusicLocalPermissionHelper.requestStoragePermission(this);
    }

    private void setupSidebar() {
        // The presenter supplies the sidebar's selection callback, which presumably leads to
        // showPosition for the chosen letter.
        actMusicSelectLocalSidebar.setOnStrSelectCallBack(getPresenter().createSideBarListener());
    }

    private void loadLocalMusic() {
        // The view is attached before loading so the presenter has somewhere to deliver showMusic.
        getPresenter().setView(this);
        getPresenter().loadLocalMusic();
    }

    private void setupRecyclerView() {
        actMusicSelectLocalRecyclerview.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * The showVersion view serves as this screen's back control and just finishes.
     */
    @OnClick(R.id.showVersion)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.showVersion:
                finish();
                break;
        }
    }

    @Override
    public void showMusic(List<MusicLocalEntity> list) {
        // Null or empty shows the no-data layout; both refusal paths pass null to reach it. The
        // existing adapter is left attached in this branch.
        if (list == null || list.size() == 0) {
            actMusicSelectLocalNodata.setVisibility(View.VISIBLE);
        } else {
            actMusicSelectLocalNodata.setVisibility(View.GONE);
            // A fresh adapter is built for each list, so the click listener is registered again
            // every time.
            adapter = getPresenter().createAdapter(list);
            actMusicSelectLocalRecyclerview.setAdapter(adapter);
            adapter.setOnItemClickListener(this);
        }
    }

    @Override
    public void showPosition(int position) {
        // Moves the item at position to the top edge with zero offset, then sets stack-from-end on
        // the same manager.
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) actMusicSelectLocalRecyclerview.getLayoutManager();
        mLayoutManager.scrollToPositionWithOffset(position, 0);
        mLayoutManager.setStackFromEnd(true);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // The clicked position indexes the current adapter's data; its url, title, artist and
        // album go to the edit screen.
        MusicLocalEntity entity = adapter.getData().get(position);
        MusicEditActivity.start(this,
                entity.getUrl(), entity.getTitle(), entity.getArtist(), entity.getAlbum());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventEntity event) {
        // Event code 2 closes this screen; other codes are ignored.
        if (event.getCode() == 2) {
            finish();
        }
    }

    /**
     * Called directly by MusicLocalPermissionHelper once both storage permissions are held: load
     * music first, then wire the sidebar.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onStoragePermissionGranted() {
        loadLocalMusic();
        setupSidebar();
    }

    /**
     * Reached when the user refused with "don't ask again": a toast points to system settings and
     * the list shows its empty state.
     */
    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onStoragePermissionDenied() {
        ToastUtil.showToast("您拒绝了读写SD卡权限，如果需要开启的话，请到系统设置当中开启。");
        showMusic(null);
    }

    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showPermissionRationale() {
        // Asks whether to request the permission again; the positive button repeats the request
        // through the helper, and any other button shows the empty state.
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        DialogInterface.OnClickListener onClickListener = (dialog, which) -> {
            if (which == Dialog.BUTTON_POSITIVE) {
                MusicLocalPermissionHelper.requestStoragePermission(this);
            } else {
                showMusic(null);
            }
        };
        alertDialog.setMessage("您拒绝了权限，这将会导致无法读取到本地音乐，是否重新获取权限？");
        alertDialog.setButton(Dialog.BUTTON_POSITIVE, "重新获取", onClickListener);
        alertDialog.setButton(Dialog.BUTTON_NEGATIVE, "取消", onClickListener);
        alertDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to the helper, which matches request code 2 and picks the callback.
        MusicLocalPermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }
}
