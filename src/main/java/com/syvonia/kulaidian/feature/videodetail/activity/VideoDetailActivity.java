/*
 * Opens the video-detail screen: it sets the main fragment layout and, on first creation, gets the
 * fragment routed at /detail/video/fvideo through ARouter and places it in fragment_container.
 */
package com.syvonia.kulaidian.feature.videodetail.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syvonia.kulaidian.R;

public class VideoDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_fragment);

        // Skipped when state is being restored, because the fragment manager brings back the
        // previously added fragment.
        if (savedInstanceState == null) {
            Fragment fragment = (Fragment) ARouter.getInstance().build("/detail/video/fvideo").navigation();
            this.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }

    }

}
