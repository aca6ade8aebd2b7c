/*
 * Shows a test layout with two buttons, each opening a kuquan screen through ARouter by path with
 * one fixed string extra. ButterKnife.bind in onCreate attaches the click handlers, so it must run
 * after setContentView.
 */
package com.syvonia.kulaidian.feature.kuquan;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syvonia.kulaidian.R;

public class MainActivity extends AppCompatActivity {

    @OnClick(R.id.gotoKuquanMainPage)
    public void onGotoKuquanMainPage() {
        // The extra is sent as a String, so the receiving page has to read a String under the same
        // key.
        ARouter.getInstance()
                .build("/kuquan/grouphomepage")
                .withString("GROUP_ID", "553521362321276928")
                .navigation();
    }

    @OnClick(R.id.gotoKuquanListPage)
    public void onGotoKuquanListPage() {
        ARouter.getInstance()
                .build("/kuquan/list")
                .withString("userid", "888")
                .navigation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kuquan_test_activity_main);
        // Must follow setContentView, because binding looks up the button ids in the layout that
        // was just set.
        ButterKnife.bind(this);
    }
}
