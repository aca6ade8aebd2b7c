/*
 * Loads the task attached to a seek item and shows it, an empty state or an offline error, and
 * separately sends an add-favorite request for an id. The Context given to the constructor is used
 * only for the connectivity check.
 */
package com.syvonia.kulaidian.presenter.detail;

import android.content.Context;

import com.syvonia.kulaidian.mine.SeekTaskContract;
import com.syvonia.kulaidian.entity.detail.SeekDetailInfo;
import com.syvonia.kulaidian.entity.detail.SeekTaskEntity;
import com.syvonia.kulaidian.network.api.ContentApi;
import com.syvonia.kulaidian.network.base.BaseResponse;
import com.syvonia.kulaidian.network.base.NetworkCallback;
import com.syvonia.kulaidian.utils.NetworkUtils;

public class SeekDetailPresenter implements SeekTaskContract.Presenter {

    private SeekTaskContract.View2 view;
    private Context context;

    public SeekDetailPresenter(SeekTaskContract.View2 view, Context context) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void start() {

    }

    @Override
    public void loadTask(String mid) {
        // With no connection the view shows its error and no request is made.
        if(!NetworkUtils.isConnected(context)){
            view.showError();
            return ;
        }
        ContentApi.getInstance().loadSeekDetail(mid, new NetworkCallback<SeekDetailInfo>() {
            @Override
            public void onSuccess(BaseResponse<SeekDetailInfo> response, String message) {
                SeekDetailInfo seekInfo = response.vdata;
                SeekTaskEntity task_info = seekInfo.getTask_info();
                // A response without task_info is treated like a failed request: both show the
                // empty state.
                if(task_info == null){
                    view.showEmpty();
                }else {
                    view.showTask(task_info);
                }
            }

            @Override
            public void onError(Throwable error) {
                view.showEmpty();
            }
        });
    }

    @Override
    public void submitTask(String mid) {
        // The result is ignored; neither outcome reaches the view.
        ContentApi.getInstance().addFavorite(mid, new NetworkCallback<Object>() {
            @Override
            public void onSuccess(BaseResponse<Object> response, String message) {

            }

            @Override
            public void onError(Throwable error) {

            }
        });
    }
}
