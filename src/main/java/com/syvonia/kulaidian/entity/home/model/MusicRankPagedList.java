/*
 * Keeps the single paged list of music rank entries for the home feed and mixes native express ads
 * into it. getHomeMusicRank fetches the page numbered by mIncrement, parses the update date and
 * the entries, and stores the page through PagedList.addAll. It then inserts any ads already held.
 * loadAd requests ads, and onADLoaded inserts them when they arrive, so ads appear whichever of
 * the two loads finishes first. getItemCount and getItemViewType map adapter positions onto the
 * merged result, with a header at position 0 and, once mNoMore is set, a footer after the last
 * entry.
 */
package com.syvonia.kulaidian.entity.home.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.syvonia.kulaidian.network.base.BaseResponse;
import com.syvonia.kulaidian.network.base.NetworkCallback;
import com.syvonia.kulaidian.network.base.ParseHooker;
import com.syvonia.kulaidian.network.api.HomeFeedApi;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页排行实体类
 */
public class MusicRankPagedList extends PagedList<MusicRankModel> implements NativeExpressAD.NativeExpressADListener {
    /**
     * Passed to loadAD as the number of ads to request.
     */
    private static final int MAX_AD_COUNT = 4; //最多广告数量
    /**
     * Index in the merged result, not the adapter position; the header row shifts the first ad to
     * adapter position 4.
     */
    private static final int START_AD_INDEX = 3; //从几显示广告
    /**
     * Entries between two ads; with 20 entries and 4 ads, fillAd puts ads at result indices 3, 8,
     * 13 and 18.
     */
    private static final int START_AD_INTERVAL = 4; //第一条广告以后隔几显示广告

    private MusicRankPagedList(){
        mGson = new Gson();
    }

    /**
     * Holder is loaded only on the first getInstance call, so the instance is built then, and
     * class loading guarantees it is built once across threads.
     */
    private static class Holder{
        private static final MusicRankPagedList INSTANCE = new MusicRankPagedList();
    }

    public static MusicRankPagedList getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Set when a page returns fewer than 20 entries or the request fails; it adds a footer row in
     * getItemCount and getItemViewType.
     */
    private boolean mNoMore = false;// 没有更多数据了
    /**
     * Notified by onADLoaded and after each successful page; every notification is skipped while
     * it is null.
     */
    private PagedList.OnLoadFinishedListener mListener; //监听器
    private NativeExpressAD mNativeExpressAD; //广告对象
    /**
     * Created by the first loadAd and reused; onADLoaded clears it before adding, so it holds only
     * the latest batch, one wrapped ad view per entry.
     */
    private List<MusicRankModel> mAdList; //广告数据
    private Gson mGson; //JSON
    private String mUpdateDate; //更新日期

    public String getUpdateDate() {
        return mUpdateDate;
    }

    public void setUpdateDate(String updateDate) {
        mUpdateDate = updateDate;
    }

    @Override
    public void onNoAD(AdError adError) {
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        // An empty or null batch leaves the previous ads in place.
        if (list != null && list.size() != 0) {
            mAdList.clear();
            int count = list.size();
            for (int i = 0; i < count; i++) {
                MusicRankModel model = new MusicRankModel();
                model.setAdView(list.get(i));
                mAdList.add(model);
            }
            // The page may already be shown when ads arrive, so they go into the current result at
            // once and the listener is told to refresh.
            fillAd(mListener);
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
     * 设置监听器
     */
    public void setOnLoadFinishedListener(OnLoadFinishedListener listener) {
        mListener = listener;
    }

    /**
     * 获取总的item数
     */
    public int getItemCount() {
        // One extra row for the header, plus one for the footer once mNoMore is set; e.g. 20
        // entries give 21 rows, or 22 with the footer.
        int result = 0;
        if (getResult() != null) {
            if (mNoMore) {
                result = getResult().size() + 2;
            } else {
                result = getResult().size() + 1;
            }
        }
        return result;
    }

    /**
     * 获取Item类型
     */
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0; //头部类型
        } else {
            // The footer is the last row, position 21 for 20 entries; any other position above 0
            // maps to result index position - 1.
            if (mNoMore) {
                if (position == getItemCount() - 1) {
                    return 5; //底部类型

                }
            }
            MusicRankModel model = getResult().get(position - 1);
            return model.getType();
        }
    }

