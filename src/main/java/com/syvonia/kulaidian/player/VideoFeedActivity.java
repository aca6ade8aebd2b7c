/*
 * Activity that only sets R.layout.activity_video_feed as its content; createIntent builds the
 * explicit intent that starts it.
 */
package com.syvonia.kulaidian.player;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.syvonia.kulaidian.R;

/**
 * <p>
 * Controller for video feed
 * </p>
 *
 */
public class VideoFeedActivity extends FragmentActivity {

    /**
     * Explicit intent naming this activity class.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, VideoFeedActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is the activity's only setup; no player or handler is created here.
        setContentView(R.layout.activity_video_feed);
    }
}
