/*
 * Drives the search keyword panel. It has a hot-keyword tag list, a local history tag list, a
 * no-data panel with a feedback button, and a divider between the two lists. initData reads the
 * creation arguments, attaches this view to the presenter and sets the no-data panel. loadData
 * then asks the presenter for hot keywords and, unless fromType is 2, for history. The
 * setHotVisible and setLocalVisible callbacks read their lists back from the presenter and rebuild
 * the flow layouts. Tag taps go to the listener when one was passed in, otherwise to
 * presenter.search. The divider is shown only while both sections are visible.
 */
package com.syvonia.kulaidian.feature.search.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kulaidian.commonmodule.widget.flowlayout.FlowLayout;
import com.kulaidian.commonmodule.widget.flowlayout.TagAdapter;
import com.kulaidian.commonmodule.widget.flowlayout.TagFlowLayout;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.base.fragment.BaseFragment;
import com.syvonia.kulaidian.feature.search.SearchView;
import com.syvonia.kulaidian.feature.search.SearchListener;
import com.syvonia.kulaidian.feature.search.contract.SearchContract;
import com.syvonia.kulaidian.feature.search.presenter.SearchPresenter2;
import com.syvonia.kulaidian.utils.StringUtils;
import com.syvonia.kulaidian.utils.ToastUtils;
import com.syvonia.kulaidian.utils.DisplayUtils;
import com.syvonia.log.event.EventLogger;

import java.util.List;

