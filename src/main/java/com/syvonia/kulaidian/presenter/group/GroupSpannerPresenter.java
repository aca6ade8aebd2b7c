package com.syvonia.kulaidian.presenter.group;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syvonia.kulaidian.contract.group.GroupSpannerContract;
import com.syvonia.kulaidian.entity.event.GroupJoinEvent;
import com.syvonia.kulaidian.feature.kuquan.entity.KuquanGroupDetail;
import com.syvonia.kulaidian.feature.kuquan.service.KuquanGroupService;
import com.syvonia.kulaidian.network.base.BaseResponse;
import com.syvonia.kulaidian.network.base.NetworkCallback;
import com.syvonia.kulaidian.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * The circle card under a video: loads the circle with the user's membership, joins it, and opens
 * its home page.
 */
public class GroupSpannerPresenter implements GroupSpannerContract.GroupPresenter {

    private GroupSpannerContract.GroupView view;
    private String ctMid;
    private KuquanGroupDetail detail;

    @Override
    public void start() {
    }

    @Override
    public void loadGroupDetail(GroupSpannerContract.GroupView view, String ctMid) {
        this.view = view;
        this.ctMid = ctMid;
        KuquanGroupService.getInstance().queryGroupDetail(new NetworkCallback<KuquanGroupDetail>() {
            @Override
            public void onSuccess(BaseResponse<KuquanGroupDetail> body, String json) {
                if (GroupSpannerPresenter.this.view == null) {
                    return;
                }
                detail = body.vdata;
                GroupSpannerPresenter.this.view.showGroupDetail(detail);
                GroupSpannerPresenter.this.view.onDetailClicked();
            }

            @Override
            public void onError(Throwable t) {
                if (GroupSpannerPresenter.this.view != null) GroupSpannerPresenter.this.view.hideGroup();
            }
        }, ctMid);
    }

    @Override
    public KuquanGroupDetail getGroupDetail() {
        return detail;
    }

    @Override
    public void joinGroup() {
        KuquanGroupService.getInstance().joinGroup(new NetworkCallback<Object>() {
            @Override
            public void onSuccess(BaseResponse<Object> body, String json) {
                if (detail != null) detail.setJoinCircle(true);
                EventBus.getDefault().post(new GroupJoinEvent(ctMid, true));
                if (view != null) view.showJoinedState();
            }

            @Override
            public void onError(Throwable t) {
                ToastUtils.show("加入圈子失败");
            }
        }, ctMid);
    }

    @Override
    public void openGroup() {
        ARouter.getInstance().build("/kuquan/grouphomepage").withString("GROUP_ID", ctMid).navigation();
    }

    @Override
    public void release() {
        view = null;
    }
}
