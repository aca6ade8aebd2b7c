/*
 * Runs the search entry screen: an input box, clear, back and search buttons, and a list of
 * suggested keywords. Typing calls the presenter's loadRecommends through a text watcher, and the
 * presenter answers through showRecommends, which fills the adapter built by setupRecommendList. A
 * search from the button, the keyboard's search action or a tapped suggestion goes through
 * performSearch, which hands the keyword to the listener given to newInstance if there is one, or
 * else to the presenter. initView attaches the view to the presenter and installs the listeners;
 * setupRecommendList must have run before suggestions are shown or cleared, as both use its
 * adapter.
 */
package com.syvonia.kulaidian.feature.search.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.base.fragment.BaseFragment;
import com.syvonia.kulaidian.feature.search.SearchListener;
import com.syvonia.kulaidian.feature.search.SearchView;
import com.syvonia.kulaidian.feature.search.contract.SearchContract2;
import com.syvonia.kulaidian.feature.search.presenter.SearchPresenter;
import com.syvonia.kulaidian.utils.DisplayUtils;
import com.syvonia.kulaidian.utils.ToastUtils;
import com.syvonia.log.stat.EventLogger;

import common.lib.base.util.input.KeyboardUtils;
import common.lib.base.util.text.HighlightUtils;

import java.util.List;

/**
 * Description: SearchFragment for show recommend result
 */
public class SearchIndexFragment extends BaseFragment<SearchPresenter> implements SearchView, SearchContract2.View2 {

    @BindView(R.id.search_keywords_TV) public EditText mInputET;
    @BindView(R.id.recommend_list_rv) public RecyclerView mRecyclerView;
    @BindView(R.id.search_clean_input_IV) public ImageView mCleanInputIV;

    /**
     * Launch source read from the arguments; initView defaults it to 1, and only the value 1 lets
     * back clear a non-empty input instead of closing the screen.
     */
    private int fromType;
    private static final String ARG_FROM = "FROM";
    private static final String ARG_KEYWORD = "KEYWORD";
    private SearchListener listener = null;
    /**
     * Created in setupRecommendList; showRecommends and clearRecommends both rely on it existing.
     */
    private RecyclerView.Adapter recommendAdapter = null;

    /**
     * Only user edits reach this watcher: setInputText detaches it around programmatic changes,
     * and initView sets the launch keyword before attaching it, so neither of those triggers a
     * suggestion load.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every non-empty change requests fresh suggestions; emptying the box hides the clear
            // button and empties the suggestion list.
            if (!TextUtils.isEmpty(s)) {
                mPresenter.loadRecommends(s);
                mCleanInputIV.setVisibility(View.VISIBLE);
            } else {
                mCleanInputIV.setVisibility(View.GONE);
                clearRecommends();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * The same list object passed to showRecommends; clearRecommends empties it in place, so the
     * caller's list is emptied too.
     */
    private List<String> recommendKeywords = null;

    @Override
    public Object getPresenterObject() {
        return getPresenter();
    }

    @Override
    public Context getContext() {
        // getActivity returns null while the fragment is detached, so this can be null too.
        return getHostActivity();
    }

    public static SearchIndexFragment newInstance(int fromType, String keyword, SearchListener listener) {
        SearchIndexFragment fragment = new SearchIndexFragment();
        // The listener lives only in this field, not in the arguments, so only the two bundle
        // values survive if the system recreates the fragment; a recreated instance then searches
        // through the presenter.
        fragment.listener = listener;
        Bundle args = new Bundle();
        args.putInt(ARG_FROM, fromType);
        args.putString(ARG_KEYWORD, keyword);
        fragment.setArguments(args);
        return fragment;
    }


    @OnClick(R.id.local_back)
    public void onClickBack() {
        // Closes the activity when the input is missing or empty, or when fromType is not 1;
        // otherwise the first press only clears the text and suggestions. Example: fromType 1 with
        // text "abc" clears the box, fromType 2 with the same text closes.
        if (null == mInputET || TextUtils.isEmpty(mInputET.getText()) || fromType != 1) {
            getActivity().finish();
        } else {
            mInputET.setText("");
            this.clearRecommends();
        }
    }

