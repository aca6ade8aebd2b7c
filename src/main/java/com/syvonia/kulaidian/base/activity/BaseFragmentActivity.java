/*
 * Base for the app's fragment screens: onCreate drops the title bar and fetches the preference
 * stores, resume and pause report page start and end to the analytics agent, and onDestroy clears
 * the shared handler. Subclasses name a status bar spacer through a chain of id hooks that
 * applyImmersiveStatusBar reads, and activity results go to every attached fragment and,
 * recursively, to their children.
 */
package com.syvonia.kulaidian.base.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;
import com.syvonia.kulaidian.storage.SharedPrefsManager;
import com.syvonia.kulaidian.utils.Logger;
import com.syvonia.kulaidian.utils.NetworkUtils;

import java.util.List;

public abstract class BaseFragmentActivity extends FragmentActivity {

    private String _TAG = "MyBaseFragmentActivity";

    protected SharedPrefsManager dataStore;
    protected SharedPrefsManager imageStore;
    protected int pageIndex;
    protected int pageSize;

    /**
     * A main-thread handler, under each name that subclasses use; its messages go with the screen.
     */
    protected Handler handler = new Handler();
    protected Handler mHandler = handler;
    protected Handler mainHandler = handler;

    /**
     * Id of the view whose height is set to the status bar height, or 0 for none
     *
     * @return status bar view id
     */
    public int getStatusBarViewId() {
        return getStatusPaddingId();
    }

    /**
     * Other names that subclasses give the same hook; each hands on to the next, down to 0.
     */
    public int getStatusPaddingId() {
        return getStatusPaddingViewId();
    }

    public int getStatusPaddingViewId() {
        return getStatusViewId();
    }

    /**
     * End of the id chain: a subclass that overrides any link supplies its id there, and 0 makes
     * applyImmersiveStatusBar leave every view alone.
     */
    public int getStatusViewId() {
        return 0;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested here, before a subclass calls setContentView after super.onCreate, because a
        // window feature cannot be requested once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);


        // Both fields come from getInstance with the application context and stay null until
        // onCreate has run.
        dataStore = SharedPrefsManager.getInstance(this.getApplicationContext());
        imageStore = SharedPrefsManager.getInstance(this.getApplicationContext());
    }

    public void applyImmersiveStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // Uses findViewById, so call it after setContentView with an id that is in that
            // layout, as the result is not null-checked; below API 21 nothing changes.
            if (getStatusBarViewId() != 0) {
                (findViewById(getStatusBarViewId())).getLayoutParams().height = NetworkUtils.getStatusBarHeight(this);
            }
        }
    }

    public void initStatusBar() {
        applyImmersiveStatusBar();
    }

    public void setupStatusPadding() {
        applyImmersiveStatusBar();
    }

    /**
     * 检测网络是否可用
     * @param context 上下文对象
     * @return 网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conn == null)
            return false;
        NetworkInfo networkinfo = conn.getActiveNetworkInfo();
        if (networkinfo == null || !networkinfo.isAvailable())
            return false;
        return true;
    }

    @Override
    protected void onActivityResult(int index, int resultCode, Intent data) {
        super.onActivityResult(index, resultCode, data);

        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> topFragments = fragmentManager.getFragments();
        // getFragments may return null, hence the check in the loop condition; each fragment gets
        // the result whatever its request code, so it must check the code itself.
        for(int nIndex=0; topFragments != null && nIndex<topFragments.size(); nIndex++) {
            Fragment fragment = topFragments.get(nIndex);
            if (fragment != null) {
                dispatchActivityResult(fragment, index, resultCode, data);
            }
            else {
                // Null slots are logged with the request code in hex, e.g. 65537 is written as
                // 0x10001.
                Logger.warn(_TAG, "Activity result no fragment exists for index: 0x" + Integer.toHexString(index));
            }
        }
    }

    private void dispatchActivityResult(Fragment fragment, int index, int resultCode, Intent data) {
        fragment.onActivityResult(index, resultCode, data);

        Logger.error(_TAG, "MyBaseFragmentActivity");

        // Recursing through each child fragment manager lets nested fragments at any depth receive
        // the result too.
        List<Fragment> fragments = fragment.getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment innerFragment : fragments) {
                if (innerFragment != null) {
                    dispatchActivityResult(innerFragment, index, resultCode, data);
                }
            }
        }
        if(fragments == null) {
            Logger.error(_TAG, "MyBaseFragmentActivity1111");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mHandler and mainHandler point to this same handler, so this drops work posted under all
        // three names once the screen is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Start and end use the same simple class name, so each resume is paired with the pause
        // that follows it.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());  //手动统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }
}