public class SearchKeywordFragment extends BaseFragment<SearchPresenter2> implements
        SearchView, SearchContract.View2 {
    private static final String HAS_RESULT_KEY = "has_result";
    private static final String KEYWORD_KEY = "keyword";
    private static final String FROM_KEY = "from";
    @BindView(R.id.search_no_data_ll)
    View noDataView;//没有数据

    @BindView(R.id.search_hot_ll)
    View hotRootView;//热门搜索
    @BindView(R.id.search_hot_flowlayout)
    TagFlowLayout hotFlowLayout;

    @BindView(R.id.search_history_ll)
    View localHotView;//搜索历史
    @BindView(R.id.search_history_flowlayout)
    TagFlowLayout localFlowLayout;

    @BindView(R.id.search_inner_divider)
    View dividerView;
    /**
     * Set only by newInstance and not stored in the arguments, so a fragment the framework
     * re-creates has a null listener and its taps fall back to presenter.search.
     */
    private SearchListener listener = null;
    /**
     * Stays 1 until initData reads the argument; the value 2 skips loading history in loadData and
     * hides history in onResume.
     */
    private int fromType = 1;//标记当前从哪里进来的
    /**
     * 标记当前是否有搜索结果
     */
    private boolean hasResult = false;

    /**
     * hasResult decides whether the no-data panel starts visible; keyword is kept for the feedback
     * button, and from becomes fromType.
     */
    public static SearchKeywordFragment newInstance(int from, boolean hasResult, String keyword, SearchListener listener) {
        SearchKeywordFragment fragment = new SearchKeywordFragment();
        fragment.listener = listener;

        Bundle args = new Bundle();
        args.putBoolean(HAS_RESULT_KEY, hasResult);
        args.putString(KEYWORD_KEY, keyword);
        args.putInt(FROM_KEY, from);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object getPresenter() {
        return getSearchPresenter();
    }

    @OnClick(R.id.search_history_delete_btn)
    public void onDeleteClick() {
        if (presenter != null) {
            presenter.clearHistory();
        }
        // The event is logged even when there is no presenter to clear history.
        EventLogger.onEvent(getContext(), "search_delete_click");
    }

    @OnClick(R.id.search_no_data_feedback)
    public void onFeedbackClick() {
        // Uses the keyword given at creation, not later input; a null or empty keyword sends no
        // feedback.
        String keyword = getArguments().getString(KEYWORD_KEY);
        if (presenter != null && !TextUtils.isEmpty(keyword)) {
            presenter.submitFeedback(keyword);
        }
    }

    public SearchContract.Presenter getSearchPresenter() {
        return presenter;
    }

    @Override
    public void attachPresenter(SearchContract.Presenter presenter) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_fragment_keywords;
    }

    @Override
    public void initData() {
        // presenter must exist here, and the view is attached first so presenter callbacks made
        // during loadData reach this fragment.
        presenter.attachView(this);
        hasResult = getArguments().getBoolean(HAS_RESULT_KEY, false);
        // getInt with no default gives 0 when the key is absent, which counts as "not 2" and so
        // allows history.
        fromType = getArguments().getInt(FROM_KEY);

        //设置没有数据
        setNoDataVisible(!hasResult);
    }

    @Override
    public void loadData() {
        // Hot keywords are requested on every load; history only when fromType is not 2.
        presenter.loadHotKeywords();

        if (fromType != 2) {
            presenter.loadHistory();
        }
    }

    /**
     * 获取焦点，需要重新设置搜索历史.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the history list from the presenter on every resume, so entries changed while
        // the fragment was paused are shown.
        setLocalVisible(fromType != 2);
    }

    /**
     * 没有可用的数据
     */
    @Override
    public void setNoDataVisible(boolean isVisible) {
        if (noDataView != null) {
            noDataView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 显示热门搜索
     */
    @Override
    public void setHotVisible(boolean isHotVisible) {
        // The null check makes the call a no-op before views are bound or after unbind.
        if (hotRootView != null) {
            hotRootView.setVisibility(isHotVisible ? View.VISIBLE : View.GONE);
            if (isHotVisible && hotFlowLayout != null) {
                //最多显示三行
                hotFlowLayout.setMaxLine(3);
                // An empty or null list hides the whole hot section, updates the divider and
                // returns.
                List<String> hotList = presenter.getHotKeywords();
                if (hotList == null || hotList.isEmpty()) {
                    //没作数据
                    hotRootView.setVisibility(View.GONE);
                    updateDividerVisibility();
                    return;
                }

                final LayoutInflater mInflater = LayoutInflater.from(getActivity());

                //热词
                hotFlowLayout.setOnTagClickListener((view, position, parent) -> {
                    // The lambda captures this hotList, so position indexes the list the adapter
                    // was built from.
                    String keyword = hotList.get(position);
                    if (listener == null) {
                        presenter.search(keyword);
                    } else {
                        listener.onSearch(keyword);
                        // With a listener, the keyword goes both to the listener and to the
                        // presenter; without one only presenter.search runs.
                        presenter.submitKeyword((CharSequence) keyword);
                    }
                    EventLogger.onEvent(getContext(), "search_hot_click");
                    return true;
                });

                hotFlowLayout.setAdapter(new TagAdapter<String>(hotList) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView tv = (TextView) mInflater.inflate(
                                R.layout.search_item_key, hotFlowLayout, false);
                        // Positions 0 to 2 get the hot icon with 6dp drawable padding; for a
                        // five-item list, items 3 and 4 only get the 14dp left padding that both
                        // branches set.
                        if (position < 3) {
                            //前三个显示热门图标
                            Drawable drawable = getResources().getDrawable(R.mipmap.icon_status_hot);
                            tv.setCompoundDrawablePadding(DisplayUtils.dip2px(getContext(), 6.0F));
                            tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                            //设置左侧内边距
                            tv.setPadding(DisplayUtils.dip2px(getContext(), 14.0F), tv.getPaddingTop(), tv.getPaddingEnd(), tv.getPaddingBottom());
                        } else {
                            //设置左侧内边距
                            tv.setPadding(DisplayUtils.dip2px(getContext(), 14.0F), tv.getPaddingTop(), tv.getPaddingEnd(), tv.getPaddingBottom());
                        }
                        tv.setText(StringUtils.toDisplayText(s));
                        return tv;
                    }
                });
            }
            // Recomputed after the section's visibility settles, since the divider depends on both
            // sections.
            updateDividerVisibility();
        }
    }

    /**
     * 显示隐藏分割线
     */
    private void updateDividerVisibility() {
        if (dividerView != null) {
            // Both sections must be VISIBLE; otherwise the divider is INVISIBLE, which keeps its
            // layout space rather than collapsing as GONE would.
            if (localHotView != null && hotRootView != null
                    && localHotView.getVisibility() == View.VISIBLE
                    && hotRootView.getVisibility() == View.VISIBLE) {
                dividerView.setVisibility(View.VISIBLE);
            } else {
                dividerView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 设置是否显示本地的搜索历史
     */
    @Override
    public void setLocalVisible(boolean isLocalVisible) {
        if (localHotView != null) {
            //设置搜索历史
            localHotView.setVisibility(isLocalVisible ? View.VISIBLE : View.GONE);
            if (isLocalVisible) {
                // A null or empty history hides the section even when isLocalVisible is true, then
                // updates the divider and returns.
                List<String> localList = presenter.getHistoryKeywords();
                if (localList == null || localList.isEmpty()) {
                    //没作数据
                    localHotView.setVisibility(View.GONE);
                    updateDividerVisibility();
                    return;
                }

                final LayoutInflater mInflater = LayoutInflater.from(getActivity());

                localFlowLayout.setMaxLine(3);
                localFlowLayout.setOnTagClickListener((view, position, parent) -> {
                    // Unlike a hot tag, a history tap neither submits the keyword to the presenter
                    // nor logs an event.
                    String keyword = localList.get(position);
                    if (listener == null) {
                        presenter.search(keyword);
                    } else {
                        listener.onSearch(keyword);
                    }

                    return true;
                });

                localFlowLayout.setAdapter(new TagAdapter<String>(localList) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView tv = (TextView) mInflater.inflate(
                                R.layout.search_item_key, localFlowLayout, false);

                        //设置左侧内边距
                        tv.setPadding(DisplayUtils.dip2px(getContext(), 14.0F), tv.getPaddingTop(), tv.getPaddingEnd(), tv.getPaddingBottom());

                        tv.setText(StringUtils.toDisplayText(s));
                        return tv;
                    }
                });
            }
            updateDividerVisibility();
        }
    }

    /**
     * 反馈成功回调
     */
    @Override
    public void onFeedbackSuccess(String keyword) {
        //提示反馈成功
        ToastUtils.show("反馈成功");
        //隐藏当前布局
        setNoDataVisible(false);

        // Without a listener, only the toast and panel hiding happen; focus and keyboard are left
        // as they are.
        if (listener != null) {
            listener.clearFocus();
            listener.hideKeyboard();
        }
    }

    /**
     * 隐藏本地热词
     */
    @Override
    public void hideLocalHistory() {
        // Passing false only hides the section and updates the divider; the presenter is not asked
        // for the list.
        setLocalVisible(false);
    }


    /**
     * 提交关键字
     */
    @Override
    public void onKeywordSubmit(String keyword) {
    }

    /**
     * 搜索结果回调
     */
    @Override
    public void onResultStatus(String keyword, int resultStatus) {
        // Status 2 shows the no-data panel and hides history; status 3 hides the panel and asks
        // the presenter to reload history; any other status leaves the views unchanged.
        switch (resultStatus) {
            case 2:
                setNoDataVisible(true);
                setLocalVisible(false);
                break;//空数据
            case 3:
                setNoDataVisible(false);
                presenter.loadHistory();
                break;//成功
        }
    }
}