    /**
     * 获取音乐排行榜
     */
    public void getHomeMusicRank() {
        // The page number is read now but advanced only in onSuccess, so a second call made before
        // the first reply asks for the same page.
        HomeFeedApi.getInstance().loadMusicRank(mIncrement.get(), new ParseHooker<List<MusicRankModel>>() {
            @Override
            public List<MusicRankModel> parse(JsonObject jsonObject) {
                // Any exception, such as a missing "updateDate" or "data" key, is printed and null
                // is returned; the update date may already be set when the array fails to parse.
                List<MusicRankModel> results = null;
                try {
                    JsonElement jsonElement = jsonObject.get("updateDate");
                    MusicRankPagedList.getInstance().setUpdateDate(jsonElement.getAsString());// 更新时间
                    JsonArray jsonArray = jsonObject.getAsJsonArray("data");
                    Type type = new TypeToken<List<MusicRankModel>>() {
                    }.getType();// 真实类型
                    // The anonymous TypeToken subclass keeps the List<MusicRankModel> type at run
                    // time so Gson knows the element class.
                    results = mGson.fromJson(jsonArray, type);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return results;
            }
        }, new NetworkCallback<List<MusicRankModel>>() {
            @Override
            public void onSuccess(BaseResponse<List<MusicRankModel>> responseData, String message) {
                if (responseData != null) {
                    if (responseData.vdata != null) {
                        // 20 is taken as the full page size, so any shorter page, an empty one
                        // included, marks the end.
                        if (responseData.vdata.size() < 20) { //数据长度不足20条，表示已经没啦
                            mNoMore = true;
                        } else {
                            mNoMore = false;
                        }
                        // The page is stored under the requested number, then the counter moves to
                        // the next page; a reply with null data is dropped without notifying the
                        // listener.
                        MusicRankPagedList.getInstance().addAll(mIncrement.getAndIncrement(), responseData.vdata);
                        // addAll rebuilds the result from stored pages, so ads inserted into it
                        // earlier are not kept: they are inserted again after every page. A null
                        // listener is passed because mListener is notified just below.
                        fillAd(null);
                        if (mListener != null) {
                            mListener.onLoadSuccess();
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex) {
                // A failure is treated like the end of the list, so the footer row appears.
                mNoMore = true;
                if (mListener != null) {
                    mListener.onLoadFailed();
                }
            }
        });
    }

    /**
     * 加载广告
     */
    public void loadAd(Context context) {
        // The list must exist before onADLoaded runs, since that callback clears and fills it.
        if (mAdList == null) {
            mAdList = new ArrayList<>();
        }
        if (mNativeExpressAD == null) {
            // The ad loader is built once with the first context given and reused by later calls.
            mNativeExpressAD = new NativeExpressAD(context,
                    new ADSize(-1, -2), "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID_MUSIC_RANK", this);
        }
        // Ads arrive later through onADLoaded; onNoAD and the render callbacks leave the list
        // unchanged.
        mNativeExpressAD.loadAD(MAX_AD_COUNT);
    }

    /**
     * 填充广告
     */
    private void fillAd(OnLoadFinishedListener listener) {
        // Without loaded ads nothing changes and no listener is notified.
        if(mAdList != null&&!mAdList.isEmpty()) {
            List<MusicRankModel> list = getResult();
            if(list != null) {
                int listLength = list.size();
                // Every pass starts again at index 3 of the merged result, which does not include
                // the header.
                int index = START_AD_INDEX;
                for (MusicRankModel item : mAdList) {
                    // Ads that would land at or past the end are not placed; e.g. 10 entries take
                    // ads at indices 3 and 8, then index 13 passes the new size 12.
                    if (index >= listLength) {
                        break;
                    }

                    // 4 is the value RecommendDef names TYPE_AD; a slot already holding an ad from
                    // an earlier pass is overwritten instead of getting a second ad beside it, so
                    // repeated passes keep the same spacing.
                    if (list.get(index).getType() != 4) { //非广告类型
                        list.add(index, item);
                        listLength = list.size();
                        index++;
                    } else {
                        list.set(index, item);//强行替换一次
                        listLength = list.size();
                        index++;
                    }
                    // With the increment above, the next ad goes five slots later, leaving four
                    // entries between ads.
                    index += START_AD_INTERVAL;
                }
                if (listener != null) {
                    listener.onLoadSuccess();
                }
            }
        }
    }
}
