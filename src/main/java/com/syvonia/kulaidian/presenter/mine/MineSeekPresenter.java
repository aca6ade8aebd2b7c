/*
 * Loads the user's seek tasks 20 per page through ContentApi and passes them to the view.
 * loadSeeks resets the shared page counter to 1 and replaces seekList, while cancelSeek requests
 * the following page and appends it to seekList. Both callbacks use the same page and seekList
 * fields, so the page cancelSeek asks for depends on the last loadSeeks and on earlier cancelSeek
 * calls. A failed next-page request steps the counter back, so the next cancelSeek asks for that
 * same page again.
 */
package com.syvonia.kulaidian.presenter.mine;

import com.alibaba.fastjson.JSON;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.syvonia.kulaidian.mine.MineSeekContract;
import com.syvonia.kulaidian.entity.mine.MineSeekEntity;
import com.syvonia.kulaidian.entity.mine.MineSeekInfo;
import com.syvonia.kulaidian.network.api.ContentApi;
import com.syvonia.kulaidian.network.base.BaseResponse;
import com.syvonia.kulaidian.network.base.NetworkCallback;
import com.syvonia.kulaidian.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MineSeekPresenter implements MineSeekContract.Presenter {

    /**
     * Entities gathered since the last loadSeeks: page 1 followed by each page appended by
     * cancelSeek, in request order.
     */
    private List<MineSeekEntity> seekList;
    private MineSeekContract.View2 view;
    /**
     * Last page requested. loadSeeks sets it to 1 and cancelSeek increments it before each
     * request, so successive calls ask for 1, then 2, 3 and so on.
     */
    private int page = 1;

    public MineSeekPresenter(MineSeekContract.View2 view) {
        this.view = view;
        seekList = new ArrayList<>();
    }

    @Override
    public void start() {

    }

    @Override
    public void loadSeeks() {
        page = 1;
        ContentApi.getInstance().loadMineSeeks(page, 20, new NetworkCallback<MineSeekInfo>() {
            @Override
            public void onSuccess(BaseResponse<MineSeekInfo> data, String result) {
                Logger.error("求电" + result);
                // The typed list is emptied and refilled from the raw result so each entity can
                // carry its index. It is refilled only when errorid is 0 and vdata is present.
                if (data.vdata != null && data.vdata.task_list != null) {
                    data.vdata.task_list.clear();
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int errorid = jsonObject.getInt("errorid");
                    if (errorid == 0) {
                        if (jsonObject.has("vdata")) {
                            JSONArray jsonArray = jsonObject.getJSONObject("vdata").getJSONArray("task_list");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                MineSeekEntity entity = JSON.parseObject(jsonArray.getJSONObject(i).toString(), MineSeekEntity.class);
                                // The index counts from 0 within this page's task_list, so it
                                // restarts at 0 on every page.
                                entity.setI(i);
                                data.vdata.task_list.add(entity);
                            }
                        }
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }

                // Replaced, not appended: a fresh load drops every page gathered by cancelSeek.
                seekList.clear();
                if (data.vdata != null && data.vdata.task_list != null) {
                    seekList.addAll(data.vdata.task_list);
                    view.showSeeks(data.vdata.task_list);
                } else {
                    view.showEmpty();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                view.showEmpty();
            }
        });
    }

    @Override
    public void cancelSeek() {
        // Incremented before the request so the error callback can undo it.
        page++;

        ContentApi.getInstance().loadMineSeeks(page, 20, new NetworkCallback<MineSeekInfo>() {
            @Override
            public void onSuccess(BaseResponse<MineSeekInfo> data, String result) {
                if (data.vdata.task_list != null) {
                    // seekList gathers every page fetched since the last loadSeeks. The whole gathered
                    // list is passed to the view each time, not just the new page.
                    seekList.addAll(data.vdata.task_list);
                    view.showSeeks(seekList);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Undoes the increment; e.g. a failed request for page 2 returns page to 1, so the
                // next cancelSeek asks for page 2 again.
                page--;
                view.showLoading();
            }
        });
    }
}
