/*
 * Shows, in a single fragment container, the Fragment that ARouter resolves for the path
 * /kuquan/flist, while this screen itself answers to /kuquan/list.
 */
package com.syvonia.kulaidian.feature.kuquan.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.base.activity.BaseActivity;

/**
 * 承载路由 /kuquan/flist 对应的 Fragment
 */
@Route(path = "/kuquan/list")
public class GroupListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_fragment);

        // The cast assumes the /kuquan/flist route is registered as a support Fragment.
        Fragment fragment = (Fragment) ARouter
                .getInstance()
                .build("/kuquan/flist")
                .navigation();

        // The container id comes from activity_main_fragment, so setContentView must run first.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, fragment)
                .commit();
    }

    @Override
    public int getStatusPaddingId() {
        return R.id.status_padding;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}
}
