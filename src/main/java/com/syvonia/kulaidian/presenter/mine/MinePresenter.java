package com.syvonia.kulaidian.presenter.mine;

import android.content.Context;

import com.syvonia.accessibility.activity.PermissionCheckActivity;
import com.syvonia.kulaidian.activity.diy.LocalVideoListActivity;
import com.syvonia.kulaidian.activity.diy.NetworkVideoLoadActivity;
import com.syvonia.kulaidian.activity.mine.LocalMineVideoActivity;
import com.syvonia.kulaidian.adapter.mine.MineRingListAdapter;
import com.syvonia.kulaidian.contract.mine.MineContract;
import com.syvonia.kulaidian.db.dao.MultimediaDao;
import com.syvonia.kulaidian.db.user.UserSession;
import com.syvonia.kulaidian.entity.media.MultimediaInfo;
import com.syvonia.kulaidian.entity.user.UserInfo;
import com.syvonia.kulaidian.network.base.BaseResponse;
import com.syvonia.kulaidian.network.base.NetworkCallback;
import com.syvonia.kulaidian.presenter.homepage.WorkVideoPresenter;
import com.syvonia.kulaidian.storage.KuCallPrefs;

import java.util.List;
import java.util.Map;

/**
 * The mine page: the signed-in user, the strip of local call videos (the current one first, then
 * the entries that add one from the phone or from a link), the counts on the three list tabs, and
 * the red point on settings, which counts the permissions left to repair there.
 */
public class MinePresenter implements MineContract.Presenter {
    private final Context context;
    private final MineContract.View view;

    public MinePresenter(Context context, MineContract.View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void loadUserInfo() {
        UserInfo user = UserSession.getInstance().getUser();
        if (user != null) {
            view.showUserInfo(user);
        } else {
            view.showUnLoginState();
        }
    }

    @Override
    public void loadRingList() {
        List<MultimediaInfo> rings = MultimediaDao.getInstance().loadMultimediaList(KuCallPrefs.getRingId());
        if (rings.isEmpty()) {
            rings.add(prompt(MineRingListAdapter.TYPE_UNSET));
        }
        rings.add(prompt(MineRingListAdapter.TYPE_LOCAL));
        rings.add(prompt(MineRingListAdapter.TYPE_NETWORK));
        view.showRingList(rings);
    }

    private static MultimediaInfo prompt(int type) {
        MultimediaInfo info = new MultimediaInfo();
        info.setType(type);
        return info;
    }

    @Override
    public void loadCounts(String userId) {
        WorkVideoPresenter.loadCounts(new NetworkCallback<Map<String, Integer>>() {
            @Override
            public void onSuccess(BaseResponse<Map<String, Integer>> body, String json) {
                view.updateTabTitles(count(body.vdata, "like"), count(body.vdata, "call"), count(body.vdata, "work"));
            }

            @Override
            public void onError(Throwable t) {
            }
        });
    }

    private static String count(Map<String, Integer> counts, String key) {
        Integer n = counts.get(key);
        return n == null ? "0" : String.valueOf(n);
    }

    @Override
    public void checkRedPoint() {
        PermissionCheckActivity.PermissionRepairer.loadPermissions(context);
        view.setRedPointCount(PermissionCheckActivity.PermissionRepairer.countRepairablePermissions(context));
    }

    /** A call video of the strip opens the local call videos, where it can be set, cancelled or deleted. */
    @Override
    public void onRingSelected(MultimediaInfo ring) {
        LocalMineVideoActivity.start(context);
    }

    @Override
    public void handleLocalVideo() {
        LocalVideoListActivity.start(context);
    }

    @Override
    public void handleNetworkVideo() {
        NetworkVideoLoadActivity.start(context);
    }

    /** The help tag on the link entry explains how to copy a video's link. */
    @Override
    public void handleTag() {
        view.showTutorialDialog();
    }

    @Override
    public void openSetting() {
        PermissionCheckActivity.start(context);
    }
}
