package com.syvonia.permissions.stats;

import com.mirovex.common.app.AppContext2;
import com.umeng.analytics.MobclickAgent;

/**
 * Records a counter of a category in analytics: event "category_id" with the value.
 */
public class EventStats {

    public static void record(String category, int id, int value) {
        MobclickAgent.onEventValue(AppContext2.getContext(), category + "_" + id, null, value);
    }
}