    @OnClick(R.id.search_clean_input_IV)
    public void onCleanClickBack() {
        // Setting empty text also fires the watcher, which hides this button and clears
        // suggestions; clearRecommends is then called again directly.
        mInputET.setText("");
        mInputET.clearFocus();
        this.clearRecommends();
        if (null != listener) {
            listener.onInputCleared();
        }
        KeyboardUtils.hideSoftInput(getActivity());
    }


    @OnClick(R.id.search_go_btn)
    public void onClickSearch() {
        String keyword = mInputET.getText().toString();
        // Empty input only shows a prompt toast; the button event is logged only when a search
        // actually starts.
        if (TextUtils.isEmpty(keyword)) {

            ToastUtils.show("请输入想要搜索的内容");
        } else {
            this.performSearch(keyword);

            EventLogger.onEvent(getHostActivity(), "search_button_click");
        }
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    public void performSearch(final String keyword) {
        // Empty keywords are ignored, which also covers the keyboard search action on an empty
        // box.
        if (!TextUtils.isEmpty(keyword)) {
            mInputET.clearFocus();
            this.clearRecommends();
            // With a listener, the listener runs the search and the presenter only records the
            // keyword; without one, the presenter's search runs and saveKeyword is not called
            // here.
            if (null == listener) {
                mPresenter.search(keyword);
            } else {
                listener.onSearch(keyword);
                mPresenter.saveKeyword(keyword);
            }
            KeyboardUtils.hideSoftInput(getActivity());
        }
    }

    /**
     * True once the input is bound, so the result screen may hand it a search.
     */
    public boolean isReady() {
        return mInputET != null;
    }

    public SearchContract2.Presenter getPresenter() {
        return mPresenter;
    }

    /**
     * The argument is ignored; this class works only through the mPresenter inherited from
     * BaseFragment.
     */
    @Override
    public void setPresenter(SearchContract2.Presenter presenter) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.search_fragment_recommends;
    }

    @Override
    public void initView() {
        // Attached before any listener that calls into the presenter is installed.
        mPresenter.attachView(this);
        String keyword = this.getArguments().getString(ARG_KEYWORD);
        this.fromType = this.getArguments().getInt(ARG_FROM, 1);
        if (!TextUtils.isEmpty(keyword)) {
            mInputET.setText(keyword);
            mCleanInputIV.setVisibility(View.VISIBLE);
        } else {
            mCleanInputIV.setVisibility(View.GONE);
        }

        mInputET.setOnEditorActionListener((v, actionId, event) -> {
            // Only the keyboard's search action is consumed; returning false leaves other actions
            // to their default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                performSearch(mInputET.getText().toString());
                return true;
            } else {
                return false;
            }
        });

