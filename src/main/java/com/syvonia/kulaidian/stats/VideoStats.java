package com.syvonia.kulaidian.stats;

import android.os.SystemClock;

import com.syvonia.kulaidian.AppContext;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * How long a detail video takes from its start to the player's first frame, counted in umeng
 * analytics with the list that it was opened from.
 */
public class VideoStats {

    private static final VideoStats instance = new VideoStats();

    private int pageFrom;
    private String vtMid;
    private long playAt;

    public static VideoStats getInstance() {
        return instance;
    }

    public void setPageFrom(int pageFrom) {
        this.pageFrom = pageFrom;
    }

    public void onPlay(String vtMid) {
        this.vtMid = vtMid;
        playAt = SystemClock.elapsedRealtime();
    }

    public void onPlayerReady() {
        if (vtMid == null) {
            return;
        }
        Map<String, String> values = new HashMap<>();
        values.put("from", String.valueOf(pageFrom));
        MobclickAgent.onEventValue(AppContext.getAppContext(), "video_ready", values, (int) (SystemClock.elapsedRealtime() - playAt));
        vtMid = null;
    }
}
