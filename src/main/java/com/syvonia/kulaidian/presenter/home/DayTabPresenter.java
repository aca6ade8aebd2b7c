/*
 * Builds a seven-day tab strip for the home screen. buildDays produces today back to six days ago,
 * each with its local-midnight timestamp and a label. loadMenu turns that list into titles and
 * RecommendContextFragment pages in oldest-first order and hands both arrays to the view. setView
 * must be called before loadMenu, since loadMenu uses the stored view directly.
 */
package com.syvonia.kulaidian.presenter.home;

import com.syvonia.kulaidian.contract.RecommendContextContract;
import com.syvonia.kulaidian.fragment.home.RecommendContextFragment;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期列表
 */

public class DayTabPresenter implements RecommendContextContract.Presenter {

    private RecommendContextContract.View2 view;

    @Override
    public void setView(RecommendContextContract.View2 view) {
        this.view = view;
    }

    @Override
    public void start() {

    }

    @Override
    public void loadMenu() {
        DayItem[] items = buildDays();

        String[] titles = new String[items.length];
        RecommendContextFragment[] fragments = new RecommendContextFragment[items.length];

        // 从最早的一天排到今天
        int index = 0;
        // Walks items backwards so tab 0 is six days ago and the last tab is today. Each
        // fragment's category is the day offset i, so the tab titled 今天 gets 0 and the first tab
        // gets 6.
        for (int i = items.length - 1; i >= 0; i--) {
            titles[index] = items[i].getLabel();
            RecommendContextFragment fragment = new RecommendContextFragment();
            fragment.setCategory(i);
            fragments[index] = fragment;
            index++;
        }
        view.showMenu(titles, fragments);
    }

    public DayItem[] buildDays() {
        DayItem[] items = new DayItem[7];
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            // Formatting and then parsing today's date drops the time of day, which leaves local
            // midnight in milliseconds.
            long timestamp = format.parse(format.format(new Date())).getTime();
            // Index 0 is padding so that Calendar.DAY_OF_WEEK values 1 (Sunday) to 7 (Saturday)
            // can be used directly as indexes.
            String[] weekDays = {"", "周日", "周一", "周二", "周三", "周四", "周五", "周六"};
            Calendar calendar1 = Calendar.getInstance();
            int currentWeek = calendar1.get(Calendar.DAY_OF_WEEK);
            for (int i = 0; i < items.length; i++) {
                DayItem item = new DayItem();
                if (i == 0) {
                    item.setLabel("今天");
                } else if (i == 1) {
                    item.setLabel("昨天");
                } else {
                    item.setLabel(weekDays[currentWeek]);
                }
                // Steps back one weekday per item and wraps 0 to 7. For example, on a Wednesday
                // (4), item 2 reads index 2, which is 周一.
                currentWeek--;
                if (currentWeek == 0) {
                    currentWeek = 7;
                }
                item.setTimestamp(timestamp);
                timestamp -= 86400000L;
                items[i] = item;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            // A parse failure yields null rather than a partly filled array.
            items = null;
        }
        return items;
    }

    public class DayItem {

        private long timestamp;
        private String label;

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }
}
