/*
 * Loads the home video list and, acting as a RecyclerView scroll listener, decides when to post
 * fold events for the collapsible title. The fold state lives in the static
 * FoldTitleRecyclerView.foldState, shared with other code, and this class writes the values 1 and
 * 2 to it. scrollDirection holds a pending direction between onScrolled and the next idle state,
 * with -1 meaning none pending. attachView must be called before loadPage.
 */
package com.syvonia.kulaidian.presenter.home;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.syvonia.kulaidian.contract.RecommendHomeContract;
import com.syvonia.kulaidian.entity.home.VideoDataList;
import com.syvonia.kulaidian.network.api.HomeApi;
import com.syvonia.kulaidian.network.base.BaseResponse;
import com.syvonia.kulaidian.network.base.NetworkCallback;
import com.syvonia.kulaidian.network.media.FileUploadUtils;
import com.syvonia.kulaidian.utils.JsonFileStore;
import com.syvonia.kulaidian.utils.Logger;
import com.syvonia.uicomponents.call.recyclerview.FoldTitleRecyclerView;

import java.math.BigDecimal;
import java.net.UnknownHostException;
import java.util.HashMap;

public class HotFragmentPresenter extends RecyclerView.OnScrollListener implements RecommendHomeContract.Presenter {

    private RecommendHomeContract.View2 view;
    private int pageSize = 300;
    private int scrollDirection = -1;

    @Override
    public void start() {

    }

    public void attachView(RecommendHomeContract.View2 view) {
        this.view = view;
    }

    public void loadPage(int page) {
        if (!FileUploadUtils.isNetworkAvailable()) {
            // Offline is reported as an UnknownHostException, so the view handles it like a failed
            // host lookup.
            UnknownHostException unknownHostException = new UnknownHostException();
            view.showError(unknownHostException);
            return;
        }
        HashMap<String, Integer> params = new HashMap<>();
        params.put("pagesize", pageSize);
        params.put("page", page);
        HomeApi.getInstance().loadVideoList(params, new NetworkCallback<VideoDataList>() {
            @Override
            public void onSuccess(BaseResponse<VideoDataList> response, String message) {
                if (response.errorid == 0) { // 成功获取时才将数据加入内存，持久化
                    // The list is saved before it is shown, so home.json holds the last list that
                    // arrived with errorid 0.
                    String json = new Gson().toJson(response.vdata.getVideo_list());
                    JsonFileStore.saveString("home.json", json);
                    view.showVideos(response.vdata.getVideo_list());
                } else {
                    view.showMessage(response.errordesc);
                }
            }

            @Override
            public void onError(Throwable error) {
                view.showError(error);
            }
        });
    }

    /**
     * Expresses count in units of ten thousand. An exact multiple returns an Integer, e.g. 30000
     * gives 3 and 0 gives 0. Otherwise it returns a Double rounded half-up to one decimal: 12345
     * gives 1.2, 25000 gives 2.5, and 5000 gives 0.5.
     */
    public Object formatCount(int count) {
        double number = count / 10000.0;
        int baseInt = count / 10000;

        if (number == baseInt) {
            return baseInt;
        }

        return BigDecimal.valueOf(number).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int foldEventType = FoldTitleRecyclerView.foldState;
        // A direction is recorded only when it differs from the current fold state. A downward
        // scroll (dy > 0) while foldState is already 1 leaves any earlier pending value as it was.
        if (dy > 0 && foldEventType != 1) {
            scrollDirection = 1;
        } else if (dy < 0 && foldEventType != 2) {
            scrollDirection = 2;
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        // Acts only once scrolling settles, so a single fling yields at most one event.
        if (scrollDirection != -1 && newState == RecyclerView.SCROLL_STATE_IDLE) {
            // 新的方向与当前折叠状态不一致时才发送事件
            if (FoldTitleRecyclerView.foldState != scrollDirection) {
                // The cast requires the list to use a GridLayoutManager.
                GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
                Logger.e("firstVisibleItemPosition", String.valueOf(firstVisibleItemPosition));
                // At the first item, direction 1 is held back: scrollDirection stays pending and
                // is checked again at the next idle state. Otherwise the event is posted,
                // foldState is updated so the same direction is not posted twice, and the pending
                // value is cleared.
                if (!(firstVisibleItemPosition == 0 && scrollDirection == 1)) {
                    FoldTitleRecyclerView.FoldEvent foldEvent = new FoldTitleRecyclerView.FoldEvent();
                    foldEvent.setDirection(scrollDirection);
                    org.greenrobot.eventbus.EventBus.getDefault().post(foldEvent);
                    FoldTitleRecyclerView.foldState = scrollDirection;
                    scrollDirection = -1;
                }
            }
        }
    }
}