        mInputET.addTextChangedListener(textWatcher);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        // A 1-pixel light gray line under each row, inset from the left by ListDividerDecoration's
        // offset.
        mRecyclerView.addItemDecoration(new ListDividerDecoration(getHostActivity(), 1, getHostActivity().getResources().getColor(R.color.light_gray)));
    }

    @Override
    public void setKeywordAndType(String keyword, int searchType) {
        this.setInputText(keyword);
        // The switch has only a default branch, so searchType changes nothing.
        switch (searchType) {
            default:
                break;
        }
    }

    @Override
    public void setInputText(String text) {
        if (this.isFragmentAlive() && null != mInputET) {
            // Only a real change is applied, so setting the same text again keeps the cursor where
            // it is.
            if (!TextUtils.equals(mInputET.getText(), text)) {
                // Detaching the watcher keeps this programmatic text from requesting suggestions;
                // it is reattached for user typing, and the cursor moves to the end.
                mInputET.removeTextChangedListener(textWatcher);
                mInputET.setText(text);
                mInputET.addTextChangedListener(textWatcher);
                mInputET.setSelection(text.length());

                if (TextUtils.isEmpty(text)) {
                    // INVISIBLE keeps the button's space in the layout, unlike the GONE used by
                    // the watcher and initView.
                    mCleanInputIV.setVisibility(View.INVISIBLE);
                } else {
                    mCleanInputIV.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void setupRecommendList() {
        recommendAdapter = new RecyclerView.Adapter<RecommendViewHolder>() {
            @Override
            public RecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_item_recommend, parent, false);
                return new RecommendViewHolder(itemView);
            }

            @Override
            public void onBindViewHolder(RecommendViewHolder holder, int position) {
                // Guards against positions beyond the current list, e.g. after the list was
                // cleared before a rebind.
                if (recommendKeywords != null && position < recommendKeywords.size()) {
                    final String keyword = recommendKeywords.get(position);
                    if (TextUtils.isEmpty(keyword)) {
                        holder.keywordView.setText("");
                    } else {
                        // The current input is passed as the text to highlight inside the
                        // suggestion, using the deep gray color.
                        holder.keywordView.setText(HighlightUtils.highlight(getHostActivity(), keyword, mInputET.getText().toString(), R.color.deep_gray, null));
                    }
                    // Tapping a suggestion starts a search with it through the same path as the
                    // search button, and logs its own event.
                    holder.keywordView.setOnClickListener(v -> {
                        performSearch(keyword);
                        EventLogger.onEvent(getHostActivity(), "search_suggest_click");
                    });
                }
            }

            @Override
            public int getItemCount() {
                return recommendKeywords == null ? 0 : recommendKeywords.size();
            }
        };

        mRecyclerView.setAdapter(recommendAdapter);
    }

    @Override
    public void showRecommends(List<String> recommendKeywords) {
        if (mRecyclerView != null) {
            this.recommendKeywords = recommendKeywords;
            // A null or empty list hides the RecyclerView and skips the refresh; a non-empty one
            // shows it and rebinds every row.
            boolean showRecommend = this.recommendKeywords != null && !this.recommendKeywords.isEmpty();
            mRecyclerView.setVisibility(showRecommend ? View.VISIBLE : View.GONE);
            if (showRecommend) {
                recommendAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void clearSearchInput(){
        // Setting empty text fires the watcher, which already clears suggestions; the list is made
        // visible last, overriding the GONE set by clearRecommends.
        mInputET.setText("");
        clearRecommends();
        mRecyclerView.setVisibility(View.VISIBLE);
    }


    private void clearRecommends() {
        // Empties the stored list in place rather than dropping it, then refreshes and hides the
        // RecyclerView.
        if (this.recommendKeywords != null) {
            this.recommendKeywords.clear();
        }
        recommendAdapter.notifyDataSetChanged();
        mRecyclerView.setVisibility(View.GONE);
    }


    /**
     * Holds the single TextView of a suggestion row.
     */
    class RecommendViewHolder extends RecyclerView.ViewHolder {
        TextView keywordView;

        RecommendViewHolder(View itemView) {
            super(itemView);
            keywordView = itemView.findViewById(R.id.tip_TV);
        }
    }

    /**
     * Paints a line under every laid-out row, using the theme's list divider drawable and, when a
     * color is given, a filled rectangle of that color in the same bounds.
     */
    class ListDividerDecoration extends RecyclerView.ItemDecoration {

        private int dividerHeight = 1;
        private Drawable divider;
        private Paint dividerPaint;
        private final int[] ATTRS = new int[]{
                android.R.attr.listDivider
        };
        /**
         * Computed while the decoration is constructed, from the fragment's host activity, so the
         * fragment must be attached then; every line starts this far right of the left padding.
         */
        private int leftOffset = DisplayUtils.dip2px(getHostActivity(), 38.0F);

        private ListDividerDecoration(Context context) {
            // The theme's listDivider drawable may be null, in which case only the paint is drawn.
            final TypedArray a = context.obtainStyledAttributes(ATTRS);
            divider = a.getDrawable(0);
            a.recycle();
        }

        public ListDividerDecoration(Context context,int dividerHeight,int color){
            this(context);
            this.dividerHeight=dividerHeight;
            dividerPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
            dividerPaint.setColor(color);
            dividerPaint.setStyle(Paint.Style.FILL);

        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Defers to the base offsets, so no extra space is reserved for the line.
            super.getItemOffsets(outRect, view, parent, state);
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDrawOver(c, parent, state);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            drawDividers(c, parent);
        }

        private void drawDividers(Canvas c, RecyclerView parent) {
            final int left = parent.getPaddingLeft() + leftOffset;
            final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
            // Only attached children are visited, so lines follow the rows currently laid out.
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The line starts just below the child plus its bottom margin and is dividerHeight
                // pixels tall; e.g. a child ending at 100 with margin 0 and height 1 gets a line
                // from 100 to 101.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + this.dividerHeight;
                if (divider != null) {
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
                if (dividerPaint != null) {
                    c.drawRect(left, top, right, bottom, dividerPaint);
                }
            }
        }
    }

}
