/*
 * Shows a compact card for a group, filled from a loaded detail with the name, cover, two counts
 * and either a join button or a more indicator. The card is hidden when the group is missing or
 * inactive. Loading and joining go through the presenter, which receives this fragment as the view
 * to update through methods such as showGroupDetail, showJoinedState and hideGroup. Tapping the
 * card notifies an optional listener and opens the group. Tapping join sends a user who is not
 * logged in to login instead.
 */
package com.syvonia.kulaidian.fragment.group;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.activity.user.login.LoginActivity;
import com.syvonia.kulaidian.base.fragment.BaseFragment;
import com.syvonia.kulaidian.contract.group.GroupSpannerContract;
import com.syvonia.kulaidian.db.user.UserSession;
import com.syvonia.kulaidian.feature.kuquan.entity.KuquanGroupDetail;
import com.syvonia.kulaidian.presenter.group.GroupSpannerPresenter;
import com.syvonia.log.event.EventLogger;

public class GroupSpannerFragment extends BaseFragment<GroupSpannerPresenter> implements View.OnClickListener ,GroupSpannerContract.GroupView{

    @BindView(R.id.kuquan_group_rl)
    RelativeLayout kuquanGroupRL;

    @BindView(R.id.group_name_TV)
    TextView groupNameTV;

    @BindView(R.id.group_desc_TV)
    TextView groupDescTV;

    @BindView(R.id.kuquan_detail_join_group_btn)
    TextView addGroupBtn;

    @BindView(R.id.kuquan_grouphome_icon_IV)
    SimpleDraweeView groupIconIV;

    @BindView(R.id.more_TV)
    View moreView;

    /**
     * Set only by newInstanceById. It is a plain field, not kept in the arguments Bundle, so it
     * does not survive the fragment being recreated from its arguments; every use checks for null.
     */
    private GroupSpannerListener listener = null;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_group_spanner;
    }

    /**
     * Stores the group id under the key ID, which requestGroupDetail reads back.
     */
    public static GroupSpannerFragment newInstanceById(String ctId,GroupSpannerListener listener){
        GroupSpannerFragment spannerFragment = new GroupSpannerFragment();
        spannerFragment.listener = listener;

        Bundle arguments = new Bundle();
        arguments.putString("ID",ctId);
        spannerFragment.setArguments(arguments);
        return spannerFragment;
    }

    public static GroupSpannerFragment newInstanceWithDetail(KuquanGroupDetail detail){
        GroupSpannerFragment spannerFragment = new GroupSpannerFragment();
        Bundle arguments = new Bundle();
        // Stores the detail under GROUP_DETAIL; this factory stores no ID and sets no listener.
        arguments.putParcelable("GROUP_DETAIL",detail);
        spannerFragment.setArguments(arguments);
        return  spannerFragment;
    }

    @Override
    public void refreshData() {
        requestGroupDetail();
    }

    @Override
    public void requestGroupDetail() {
        // Reads the id stored by newInstanceById and passes this fragment to the presenter as the
        // view to update.
        presenter.loadGroupDetail(this,getArguments().getString("ID"));
    }

    @Override
    public void releaseRequest(){
        presenter.release();;
    }

    public void requestJoinGroup(){
        presenter.joinGroup();
    }

    @Override
    public void showGroupDetail(KuquanGroupDetail detail){
        KuquanGroupDetail.CircleBean circle = detail.getCircle();
        // A missing circle, or a false status, hides the whole card and returns before any other
        // field is touched; for example, ctStatus false hides the card even if the user has
        // joined.
        if (circle == null || !circle.isCtStatus()) {
            kuquanGroupRL.setVisibility(View.GONE);
            return;
        }
        kuquanGroupRL.setVisibility(View.VISIBLE);
        groupNameTV.setText(detail.getCircle().getCtName());
        //显示图片
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(circle.getCtCover())
                .setAutoPlayAnimations(true)
                .build();
        groupIconIV.setController(controller);
        // Joined users see the more indicator with the join button gone; others see an active join
        // button.
        if (detail.isJoinCircle()) {
            showJoinedState();
        } else {
            showUnjoinedState();

        }
        // Card taps are wired only once a valid detail has been shown.
        kuquanGroupRL.setOnClickListener(this);
        // For example, counts 12 and 3 give "12 条视频动态      3 条来电视频".
        groupDescTV.setText(String.format("%d 条视频动态      %d 条来电视频", circle.getCtCountVideo(), circle.getCtCountCall()));
    }

    @Override
    public void showJoinedState(){
        addGroupBtn.setVisibility(View.GONE);
        moreView.setVisibility(View.VISIBLE);
        // Removing the listener stops the hidden join button from still reaching joinGroup.
        addGroupBtn.setOnClickListener(null);
    }

    @Override
    public void showUnjoinedState(){
        addGroupBtn.setOnClickListener(this);
        addGroupBtn.setText(R.string.kuquan_group_unjoin1);
        addGroupBtn.setVisibility(View.VISIBLE);
        moreView.setVisibility(View.GONE);
    }

    @Override
    public void hideGroup(){
        kuquanGroupRL.setVisibility(View.GONE);
    }

    @Override
    public void onDetailClicked(){
        if(listener != null){
            // Hands the presenter's current detail to the listener, if one was set.
            listener.onDetailLoaded(presenter.getGroupDetail());
        }
    }


    @Override
    public void onClick(View clickedView) {
        switch (clickedView.getId()) {
            case R.id.kuquan_group_rl:
                if (listener != null) {
                    listener.onGroupClick();
                }
                // The group opens whether or not a listener is set, and the visit event is logged
                // after the open call.
                presenter.openGroup();
                EventLogger.onEvent(getActivity(), "circle_visit", "circle_call");
                break;
            case R.id.kuquan_detail_join_group_btn:
                // A user who is not logged in is sent to login and the join is skipped; they must
                // tap join again afterwards.
                if (!UserSession.getInstance().isLogin()) {
                    LoginActivity.start(context);
                    break;
                }
                presenter.joinGroup();
                break;

            default:
                break;
        }
    }

    public interface GroupSpannerListener{
        void onGroupClick();
        void onDetailLoaded(KuquanGroupDetail detail);
    }

    @Override
    public void setModel(GroupSpannerContract.GroupPresenter groupModel) {

    }

    @Override
    public Object getPresenterModel(){
        // Returns the same presenter as getPresenter, typed as Object.
        return getPresenter();
    }

    public GroupSpannerContract.GroupPresenter getPresenter(){
        return presenter;
    }
}
