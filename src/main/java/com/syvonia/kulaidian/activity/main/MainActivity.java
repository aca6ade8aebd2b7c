/*
 * Hosts the app's main screen: four bottom tabs, each backed by a fragment in main_content, plus a
 * centre make button that opens a creation or login dialog. onCreate builds the tabs, then starts
 * the accept service, analytics, first-run guides, a profile refresh and a delayed upgrade check.
 * Tab clicks pass through updateTabSelection, which recolours icon and text, and showFragment,
 * which swaps fragments in one transaction. Indices 0 to 3 tie together tabViews, both icon arrays
 * and the four fragment fields. Each onStart asks MainActivityPermissions for the accept-service
 * permissions, and a "select" intent extra can switch tabs on resume.
 */
package com.syvonia.kulaidian.activity.main;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.syvonia.accessibility.activity.PermissionCheckActivity;
import com.syvonia.accessibility.util.MainHandler;
import com.syvonia.accessibility.util.PreferenceStore;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.activity.diy.LocalVideoListActivity;
import com.syvonia.kulaidian.activity.login.LoginActivity;
import com.syvonia.kulaidian.activity.music.MusicLocalSelectActivity;
import com.syvonia.kulaidian.base.activity.BaseFragmentActivity;
import com.syvonia.kulaidian.storage.KuCallPrefs;
import com.syvonia.kulaidian.storage.UserSessionManager;
import com.syvonia.kulaidian.entity.event.EventEntity;
import com.syvonia.kulaidian.entity.user.UserInfo;
import com.syvonia.kulaidian.entity.user.UserJson;
import com.syvonia.kulaidian.entity.user.UserJsonInfo;
import com.syvonia.kulaidian.fragment.CommunityFragment;
import com.syvonia.kulaidian.feature.kuquan.fragment.GroupFragment;
import com.syvonia.kulaidian.fragment.mine.NewMineFragment;
import com.syvonia.kulaidian.fragment.home.HomeFragment;
import com.syvonia.kulaidian.network.base.BaseResponse;
import com.syvonia.kulaidian.network.base.NetworkCallback;
import com.syvonia.kulaidian.network.api.UserApi;
import com.syvonia.kulaidian.network.media.FileUploadUtils;
import com.syvonia.kulaidian.ottoEvent.AppBus;
import com.syvonia.kulaidian.service.accept.AcceptService;
import com.syvonia.kulaidian.utils.ToastUtil;
import com.syvonia.uicomponents.call.dialog.HomeGuideDialog;
import com.syvonia.uicomponents.call.dialog.LoginTipDialog;
import com.syvonia.uicomponents.call.dialog.MakeMenuDialog;
import com.syvonia.uicomponents.call.button.HomeMakeButton;
import com.syvonia.uicomponents.call.popupwindow.HomeMakeGuideView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        this.initStatusBar();
        this.initTabs();
        // initAppServices must run after initTabs because its guide callbacks call
        // homeMakeGuideView, which initTabs looks up.
        this.initAppServices();
    }

    /**
     * Consumes a "select" extra once. The string is parsed as a tab index that must be a number
     * from 0 to 3, or parsing or the tabViews lookup throws; e.g. "2" highlights the third tab and
     * shows contactFragment. Clearing the intent afterwards makes getIntent return null on later
     * resumes, which the check at the top catches, so the switch is not repeated.
     */
    private void handleSelectExtra() {
        if (getIntent() == null) {
            return;
        }
        String str = getIntent().getStringExtra("select");
        if (str != null) {
            Integer integer = Integer.valueOf(str);
            updateTabSelection(integer, tabViews[integer]);
            showFragment(integer);
            setIntent(null);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent lets the onResume that follows read its "select" extra through
        // handleSelectExtra.
        setIntent(intent);
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.status_padding;
    }

    private FragmentManager fragmentManager;// fragment管理器
    private View tabViews[];// 底部导航菜单栏布局
    private HomeFragment homeFragment;// 首页界面
    private CommunityFragment communityFragment;//发现
    private GroupFragment contactFragment;// 酷圈界面
    private NewMineFragment mineFragment;//我的
    private HomeMakeButton homeMakeButton;//首页Tab按钮
    private HomeMakeGuideView homeMakeGuideView;//首页Tab按钮引导视图

    /**
     * Time in milliseconds of the last back press that showed the exit hint; starting at 0 makes
     * the first press always show the hint.
     */
    private long mLastBackPressTime = 0;// 退出程序计时

    /**
     * Indexed by tab position, matching tabViews and the titles in initTabs; selectedIcons holds
     * the highlighted variant at each same position.
     */
    private int normalIcons[] = new int[]{
            R.drawable.tuijian_grey,
            R.drawable.faxian_grey,
            R.drawable.kuquan_grey,
            R.drawable.wode_grey
    };
    private int selectedIcons[] = new int[]{
            R.drawable.tuijian_green,
            R.drawable.faxian_green,
            R.drawable.kuquan_green,
            R.drawable.wodea_green
    };

    /**
     * 首页的tab布局，初始化4个子页面
     */
    public void initTabs() {
        // 获取fragment管理容器
        fragmentManager = getSupportFragmentManager();
        // Fragments restored by the system are reused rather than added again.
        for (Fragment fragment : fragmentManager.getFragments()) {
            // Each restored fragment is assigned to its field by type, so hideAllFragments and
            // showFragment act on it instead of adding a second instance to the container.
            if (fragment instanceof HomeFragment) {
                homeFragment = (HomeFragment) fragment;
            } else if (fragment instanceof CommunityFragment) {
                communityFragment = (CommunityFragment) fragment;
            } else if (fragment instanceof GroupFragment) {
                contactFragment = (GroupFragment) fragment;
            } else if (fragment instanceof NewMineFragment) {
                mineFragment = (NewMineFragment) fragment;
            }
        }
        if (homeFragment == null) {
            // 添加首页
            homeFragment = new HomeFragment();
            // On a fresh start no other fragment exists yet, so home is added directly without
            // hiding anything.
            getSupportFragmentManager().beginTransaction().add(R.id.main_content, homeFragment).commit();//显示主页
        } else {
            // With a restored home fragment, showFragment(0) hides any other restored fragments
            // and shows home, matching the tab highlighted below.
            showFragment(0);
        }

        // 初始化页面底部的布局
        tabViews = new View[]{
                findViewById(R.id.fragment_home_tab_layout_item1),
                findViewById(R.id.fragment_home_tab_layout_item2),
                findViewById(R.id.fragment_home_tab_layout_item3),
                findViewById(R.id.fragment_home_tab_layout_item4)
        };

        // 每个底部tab的名称
        String titleName[] = {"推荐", "发现", "酷圈", "我的"};
        // 设置每个tab的名称
        for (int i = 0; i < tabViews.length; i++) {
            View view = tabViews[i];
            ((TextView) view.findViewById(R.id.fragment_home_tab_layout_item_txt)).setText(titleName[i]);
            ((ImageView) view.findViewById(R.id.fragment_home_tab_layout_item_icon)).setImageResource(normalIcons[i]);
            // All four tabs share onClick, which tells them apart by view id.
            view.setOnClickListener(this);
        }
        // 默认第一个子fragment被选择
        updateTabSelection(0, tabViews[0]);

        //Tab 中间的“+”按钮
        homeMakeButton = ((HomeMakeButton) findViewById(R.id.fragment_home_tab_make));
        homeMakeButton.setOnClickListener(this);
        homeMakeGuideView = ((HomeMakeGuideView) findViewById(R.id.main_make_guide));
    }

    private void initAppServices() {
        //启动服务
        AcceptService.start(getApplicationContext());

        // 开启umeng的日志开关
        UMConfigure.setLogEnabled(true);
        // 设置全局禁用Fragment页面自动统计
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);

        // While the service first-start flag is unset the guide dialog is shown. Both buttons
        // dismiss it, show the make-button guide and mark the home guide as shown, but only onSkip
        // sets the first-start flag here.
        if (!PreferenceStore.isServiceFirstStart(this)) {
            final HomeGuideDialog.Builder builder = new HomeGuideDialog.Builder(this);
            final HomeGuideDialog homeGuideDialog = builder.build();
            builder.setOnHomeGuideListener(new HomeGuideDialog.OnHomeGuideListener() {
                @Override
                public void onOpenPermission() {
                    PermissionCheckActivity.start(MainActivity.this);
                    homeGuideDialog.dismiss();
                    homeMakeGuideView.show();
                    KuCallPrefs.setHomeGuideShown();
                }

                @Override
                public void onSkip() {
                    PreferenceStore.markServiceFirstStarted(MainActivity.this);
                    homeGuideDialog.dismiss();
                    homeMakeGuideView.show();
                    KuCallPrefs.setHomeGuideShown();
                }
            });
            homeGuideDialog.show();
        } else if (!KuCallPrefs.isHomeGuideShown()) {
            //显示首页制作GuideView
            homeMakeGuideView.show();
            KuCallPrefs.setHomeGuideShown();
        }

        //后台获取用户数据
        if (UserSessionManager.getInstance().isLoggedIn()) {
            fetchUserInfo();
        }

        // 升级更新弹窗
        MainHandler.getHandler().postDelayed(() -> {
            UpgradeInfo upgradeInfo = Beta.getUpgradeInfo();
            if (upgradeInfo == null || !FileUploadUtils.isNetworkAvailable()) {
                EventEntity entity = new EventEntity();
                entity.setCode(1);
                EventBus.getDefault().post(entity);
            } else {
                if (upgradeInfo.upgradeType == 2) {
                    Beta.checkUpgrade(false, false);
                }
            }
        },1000);
    }

    // 隐藏所有fragment
    private void hideAllFragments(FragmentTransaction transaction) {
        // Fragments are created lazily, so only those that already exist are hidden; null fields
        // are skipped.
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (communityFragment != null) {
            transaction.hide(communityFragment);
        }
        if (contactFragment != null) {
            transaction.hide(contactFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
    }

    /**
     * Sends an empty parameter map; on success the returned user's fields are copied into a new
     * UserInfo and handed to UserSessionManager.saveUser. onError does nothing, so a failed
     * request leaves the stored user untouched.
     */
    private void fetchUserInfo() {
        HashMap<String, Object> params = new HashMap<>();
        UserApi.getInstance().fetchUser(params, new NetworkCallback<UserJson>() {
            @Override
            public void onSuccess(BaseResponse<UserJson> response, String msg) {
                UserJsonInfo userJsonInfo = response.vdata.user;
                UserInfo userInfo = new UserInfo();
                userInfo.setId(userJsonInfo.getU_mid());
                userInfo.setPhone(userJsonInfo.getU_login_mobile());
                userInfo.setNickname(userJsonInfo.getU_nickname());
                userInfo.setSex(userJsonInfo.getU_gender());
                userInfo.setAge(userJsonInfo.getU_birth());
                userInfo.setHeadPortraitUrl(userJsonInfo.getAvatar_url());
                UserSessionManager.getInstance().saveUser(userInfo);
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Registered on every start and unregistered in onStop, so the bus subscription follows
        // the visible period. The permission request below also runs on every start and starts the
        // accept service at once when all permissions are already held.
        AppBus.getInstance().register(this);
        //所有权限申请
        MainActivityPermissions.requestAcceptPermissions(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppBus.getInstance().register(this);
        handleSelectExtra();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        AppBus.getInstance().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 1:
                super.onActivityResult(requestCode, resultCode, data);
                break;
            case 2:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper starts the accept service only when the request code matches its own and
        // every permission in the result was granted.
        MainActivityPermissions.handlePermissionResult(this, requestCode, grantResults);
    }

    /**
     * This list matches PERMISSIONS in MainActivityPermissions; the helper calls this method only
     * once all four are held, either directly from onStart or after the request result.
     */
    @NeedsPermission({
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_PHONE_STATE
    })
    public void startAcceptService() {
        AcceptService.startInForeground(this.getApplicationContext());
    }

    // 首页的4个子模块的切换处理
    public void showFragment(int index) {
        // Every call hides each existing fragment, then either creates and adds the chosen one on
        // its first visit or shows it, all in one commit so one fragment is visible. E.g. the
        // first tap on tab 1 creates CommunityFragment, and later taps just show it. An index
        // outside 0 to 3 only hides.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideAllFragments(transaction);// 先隐藏所有的Fragment，用于单Fragment的模式切换
        switch (index) {
            case 0:
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.main_content, homeFragment);
                } else {
                    transaction.show(homeFragment);
                }
                break;
            case 1:
                if (communityFragment == null) {
                    communityFragment = new CommunityFragment();
                    transaction.add(R.id.main_content, communityFragment);
                } else {
                    transaction.show(communityFragment);
                }
                break;
            case 2:
                if (contactFragment == null) {
                    contactFragment = new GroupFragment();
                    transaction.add(R.id.main_content, contactFragment);
                } else {
                    transaction.show(contactFragment);
                }
                break;
            case 3:
                if (mineFragment == null) {
                    mineFragment = new NewMineFragment();
                    transaction.add(R.id.main_content, mineFragment);
                } else {
                    transaction.show(mineFragment);
                }
                break;
        }
        transaction.commit();// 提交事务
    }

    // 首页底部导航的点击处理
    @Override
    public void onClick(View v) {
        // Tab ids map to indices 0, 1, 2, 3 in tabViews order; the make button has no index and
        // opens the menu without changing the selected tab.
        switch (v.getId()) {
            case R.id.fragment_home_tab_layout_item1:
                //点击tab1,显示首页
                updateTabSelection(0, v);
                showFragment(0);
                break;
            case R.id.fragment_home_tab_layout_item2:
                //点击tab2,显示发现页
                updateTabSelection(1, v);
                showFragment(1);
                break;
            case R.id.fragment_home_tab_make:
                //点击中间按钮，显示选择弹出框
                showAddMenu();
                break;
            case R.id.fragment_home_tab_layout_item3:
                //点击tab3,显示通信录
                updateTabSelection(2, v);
                showFragment(2);
                break;
            case R.id.fragment_home_tab_layout_item4:
                //点击tab4,显示个人中心
                updateTabSelection(3, v);
                showFragment(3);
                break;
        }
    }

    /**
     * -1 means no tab has been highlighted yet, so the first updateTabSelection has no previous
     * tab to reset.
     */
    private int selectedTab = -1;

    /**
     * 更新底部导航栏的选中状态
     *
     * @param clickIndex 下标
     * @param clickView  按钮
     */
    private void updateTabSelection(int clickIndex, View clickView) {
        // Re-selecting the current tab returns early. E.g. from selectedTab 0, a click on tab 2
        // gives tab 2 its green icon and colorPrimary text, resets tab 0 to its grey icon and
        // #67686B text, then stores 2.
        if (selectedTab == clickIndex) {
            return;
        }
        ImageView clickItemIcon = clickView.findViewById(R.id.fragment_home_tab_layout_item_icon);
        TextView clickItemText = clickView.findViewById(R.id.fragment_home_tab_layout_item_txt);
        clickItemIcon.setImageResource(selectedIcons[clickIndex]);
        clickItemText.setTextColor(getResources().getColor(R.color.colorPrimary));
        if (selectedTab != -1) {
            ((ImageView) tabViews[selectedTab].findViewById(R.id.fragment_home_tab_layout_item_icon)).setImageResource(normalIcons[selectedTab]);
            ((TextView) tabViews[selectedTab].findViewById(R.id.fragment_home_tab_layout_item_txt)).setTextColor(Color.parseColor("#67686B"));
        }
        selectedTab = clickIndex;
    }

    // 显示底部的制作菜单弹框
    private void showAddMenu() {
        // Logged-in users get the make menu, others a login prompt. The make button and guide view
        // are hidden at the end of this method, and every dialog button plus the dismiss listener
        // calls homeMakeButton.show, so the button comes back however the dialog closes.
        if (UserSessionManager.getInstance().isLoggedIn()) {
            Dialog dialog = new MakeMenuDialog.Builder(this)
                    .setVideoClickListener(v -> {
                        //制作视频
                        homeMakeButton.show();
                        LocalVideoListActivity.start(MainActivity.this);
                        MobclickAgent.onEvent(this, "bottom_add_video");
                    })
                    .setAudioClickListener(v -> {
                        //制作音频
                        homeMakeButton.show();
                        MusicLocalSelectActivity.start(MainActivity.this);
                        MobclickAgent.onEvent(this, "bottom_add_audio");
                    })
                    .setCancelClickListener(v -> {
                        //取消
                        homeMakeButton.show();

                    })
                    .build();
            dialog.setOnDismissListener(dialog1 -> homeMakeButton.show());
            dialog.show();
        } else {
            Dialog dialog = new LoginTipDialog.Builder(this)
                    .setLoginClickListener(v -> {
                        //登录或注册
                        homeMakeButton.show();
                        // Login is opened for a result with request code 0.
                        startActivityForResult(new Intent(this, LoginActivity.class), 0);
                    })
                    .setCancelClickListener(v -> {
                        //暂时不用
                        homeMakeButton.show();
                    })
                    .build();
            dialog.setOnDismissListener(dialog12 -> homeMakeButton.show());
            dialog.show();
        }
        homeMakeButton.hide();
        homeMakeGuideView.hide();
        // The "bottom_add" event is counted on every open of either dialog.
        MobclickAgent.onEvent(this, "bottom_add");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Double-press exit: a press more than 2000 ms after the recorded time only stores the
        // time and shows the hint. E.g. presses at 10000 and 11500 differ by 1500, so the second
        // one finishes the activity and ends the process.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - mLastBackPressTime > 2000) {
                mLastBackPressTime = System.currentTimeMillis();
                ToastUtil.showToast("再按一次退出应用");
            } else {
                finish();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
