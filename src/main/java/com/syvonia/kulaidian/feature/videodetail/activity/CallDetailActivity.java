/*
 * Opens the call-detail screen: it sets the search result layout and, on first creation only, gets
 * the fragment routed at /detail/video/fcall through ARouter and adds it to fragment_container.
 */
package com.syvonia.kulaidian.feature.videodetail.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syvonia.kulaidian.R;

public class CallDetailActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result_main);

		// On recreation the fragment manager restores the earlier fragment, so adding another
		// would duplicate it.
		if (savedInstanceState == null) {
			Fragment fragment = (Fragment) ARouter.getInstance().build("/detail/video/fcall").navigation();
			this.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
		}
	}

}
