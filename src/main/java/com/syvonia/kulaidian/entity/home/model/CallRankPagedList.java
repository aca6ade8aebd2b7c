/*
 * Shared, paged list of call ranking rows with native express ads mixed in. getHomeCallRank
 * fetches the page held by the inherited counter, parses the update date and rows with Gson,
 * appends them via addAll and reinserts loaded ads. After loadAd, onADLoaded wraps the ads as rows
 * and reinserts them too. getItemCount and getItemViewType add a header row at position 0 and,
 * once mNoMore is set, a footer row at the end.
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

import java.util.ArrayList;
import java.util.List;

public class CallRankPagedList extends PagedList<CallRankModel> implements NativeExpressAD.NativeExpressADListener {

    private Gson mGson;

    private PagedList.OnLoadFinishedListener mListener;

    /**
     * Set when a page returns fewer than 20 rows or a request fails; it adds the footer row.
     */
    private boolean mNoMore = false;

    /**
     * fillAd puts an ad at index 3, then each next one 1 + 4 further on, giving indexes 3, 8, 13
     * and 18 with four rows between ads.
     */
    private final static int MAX_AD_COUNT = 4;
    private final static int START_AD_INDEX = 3;
    private final static int START_AD_INTERVAL = 4;

    private NativeExpressAD mNativeExpressAD;

    private List<CallRankModel> mAdList;

    private String mUpdateDate;

    /**
     * The Holder class creates the single instance on the first getInstance call, guarded by JVM
     * class initialization.
     */
    private CallRankPagedList() {
        mGson = new Gson();
    }

    private static class Holder {

        private final static CallRankPagedList INSTANCE = new CallRankPagedList();
    }

    public static CallRankPagedList getInstance() {
        return Holder.INSTANCE;
    }

    public String getUpdateDate() {
        return mUpdateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.mUpdateDate = updateDate;
    }

    public void setOnLoadFinishedListener(PagedList.OnLoadFinishedListener listener) {
        this.mListener = listener;
    }

    /**
     * Adds the header row, plus the footer once mNoMore is set: 20 rows give 21, or 22 with no
     * more pages; a null result gives 0.
     */
    public int getItemCount() {
        int count = 0;
        if (getResult() != null) {
            count = mNoMore ? getResult().size() + 2 : getResult().size() + 1;
        }
        return count;
    }

    /**
     * Position 0 is the header (0), and the last position is the footer (5) when mNoMore is set.
     * Any other position p uses row p - 1.
     */
    public int getItemViewType(int position) {
        return position == 0 ? 0 : (mNoMore && position == getItemCount() - 1)
                ? 5 : getResult().get(position - 1).getType();
    }

    public void getHomeCallRank() {

        // The counter only advances in onSuccess, so a failed call or null data leaves it
        // unchanged and the next call asks for the same page.
        HomeFeedApi.getInstance().loadCallRank(mIncrement.get(), new ParseHooker<List<CallRankModel>>() {
            @Override
            public List<CallRankModel> parse(JsonObject jsonObject) {
                List<CallRankModel> list = null;
                try {
                    // A missing updateDate or a malformed data array throws; the exception is
                    // caught, so parse returns null.
                    JsonElement element = jsonObject.get("updateDate");
                    CallRankPagedList.getInstance().setUpdateDate(element.getAsString());
                    JsonArray jsonArray = jsonObject.getAsJsonArray("data");
                    list = mGson.fromJson(jsonArray, new TypeToken<List<CallRankModel>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return list;
            }
        }, new NetworkCallback<List<CallRankModel>>() {
            @Override
            public void onSuccess(BaseResponse<List<CallRankModel>> response, String msg) {
                if (response != null && response.vdata != null) {
                    // A page shorter than 20 rows is taken as the last one; for example, 12 rows
                    // set mNoMore and the footer appears.
                    if (response.vdata.size() < 20) {
                        mNoMore = true;
                    } else {
                        mNoMore = false;
                    }
                    CallRankPagedList.getInstance().addAll(mIncrement.getAndIncrement(), response.vdata);
                    // addAll rebuilds the result without ads, so ads are filled in again after every
                    // page. The null listener avoids a second success callback, since the one below
                    // already fires.
                    fillAd(null);
                    if (mListener != null) {
                        mListener.onLoadSuccess();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                mNoMore = true;
                if (mListener != null) {
                    mListener.onLoadFailed();
                }
            }
        });
    }

    /**
     * The ad list and loader are created once, so the first context passed is kept; later calls
     * reuse that loader and request four ads again.
     */
    public void loadAd(Context context) {

        if (mAdList == null) {
            mAdList = new ArrayList<>();
        }

        if (mNativeExpressAD == null) {
            mNativeExpressAD = new NativeExpressAD(context, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT),
                    "YOUR_GDT_APP_ID", "YOUR_GDT_POSITION_ID", this);
        }

        mNativeExpressAD.loadAD(MAX_AD_COUNT);
    }

    @Override
    public void onNoAD(AdError error) {
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        if (list != null && list.size() != 0) {
            mAdList.clear();
            for (int i = 0, len = list.size(); i < len; i++) {
                CallRankModel model = new CallRankModel();
                model.setAdView(list.get(i));
                mAdList.add(model);
            }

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
     * Puts each ad at the next slot of getResult()'s list while that slot lies inside the list, so
     * ads are never appended at the end. With 20 plain rows the list grows to 24, with ads at 3,
     * 8, 13 and 18. With 6 rows only one ad fits, and with 3 or fewer none does. The listener is
     * called only if ads exist and the result is non-null.
     */
    private void fillAd(OnLoadFinishedListener listener) {
        if (mAdList != null && !mAdList.isEmpty()) {
            List<CallRankModel> list = getResult();
            if (list != null) {
                int index = START_AD_INDEX;
                int size = list.size();
                for (CallRankModel model : mAdList) {
                    if (index < size) {
                        // A slot already holding an ad row is overwritten instead of shifted, so
                        // refilling a list that still has ads at these slots adds no duplicates.
                        if ((list.get(index).getType() != 4)) {
                            list.add(index, model);
                            size = list.size();
                            index++;
                        } else {
                            list.set(index, model);
                            size = list.size();
                            index++;
                        }
                        index += START_AD_INTERVAL;
                    } else {
                        break;
                    }
                }
                if (listener != null) {
                    listener.onLoadSuccess();
                }
            }
        }
    }
}
