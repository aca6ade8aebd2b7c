/*
 * Activity with no screen of its own: it parses the URI of the launching intent with
 * DeepLinkParser, then opens MainActivity for a home link or a detail route through ARouter for
 * detail links, and finishes at once. Links that fail to parse or lack required fields are logged
 * when logging is on and dropped.
 */
package com.syvonia.kulaidian.deeplink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syvonia.kulaidian.activity.main.MainActivity;
import com.syvonia.kulaidian.tracker.EventTracker;

import common.lib.core.util.log.Logger;

public class DeepLinkDispatcherActivity extends FragmentActivity {
    private static final String TAG = "DeepLinkReceiver";

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        handleIntent(this, getIntent());
        // Runs after handleIntent on every path, including early returns, so this activity is
        // never left showing.
        finish();
    }

    private void handleIntent(Context context, Intent intent) {
        Uri data = intent.getData();
        if (data != null) {
            Bundle bundle = DeepLinkParser.getInstance().parse(data);
            if (bundle != null) {
                DeepLinkParser.LinkType linkType = DeepLinkParser.getInstance().getLinkType(bundle);
                if (linkType != null) {
                    String videoId = DeepLinkParser.getInstance().getId(bundle);
                    String videoType = DeepLinkParser.getInstance().getVideoType(bundle);
                    // Only DETAIL links are rejected for a missing video type; a BRAND_NEW_DETAIL
                    // link with no type goes on and matches no route below.
                    if (TextUtils.isEmpty(videoType) && linkType == DeepLinkParser.LinkType.DETAIL) {
                        if (Logger.isLoggable()) {
                            Logger.error(TAG, "video type is empty!");
                        }
                        return;
                    }
                    String format;
                    // With no id only DETAIL links stop here; other types are logged with their
                    // link type alone.
                    if (TextUtils.isEmpty(videoId)) {
                        format = String.format("Link: %s", new Object[]{linkType});
                        if (linkType == DeepLinkParser.LinkType.DETAIL) {
                            if (Logger.isLoggable()) {
                                Logger.error(TAG, format + ", videoId is empty!");
                            }
                            return;
                        }
                    } else {
                        format = String.format("Link: %s, ID: %s, Video type: %s", new Object[]{linkType, videoId, videoType});
                    }
                    if (Logger.isLoggable()) {
                        Logger.info(TAG, format);
                    }
                    if (linkType == DeepLinkParser.LinkType.HOME) {
                        Intent intent2 = new Intent(context, MainActivity.class);
                        // Sets source 3 in EventTracker before starting the main screen; the
                        // detail branch sets the same value after navigating.
                        EventTracker.getInstance().setSource(3);
                        context.startActivity(intent2);
                    } else if (linkType != DeepLinkParser.LinkType.DETAIL && linkType != DeepLinkParser.LinkType.BRAND_NEW_DETAIL) {
                    } else {
                        // Type "1" routes to /detail/call and "2" to /detail/video, each with
                        // from=1 and the id as vtMid; any other type navigates nowhere but still
                        // sets the source.
                        if ("1".equals(videoType)) {
                            ARouter.getInstance().build("/detail/call").withInt("from", 1).withString("vtMid", videoId).navigation();
                        } else if ("2".equals(videoType)) {
                            ARouter.getInstance().build("/detail/video").withInt("from", 1).withString("vtMid", videoId).navigation();
                        }
                        EventTracker.getInstance().setSource(3);
                    }
                }
            }
        }
    }
}
