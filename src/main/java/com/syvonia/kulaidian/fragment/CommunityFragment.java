/*
 * Shows a feed of community cards one click at a time. A first-page request fills mCommunities and
 * displays its first one or two cards, and each click on the list appends the next cached card
 * while follow-up requests quietly add pages to the cache. Pages are chained by a next_start_time
 * cursor read from the raw response text, and mLoadingNextPage keeps at most one follow-up in
 * flight. Pull-to-refresh and the retry button reload the first page, and a "step" event on
 * AppBus, received only between onStart and onStop, asks the refresh layout to refresh.
 */
package com.syvonia.kulaidian.fragment;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.squareup.otto.Subscribe;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.adapter.CommunityAdapter;
import com.syvonia.kulaidian.base.fragment.BaseFragment;
import com.syvonia.kulaidian.entity.community.Community;
import com.syvonia.kulaidian.entity.community.CommunityList;
import com.syvonia.kulaidian.network.api.ContentApi;
import com.syvonia.kulaidian.network.base.BaseResponse;
import com.syvonia.kulaidian.network.base.NetworkCallback;
import com.syvonia.kulaidian.ottoEvent.AppBus;
import com.syvonia.kulaidian.ottoEvent.AppShareEvent;
import com.syvonia.kulaidian.utils.Logger;
import com.syvonia.kulaidian.utils.ToastUtil;
import com.syvonia.kulaidian.view.AutoSwipeRefreshLayout;
import com.syvonia.kulaidian.widget.CommunityRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityFragment extends BaseFragment
		implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
	/**
	 * Filled by CommunityFragment_ViewBinding and set to null on unbind, so they must not be used
	 * after the view is torn down.
	 */
	@BindView(R.id.recyclerview) CommunityRecyclerView mRecyclerView;
	@BindView(R.id.tvClickTip) TextView mTvClickTip;
	@BindView(R.id.load_layout) LinearLayout mLoadLayout;
	@BindView(R.id.app_myAuto) AutoSwipeRefreshLayout mAuto;
	@BindView(R.id.ivPublish) ImageView mPushView;
	@BindView(R.id.nullData) FrameLayout mNullData;
	@BindView(R.id.update) Button mUpdate;

	private Context mContext;
	/**
	 * mPosition is the zero-based index of the current click and mClickCount the next one; both go
	 * back to 0 only in onRefresh.
	 */
	private int mPosition;
	private int mClickCount;
	/**
	 * Size of the first page, kept until the next first-page load; it records whether one or two
	 * cards were shown up front and so sets the offset each click uses.
	 */
	private int mDataSize;

	private CommunityAdapter mAdapter;
	public static boolean sLoaded = false;
	private List<Community> mCommunities = new ArrayList<>();

	private int mPageNo = 1;
	private int mPageSize = 3;
	private String mNextStartTime = "";
	private boolean mHasMoreData = false;
	/**
	 * Lets the no-more tip be forced on once per refresh: cleared the first time a click runs past
	 * the cache and set again in onRefresh.
	 */
	private boolean mCanLoadMore = true;
	/**
	 * True while a loadNextPage request is in flight; both callbacks clear it, so a failed page
	 * can be retried by a later click.
	 */
	private boolean mLoadingNextPage = false;

	@Override public void onStart() {
		super.onStart();
		AppBus.getInstance()
				.register(this);
		Logger.error("2");
	}

	@Override public void onStop() {
		super.onStop();
		AppBus.getInstance()
				.unregister(this);
		Logger.error("2");
	}

	/**
	 * Only a share value of "step" reacts; calling equals on the literal avoids a crash when
	 * getShare returns null.
	 */
	@Subscribe public void setContent(AppShareEvent event) {
		String share = event.getShare();
		if ("step".equals(share)) {
			mAuto.autoRefresh();
		}
	}

	@Override public int getLayoutId() {
		return R.layout.fragment_community_info;
	}

	@Override public void initData() {
		if (isNetworkAvailable(getActivity())) {
			mNullData.setVisibility(View.GONE);
			getPresenter();
		}else {
			ToastUtil.showToast("网络异常，请检查网络设置");
			mNullData.setVisibility(View.VISIBLE);

		}
	}

	@Override public void initView() {
		mPushView.setVisibility(View.GONE);
		mContext = getActivity();

		mAuto.setColorSchemeResources(R.color.colorPrimary);
		mAuto.setOnRefreshListener(this);
		mPushView.setOnClickListener(this);
		mUpdate.setOnClickListener(this);
		getView().findViewById(R.id.header)
				.setOnClickListener(this);

		mAdapter = new CommunityAdapter(getContext());
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		mRecyclerView.setAdapter(mAdapter);

		// Each click reveals one more cached card. With a first page of two or more, cards 0 and 1
		// are already shown, so click k appends index k+2: with 6 cached, clicks 0 to 3 append
		// indices 2 to 5, and click 4 finds no index 6, so with mPosition 4 > 2 the no-more tip is
		// shown once.
		mRecyclerView.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				//点击次数
				mPosition = mClickCount++;
				Logger.error("卡一次" + mPosition);

				/**
				 * 长度为1的特殊处理
				 */
				if (mDataSize == 1) {
					// With one card shown up front the next card is index mPosition+1, so click 0
					// appends index 1.
					if (hasItemAt(mPosition + 1)) {
						mAdapter.setNoMoreTipHidden();
						mAdapter.appendItem(mCommunities.get(mPosition + 1));
						mRecyclerView.smoothScrollToPosition(mAdapter.getItemCount() - 1);
						if (mPosition + 1 == mCommunities.size()) {
							mAdapter.setNoMoreTipShown();
						}

					} else if (mPosition > 1) {
						// Past the cache the tip is forced on only the first time, since
						// mCanLoadMore then stays false until onRefresh.
						if (mCanLoadMore) {
							mCanLoadMore = false;
							mAdapter.setNoMoreTipShown();
						}
					}

					// Always true in this branch, so every click after a one-card first page asks
					// for the next page; loadNextPage drops calls while one is in flight.
					if (mDataSize >= 1 && mDataSize <= 5) {
						loadNextPage();
					}

				} else if (mDataSize >= 2) {
					if (hasItemAt(mPosition + 2)) {
						mAdapter.setNoMoreTipHidden();
						mAdapter.appendItem(mCommunities.get(mPosition + 2));
						mRecyclerView.smoothScrollToPosition(mAdapter.getItemCount() - 1);
						if (mPosition + 2 == mCommunities.size()) {
							mAdapter.setNoMoreTipShown();
						}


					} else if (mPosition > 2) {
						if (mCanLoadMore) {
							mCanLoadMore = false;
							mAdapter.setNoMoreTipShown();
						}
					}

					// A first page of two to five cards prefetches on every click; larger first
					// pages wait for the check below.
					if (mDataSize >= 2 && mDataSize <= 5) {
						loadNextPage();
					}
				}

				/**
				 点击到剩余第六个stack的开始调用加载数据方法
				 */
				if (mCommunities.size() > 5 && mPosition + 2 > mCommunities.size() - 5) {
					// Runs when more than five cards are cached and the next index mPosition+2 is
					// beyond size-5: with 9 cached, 9-5=4, so clicks from mPosition 3 on prefetch.
					loadNextPage();
				}
				setTipVisible(false);
			}
		});
		setTipVisible(false);
	}

	private boolean hasItemAt(int position) {
		return mCommunities.size() > position;
	}

	private void getPresenter() {

		// Replacing the list drops every cached card; a loadNextPage response that arrives later
		// appends to whichever list the field then holds.
		mCommunities = new ArrayList<>();

		Map<String, Object> map = new HashMap<>();
		map.put("start_time", "");
		ContentApi.getInstance()
				.loadCommunityList(map, new NetworkCallback<CommunityList>() {
					@Override public void onSuccess(BaseResponse<CommunityList> response,
					                                String json) {
						mAuto.setRefreshing(false);
						setLoadingVisible(false);
						mAdapter = new CommunityAdapter(getContext());
						mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
						mRecyclerView.setAdapter(mAdapter);

						try {
							// The cursor is taken from the raw json text only when errorid is 0
							// and vdata exists; a parse error is only printed, and the previous
							// cursor stays.
							JSONObject jsonObject = new JSONObject(json);
							if (jsonObject.getInt("errorid") == 0) {
								if (jsonObject.has("vdata")) {
									JSONObject vdata = jsonObject.getJSONObject("vdata");
									if (vdata.getString("next_start_time") != null) {
										mNextStartTime = vdata.getString("next_start_time");
									}
								}
							}
						} catch (JSONException e) {
							ThrowableExtension.printStackTrace(e);
						}

						// The whole page goes into the cache, but only its first one or two items
						// are displayed; the rest wait for clicks.
						if (response.vdata.getData() != null) {

							mCommunities.addAll(response.vdata.getData());
							mDataSize = response.vdata.getData().size();
							Logger.error("数据" + response.vdata.getData());
							if (response.vdata.getData().size() == 1) {
								mAdapter.prependItems(
										response.vdata.getData().subList(0, 1));
							}else if(response.vdata.getData().size() >= 2) {
								mAdapter.prependItems(
										response.vdata.getData().subList(0, 2));
							}
							mAdapter.setHeaderShown();
							setTipVisible(true);
							if (mCommunities.size() == mPageSize * 2) {
								mHasMoreData = true;
							}

						}
					}

					// The adapter is left as it was, so earlier cards stay visible, while
					// mCommunities is already the new empty list.
					@Override public void onError(Throwable e) {
						mAuto.setRefreshing(false);
						setLoadingVisible(false);
						ToastUtil.showToast("服务异常");
					}
				});
	}

	/**
	 * Appends the next page to mCommunities without displaying it. Cards appear only as clicks
	 * reach them. It does nothing once the cursor is null, or while a page is on its way.
	 */
	private void loadNextPage() {
		if (mNextStartTime != null && !mLoadingNextPage) {
			mLoadingNextPage = true;
			Map<String, Object> map = new HashMap<>();
			map.put("start_time", mNextStartTime);
			ContentApi.getInstance()
					.loadCommunityList(map, new NetworkCallback<CommunityList>() {
						@Override public void onSuccess(BaseResponse<CommunityList> response,
						                                String json) {
							mLoadingNextPage = false;
							mAuto.setRefreshing(false);
							setLoadingVisible(false);
							try {
								JSONObject jsonObject = new JSONObject(json);
								if (jsonObject.getInt("errorid") == 0) {
									if (jsonObject.has("vdata")) {
										JSONObject vdata = jsonObject.getJSONObject("vdata");
										// A missing next_start_time makes getString throw
										// JSONException, caught below, so the old cursor stays.
										mNextStartTime = vdata.getString("next_start_time");
									}
								}
							} catch (JSONException e) {
								ThrowableExtension.printStackTrace(e);
							}

							// An empty or null page adds nothing, so later clicks past the cache
							// lead to the no-more tip.
							if (response.vdata.getData() != null && response.vdata.getData()
									.size() > 0) {
								mCommunities.addAll(response.vdata.getData());
								if (response.vdata.getData()
										.size() == mPageSize) {
									mHasMoreData = true;
								}

							}
						}

						@Override
						public void onError(Throwable e) {
							mLoadingNextPage = false;
							mAuto.setRefreshing(false);
							setLoadingVisible(false);
							ToastUtil.showToast("服务异常");
						}
					});
		}
	}

	private void setTipVisible(boolean visible) {
		if (visible) {
			mTvClickTip.setVisibility(View.VISIBLE);
		} else {
			mTvClickTip.setVisibility(View.GONE);
		}
	}

	private void setLoadingVisible(boolean visible) {
		if (visible) {
			mLoadLayout.setVisibility(View.VISIBLE);
		} else {
			mLoadLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 下拉刷新
	 */
	@Override public void onRefresh() {
		mPosition = 0;
		mClickCount = 0;
		mCanLoadMore = true;

		if (isNetworkAvailable(getActivity())) {
			mNullData.setVisibility(View.GONE);
			getPresenter();
		}else {
			ToastUtil.showToast("网络异常，请检查网络设置");
			mNullData.setVisibility(View.VISIBLE);

		}
	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
			case R.id.update:
				if (isNetworkAvailable(getActivity())) {
					mNullData.setVisibility(View.GONE);
					getPresenter();
				}else {
					ToastUtil.showToast("网络异常，请检查网络设置");
					mNullData.setVisibility(View.VISIBLE);

				}
				break;
			case R.id.header: {
				// Double-tap detection: the tag holds the last tap time in milliseconds, with no
				// tag read as 0, and a tap within 1000 ms of the last scrolls to the top, e.g.
				// taps at 5000 and 5600 differ by 600.
				Object object = v.getTag();
				if (object == null) {
					object = 0;
				}
				long lastClickTime = Long.valueOf(object.toString());
				long nowTime = System.currentTimeMillis();
				if (nowTime - lastClickTime < 1000) {
					mRecyclerView.smoothScrollToPosition(0);
				}
				// The time is stored on every tap, so three quick taps scroll on both the second
				// and the third.
				v.setTag(System.currentTimeMillis());
				break;
			}
		}
	}
}
