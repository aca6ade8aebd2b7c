/*
 * Adapter for the call-ranking list that keeps no data of its own. Counts, view types and entries
 * all come from the CallRankPagedList singleton, which the fragment fills before calling
 * notifyDataSetChanged. A row is one of four kinds: a header (type 0) showing the update time, a
 * ranked call entry (type 6), an ad (type 4) or the end-of-list footer (type 5). Entries and ads
 * are read at index position - 1, because the header takes position 0. Each entry shows a cover, a
 * title, a styled hot value, an optional circle name and a rank label, and opens the call detail
 * screen when tapped.
 */
package com.syvonia.kulaidian.fragment.home.adapter;

import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.text.format.TextFormatter;
import com.syvonia.kulaidian.AppContext;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.entity.home.model.CallRankModel;
import com.syvonia.kulaidian.entity.home.model.CallRankPagedList;
import com.syvonia.kulaidian.utils.ImageLoader;
import com.syvonia.kulaidian.utils.action.ActionCallback;
import com.syvonia.kulaidian.utils.action.guard.ActionGuard;
import com.syvonia.log.event.EventLogger;
import com.syvonia.uicomponents.call.view.DefineLoadMoreView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CallTrendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Cover size in pixels, computed once in the constructor and passed to the image loader for
     * every entry.
     */
    private int coverWidth = 0;
    private int coverHeight = 0;

    public CallTrendAdapter() {
        // At density 3.0, 64 dp gives 192 px and 85.33 dp gives 256 px after the rounding in
        // dpToPx.
        this.coverWidth = dpToPx(64F);
        this.coverHeight = dpToPx(85.33f);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // view types: 0 header, 4 ad, 5 load more, otherwise item
        if(viewType == 0){
            View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_top_rank_header, parent, false);
            viewHolder = new CallHeaderHolder(headerView);
        } else if(viewType == 4) {
            View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trend_ad, parent, false);
            viewHolder = new CallAdHolder(footerView);
        } else if(viewType == 5) {
            // The footer view is built in code rather than inflated; its holder casts the view
            // back to DefineLoadMoreView.
            DefineLoadMoreView loadMoreView = new DefineLoadMoreView(parent.getContext(),null);
            viewHolder = new CallLoadMoreHolder(loadMoreView);
        } else {
            FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_top_rank_call, parent, false);
            return new CallItemHolder(frameLayout);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        // list entries start after the header, hence position - 1
        if(itemViewType == 0) {
            CallHeaderHolder headerHolder = (CallHeaderHolder) holder;
            headerHolder.bindUpdateDate();
        } else if(itemViewType == 6) {
            // Position 1 maps to index 0 of the result list. The raw position is then passed on
            // and drives the rank label.
            CallRankModel model = CallRankPagedList.getInstance().getResult().get(position - 1);
            CallItemHolder callItemHolder = (CallItemHolder) holder;
            callItemHolder.bind(model, position, coverWidth, coverHeight);
        } else if(itemViewType == 5) {
            CallLoadMoreHolder loadMoreHolder = (CallLoadMoreHolder) holder;
            loadMoreHolder.showEnd();
        } else if(itemViewType == 4) {
            CallAdHolder adHolder = (CallAdHolder) holder;
            List<CallRankModel> homeCalls = CallRankPagedList.getInstance().getResult();
            if(null != homeCalls) {
                // Ads are bound only for positions below the singleton's item count; otherwise the
                // container is left untouched.
                if(position < CallRankPagedList.getInstance().getItemCount()) {
                    CallRankModel model = homeCalls.get(position - 1);
                    try {
                        // Clears whatever ad a recycled holder showed last.
                        adHolder.adContainer.removeAllViews();
                        NativeExpressADView adView = model.getAdView();
                        // A View can have only one parent, so the ad is detached from the
                        // container it was last added to before being rendered and added here.
                        if (adView.getParent() != null) ((ViewGroup) adView.getParent()).removeView(adView);
                        adView.render();
                        adHolder.adContainer.addView(adView, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Delegates to the singleton, which decides where the header, the ads and the footer sit.
        return CallRankPagedList.getInstance().getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        int size = CallRankPagedList.getInstance().getItemCount();
        return size;
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 85.33 dp at density 1.5 is
     * 127.995, which becomes 128.
     */
    private int dpToPx(float dp) {
        float density = AppContext.getInstance()
                .getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Width of the whole display, taken from system resources rather than from this list.
     */
    public int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Views for one ranked call. bind runs again each time the holder is reused, so every view it
     * sets is set on each bind.
     */
    private static class CallItemHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView coverView;
        public TextView titleView;
        public TextView hotValueView;
        public TextView authorView;
        public TextView rankView;
        public TextView rankSignView;
        public View circleContainer;
        public CallItemHolder(View view) {
            super(view);
            rootView = view;
            coverView = (ImageView) view.findViewById(R.id.iv_cover);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            hotValueView = (TextView) view.findViewById(R.id.tv_hot_value);
            authorView = (TextView) view.findViewById(R.id.tv_author);
            rankView = (TextView) view.findViewById(R.id.tv_rank);
            rankSignView = (TextView) view.findViewById(R.id.tv_rank_sharp_sign);
            circleContainer = view.findViewById(R.id.ll_circle_container);
        }
        public void bind(CallRankModel model, int position, int coverWidth, int coverHeight) {
            // A new listener is set on every bind so it captures the current model, not the one
            // from a previous use of the holder.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActionGuard.execute(new ActionCallback() {
                        @Override
                        public void onAction() {
                            String vtMid = model.getVideoId();
                            // Taps on entries without a video id do nothing; the click event is
                            // logged only after navigation is requested.
                            if(!TextUtils.isEmpty(vtMid)) {
                                ARouter.getInstance().build("/detail/call").withInt("from", 6)
                                        .withString("vtMid", vtMid)
                                        .navigation();
                                EventLogger.onEvent(rootView.getContext(), "call_clicK", "call_charts_clicK");
                            }
                        }
                    });
                }
            });
            // The same grey is used as placeholder and error color, and the image is sized to the
            // precomputed cover dimensions.
            ImageLoader.load(coverView, model.getCoverUrl(),
                    Color.parseColor("#E5E5E5"), Color.parseColor("#E5E5E5"), coverWidth, coverHeight);
            titleView.setText(TextFormatter.format(model.getTitle()));

            // The hot value is inserted into a string template. Everything but the last three
            // characters is made bold and colored, so the formatted text needs at least three
            // characters.
            String hotValue = String.format(AppContext.getInstance().getString(R.string.home_rank_hot_value), formatHotValue(model.getHot()));
            int glyphCount = hotValue.length();
            Spannable sb = new SpannableString(hotValue);
            SpannableStringBuilder sbBuilder = new SpannableStringBuilder();
            sb.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, glyphCount - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(new ForegroundColorSpan(Color.parseColor("#32D4BB")), 0, glyphCount - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sbBuilder.append(sb);
            hotValueView.setText(sb);

            // INVISIBLE keeps the space the circle row takes up. The author text is replaced only
            // when a circle exists.
            if(TextUtils.isEmpty(model.getCircle())) {
                circleContainer.setVisibility(View.INVISIBLE);
            } else {
                circleContainer.setVisibility(View.VISIBLE);
                authorView.setText(TextFormatter.format(model.getCircle()));
            }
            if(position <= 3) {//位列前三名
                rankView.setText("  " + position);
                rankSignView.setVisibility(View.VISIBLE);
                rankView.setBackgroundResource(R.drawable.home_ic_rank_bg);
                rankView.setTextSize(20);
                rankView.setTextColor(Color.parseColor("#000020"));
            } else {
                // From position 5 on, the shown rank drops by one for each five positions: 7 shows
                // #6, 12 shows #10, 17 shows #14 and 22 shows #18, while position 4 shows #4.
                int relativeRanking = position;
                if (position >= 20) {
                    relativeRanking = position - 4;
                } else if (position >= 15) {
                    relativeRanking = position - 3;
                } else if (position >= 10) {
                    relativeRanking = position - 2;
                } else if (position >= 5) {
                    relativeRanking = position - 1;
                }
                rankView.setText("#" + relativeRanking);
                rankSignView.setVisibility(View.INVISIBLE);
                // Removes the badge background that a recycled top-three row may carry.
                rankView.setBackgroundResource(0);
                rankView.setTextSize(14);
                rankView.setTextColor(Color.parseColor("#777A80"));
            }
        }

        /**
         * Negative values show as 0. From 10000 up, the value is divided by 10000 and printed with
         * one decimal and a literal w, so 12345 gives 1.2w and 10000 gives 1.0w. Smaller values
         * print unchanged.
         */
        private static String formatHotValue(long hotValue) {
            if(hotValue < 0) {
                return "0";
            } else if(hotValue >= 10000){
                return new DecimalFormat("0.0w").format((double) hotValue/10000);
            } else {
                return String.valueOf(hotValue);
            }
        }
    }

    private static class CallLoadMoreHolder extends RecyclerView.ViewHolder{

        DefineLoadMoreView loadMoreView;

        public CallLoadMoreHolder(View view) {
            super(view);
            loadMoreView = (DefineLoadMoreView) view;
        }

        /**
         * Uses the footer's error state to show the no-more-data text; every bind of a footer row
         * shows it.
         */
        public void showEnd() {
            loadMoreView.onLoadError(-1, loadMoreView.getResources().getString(R.string.no_more_data));
        }
    }

    private static class CallAdHolder extends RecyclerView.ViewHolder{
        /**
         * Receives the ad view, which is moved in on each bind.
         */
        FrameLayout adContainer;
        public CallAdHolder(View view) {
            super(view);
            adContainer = (FrameLayout) view.findViewById(R.id.fl_ad);
        }
    }

    private static class CallHeaderHolder extends RecyclerView.ViewHolder {
        public TextView updateDateView;
        public CallHeaderHolder(View view) {
            super(view);
            updateDateView = (TextView) view.findViewById(R.id.tv_update_date);
        }

        /**
         * Reformats the singleton's update time for the header. A null or unparsable value, or any
         * other failure, leaves the text empty.
         */
        void bindUpdateDate() {
            String time = CallRankPagedList.getInstance().getUpdateDate();
            String headerTime = AppContext.getInstance().getResources().getString(R.string.home_rank_update_date);

            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = format.parse(time);
                // Parsing and output both use the default time zone, so the shown time matches the
                // parsed one.
                format = new SimpleDateFormat("M月d日 HH:mm");
                updateDateView.setText(String.format(headerTime, format.format(date)));
            } catch (Exception e) {
                updateDateView.setText("");
            }
        }
    }
}
