package com.syvonia.kulaidian.presenter.mine;

import com.alibaba.fastjson.JSON;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.syvonia.kulaidian.mine.MineCallContract;
import com.syvonia.kulaidian.entity.mine.MineCallEntity;
import com.syvonia.kulaidian.entity.mine.MineCallInfo;
import com.syvonia.kulaidian.network.api.ContentApi;
import com.syvonia.kulaidian.network.base.BaseResponse;
import com.syvonia.kulaidian.network.base.NetworkCallback;
import com.syvonia.kulaidian.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for the user's call list. loadCalls fetches page 1 with 20 items per page, and
 * cancelCall fetches the following pages.
 */
public class MineCallPresenter implements MineCallContract.Presenter {

    private List<MineCallEntity> callList;
    private MineCallContract.View2 view;
    /**
     * Page number of the last request. loadCalls resets it to 1, so the next cancelCall asks for
     * page 2.
     */
    private int page = 1;

    public MineCallPresenter(MineCallContract.View2 view) {
        this.view = view;
        callList = new ArrayList<>();
    }

    @Override
    public void start() {

    }

    @Override
    public void loadCalls() {
        page = 1;
        ContentApi.getInstance().loadMineCalls(page, 20, new NetworkCallback<MineCallInfo>() {
            @Override
            public void onSuccess(BaseResponse<MineCallInfo> data, String result) {
                Logger.error("call数据" + result);
                // The typed list is emptied and refilled from the raw result so each entity can be
                // tagged with its index. It is refilled only when errorid is 0 and vdata is
                // present; otherwise an empty list is shown, or the empty state when the typed
                // response has no task list.
                callList.clear();
                if (data.vdata == null || data.vdata.task_list == null) {
                    view.showEmpty();
                    return;
                }
                data.vdata.task_list.clear();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int errorid = jsonObject.getInt("errorid");
                    if (errorid == 0) {
                        if (jsonObject.has("vdata")) {
                            JSONArray jsonArray = jsonObject.getJSONObject("vdata").getJSONArray("task_list");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                MineCallEntity entity = JSON.parseObject(jsonArray.getJSONObject(i).toString(), MineCallEntity.class);
                                // Index within this page only, from 0 to 19 for a full page. It
                                // restarts at 0 on every load.
                                entity.setI(i);
                                data.vdata.task_list.add(entity);
                            }
                        }
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }


                if (data.vdata.task_list != null) {
                    callList.addAll(data.vdata.task_list);
                    view.showCalls(data.vdata.task_list);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // A failed first load shows the empty state, not an error message.
                view.showEmpty();
            }
        });
    }

    @Override
    public void cancelCall() {

        // The page counter advances before the request is sent.
        page = page + 1;

        ContentApi.getInstance().loadMineCalls(page, 20, new NetworkCallback<MineCallInfo>() {
            @Override
            public void onSuccess(BaseResponse<MineCallInfo> data, String result) {
                if (data.vdata.task_list != null) {
                    // callList holds page 1 from loadCalls and every page fetched through
                    // cancelCall. The whole gathered
                    // list is passed to the view each time, not just the new page.
                    callList.addAll(data.vdata.task_list);
                    view.showCalls(callList);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                page = page - 1;
                view.showLoading();
            }
        });
    }
}
