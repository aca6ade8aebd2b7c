/*
 * Keeps the single home recommend list: a HomeModel carrying the banner header and a paged
 * guess-like result with native express ads mixed in. getHomeRecommend replaces the HomeModel.
 * getHomeGuessLike stores the next page through PagedList.addAll and reinserts held ads. loadAd
 * starts an ad request whose onADLoaded callback inserts ads into the current result, so ads
 * appear whichever load completes first. getItemCount and getItemViewType map adapter positions
 * onto that result, with position 0 as the header.
 */
package com.syvonia.kulaidian.entity.home.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.syvonia.kulaidian.network.base.BaseResponse;
import com.syvonia.kulaidian.network.base.NetworkCallback;
import com.syvonia.kulaidian.network.api.HomeFeedApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐列表实体类
 */
public class RecommendPagedList extends PagedList<RecommendModel> implements NativeExpressAD.NativeExpressADListener {

    /**
     * Passed to loadAD as the number of ads to request.
     */
    private static final int MAX_AD_COUNT = 4; //最多广告数量
    private static final int START_AD_INDEX = 3; //从几显示广告
    /**
     * Entries between two ads; with 20 entries and 4 ads, fillAd places ads at result indices 3,
     * 7, 11 and 15, adapter positions 4, 8, 12 and 16.
     */
    private static final int START_AD_INTERVAL = 3; //第一条广告以后隔几显示广告

    private static class Holder {
        private static final RecommendPagedList INSTANCE = new RecommendPagedList();
    }

    /**
     * 获取单例
     */
    public static RecommendPagedList getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Starts as an empty HomeModel so getItemCount can call getBannerList before the first reply;
     * each successful getHomeRecommend replaces it.
     */
    private HomeModel mHomeModel;//主页实体类
    private NativeExpressAD mNativeExpressAD; //广告对象
    private List<RecommendModel> mAdList; //广告数据

    private RecommendPagedList() {
        mHomeModel = new HomeModel();
    }

    public HomeModel getHomeModel() {
        return mHomeModel;
    }

    public void setHomeModel(@NonNull HomeModel model) {
        mHomeModel = model;
    }


    @Override
    public void onNoAD(AdError adError) {
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        // Ads are appended, not cleared; earlier batches are dropped only when loadAd runs again
        // and makes a new list.
        if (list != null && list.size() != 0) {
            int count = list.size();
            for (int i = 0; i < count; i++) {
                RecommendModel model = new RecommendModel();
                model.setAdView(list.get(i));
                mAdList.add(model);
            }
            // Inserts the new ads into whatever result is already loaded; an empty result takes
            // none.
            fillAd();
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
    }

    /**
     * 加载广告
     */
    public void loadAd(Context context) {
        // A new list on each call discards ads from earlier requests before new ones arrive.
        mAdList = new ArrayList<>();
        if (mNativeExpressAD == null) {
            // The ad loader is created once with the first context and reused afterward.
            mNativeExpressAD = new NativeExpressAD(context,
                    new ADSize(-1, -2), "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID_HOME_RECOMMEND", this);
        }
        mNativeExpressAD.loadAD(MAX_AD_COUNT);
    }

    /**
     * 取总数
     */
    public int getItemCount() {
        // Until the HomeModel has a banner list there are no rows at all, even when guess-like
        // entries are loaded; after that the header adds one, e.g. 20 entries give 21 rows.
        if (mHomeModel.getBannerList() != null && getResult() != null) {
            return getResult().size() + 1;
        } else if (mHomeModel.getBannerList() != null) {
            return 1;
        }
        return 0;
    }

    /**
     * 获取指定位置的类型
     *
     * @param position 位置
     */
    public int getItemViewType(int position) {
        int type = RecommendDef.TYPE_HEAD;
        if (position == 0) {
            type = RecommendDef.TYPE_HEAD;
        } else {
            // Positions after the header map to result index position - 1; this list has no footer
            // row.
            RecommendModel model = getResult().get(position - 1);
            type = model.getType();
        }
        return type;
    }

    /**
     * 获取主页推荐列表
     */
    public void getHomeRecommend(final PagedList.OnLoadFinishedListener listener) {
        HomeFeedApi.getInstance().loadHome(new NetworkCallback<HomeModel>() {
            @Override
            public void onSuccess(BaseResponse<HomeModel> responseData, String message) {
                // Success needs errorid 0 and a non-null body; any other reply reports failure and
                // keeps the old HomeModel.
                if (responseData != null && responseData.errorid == 0) {
                    if (responseData.vdata != null) {
                        RecommendPagedList.getInstance().setHomeModel(responseData.vdata);
                        if (listener != null) {
                            listener.onLoadSuccess();
                        }
                        return;
                    }
                }
                if (listener != null) {
                    listener.onLoadFailed();
                }
            }

            @Override
            public void onError(Throwable ex) {
                if (listener != null) {
                    listener.onLoadFailed();
                }
            }
        });
    }

    /**
     * 获取主页猜你喜欢列表
     */
    public void getHomeGuessLike(final PagedList.OnLoadFinishedListener listener) {
        // Requests the current page at 20 entries per page; the counter advances only once a page
        // with data arrives.
        HomeFeedApi.getInstance().loadGuessLike(mIncrement.get(), 20, new NetworkCallback<List<RecommendModel>>() {
            @Override
            public void onSuccess(BaseResponse<List<RecommendModel>> responseData, String message) {
                if (responseData != null) {
                    if (responseData.vdata != null) {
                        // Stored under the requested page number; addAll rebuilds the result from
                        // all pages, dropping ads inserted earlier, so fillAd runs right after.
                        RecommendPagedList.getInstance().addAll(mIncrement.getAndIncrement(), responseData.vdata);
                        RecommendPagedList.getInstance().fillAd();
                        if (listener != null) {
                            listener.onLoadSuccess();
                        }
                        return;
                    }
                }
                if (listener != null) {
                    listener.onLoadFailed();
                }
            }

            @Override
            public void onError(Throwable ex) {
                if (listener != null) {
                    listener.onLoadFailed();
                }
            }
        });
    }

    /**
     * 填充广告
     */
    private void fillAd() {
        // Without loaded ads the result stays plain entries.
        if(mAdList != null&&!mAdList.isEmpty()) {
            List<RecommendModel> list = getResult();
            if(list != null) {
                int listLength = list.size();
                // Index into the result without the header; each pass restarts at 3, so ads go
                // only into the first entries, however many pages are loaded.
                int index = START_AD_INDEX;
                for (RecommendModel item : mAdList) {
                    // Stops once the next slot passes the end; e.g. 6 entries take one ad at index
                    // 3, then index 7 reaches the new size 7.
                    if (index >= listLength) {
                        break;
                    }

                    // A slot that already holds an ad is replaced, and the index moves by 4 either
                    // way, so the spacing between ads stays the same.
                    if (list.get(index).getType() != RecommendDef.TYPE_AD) {
                        list.add(index, item);
                        listLength = list.size();
                    } else {
                        list.set(index, item);
                    }
                    index++;
                    index += START_AD_INTERVAL;
                }
            }
        }
    }
}
