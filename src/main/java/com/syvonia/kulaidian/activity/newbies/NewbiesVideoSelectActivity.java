/*
 * Shows a two-tab picker where a new user chooses a video or music for the call screen. Tabs and
 * pages come from a ViewPager of two NewbiesVideoSelectFragment pages, kept in step with a
 * MagicIndicator tab strip. The activity adds itself to ActivityStackManager so the success flow
 * on the preview screen can close it. A stroll button skips ahead to MainActivity, and the back
 * key must be pressed twice within 2000 ms to end the process.
 */
package com.syvonia.kulaidian.activity.newbies;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.syvonia.accessibility.manager.ActivityStackManager;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.activity.main.MainActivity;
import com.syvonia.kulaidian.adapter.common.CommonPagerAdapter;
import com.syvonia.kulaidian.base.activity.BaseActivity;
import com.syvonia.kulaidian.fragment.newbies.NewbiesVideoSelectFragment;
import com.syvonia.kulaidian.utils.ToastUtils;
import com.syvonia.kulaidian.utils.DensityUtils;
import com.syvonia.log.statistics.EventLogger;
import com.syvonia.uicomponents.call.utils.ShapeDrawables;
import com.syvonia.uicomponents.call.utils.StatusBarUtils;
import com.syvonia.uicomponents.call.indicator.abs.IPagerIndicator;
import com.syvonia.uicomponents.call.indicator.abs.IPagerTitleView;
import com.syvonia.uicomponents.call.indicator.LinePagerIndicator;
import com.syvonia.uicomponents.call.indicator.MagicIndicator;
import com.syvonia.uicomponents.call.indicator.NewbiePagerTitleView;
import com.syvonia.uicomponents.call.indicator.buildins.PagerAdapter2;
import com.syvonia.uicomponents.call.indicator.ViewPagerHelper;
import com.syvonia.uicomponents.call.indicator.buildins.CommonNavigator;

import java.util.ArrayList;
import java.util.List;

public class NewbiesVideoSelectActivity extends BaseActivity {
    /**
     * These fields are filled by NewbiesVideoSelectActivity_ViewBinding; onCreate uses them right
     * after setContentView, so binding has to be done by then.
     */
    @BindView(R.id.newbies_parent)
    ConstraintLayout parent;
    @BindView(R.id.newbies_select_video_set_layout)
    LinearLayout setTitleLayout;
    @BindView(R.id.newbies_select_video_subtitle)
    TextView subTitle;
    @BindView(R.id.newbies_select_video_indicator)
    MagicIndicator indicator;
    @BindView(R.id.newbies_select_video_viewpager)
    ViewPager viewPager;
    @BindView(R.id.newbies_select_video_stroll)
    TextView stroll;
    /**
     * "找视频" (find video) and "找音乐" (find music); the order must match the fragments list, where
     * index 0 is the video page and index 1 the music page.
     */
    private String[] tabTitles = new String[]{"找视频", "找音乐"};
    private List<NewbiesVideoSelectFragment> fragments = new ArrayList<>();

    /**
     * Starting at 0 means the first back press is always more than 2000 ms after it, so it only
     * shows the toast.
     */
    private long lastBackPressTime = 0;

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, so the context has to be an activity, as it is when the
     * play screen passes itself.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, NewbiesVideoSelectActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newbies_video_select);
        // Registration lets ActivityStackManager.finishAllActivities close this screen once a call
        // video has been set.
        ActivityStackManager.getInstance().addActivity(this);
        initStatusBar();
        // Vertical two-colour gradient for the whole screen; the title, subtitle and stroll views
        // below get their own rounded shapes.
        parent.setBackgroundDrawable(ShapeDrawables.createGradient(
                GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#CA41FF"), Color.parseColor("#4000FE")}));
        setTitleLayout.setBackgroundDrawable(ShapeDrawables.createRoundGradient(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{Color.parseColor("#FFE66F"), Color.parseColor("#23E3C6")}, 9, 0, 0));
        subTitle.setBackgroundDrawable(ShapeDrawables.createRoundGradient(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{Color.parseColor("#FFE66F"), Color.parseColor("#23E3C6")}, 9, 0, 0));
        stroll.setBackgroundDrawable(ShapeDrawables.createRoundRect(DensityUtils.dp2px(this, 20), DensityUtils.dp2px(this, 0.66f),
                Color.parseColor("#6652D5C1"), Color.TRANSPARENT));
        initIndicator();
        NewbiesVideoSelectFragment videoFragment = new NewbiesVideoSelectFragment();
        // Select type 2 is used for the video page and 1 for the music page; only the video page
        // is preloaded, as it is the page shown first.
        videoFragment.setSelectType(2);
        NewbiesVideoSelectFragment musicFragment = new NewbiesVideoSelectFragment();
        musicFragment.setSelectType(1);
        videoFragment.preload();
        fragments.add(videoFragment);
        fragments.add(musicFragment);
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null) {
            CommonPagerAdapter commonPagerAdapter = new CommonPagerAdapter(fragmentManager);
            commonPagerAdapter.setFragments(fragments);
            // The offscreen limit equals the page count, so the page not on screen is kept alive
            // while switching tabs.
            viewPager.setOffscreenPageLimit(fragments.size());
            viewPager.setAdapter(commonPagerAdapter);
        }
    }

    @Override
    public int getStatusPaddingId() {
        return R.id.status_padding;
    }

    @OnClick({R.id.newbies_select_video_stroll})
    protected void onBindClick(View view) {
        switch (view.getId()) {
            case R.id.newbies_select_video_stroll:
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                EventLogger.onEvent(this, "view_other");
                // MainActivity is started first and this screen finishes 200 ms later.
                new Handler().postDelayed(this::finish, 200);
                break;
            default:
                break;
        }
    }

    /**
     * The navigator's tab count comes from tabTitles, so tabTitles and fragments must keep the
     * same length. Tapping a tab moves the ViewPager, and ViewPagerHelper.bind makes swipes move
     * the indicator.
     */
    private void initIndicator() {
        indicator.setBackgroundColor(getResources().getColor(R.color.transparent));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new PagerAdapter2() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                NewbiePagerTitleView simplePagerTitleView = new NewbiePagerTitleView(context);
                simplePagerTitleView.setText(tabTitles[index]);
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setNormalColor(Color.parseColor("#CCFFFFFF"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#FFFFFF"));
                simplePagerTitleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(2);
                // Line size is given in dp and turned into pixels: 3 dp high, 14 dp wide, with 1.5
                // dp rounded corners.
                linePagerIndicator.setLineHeight(StatusBarUtils.dip2px(context, 3));
                linePagerIndicator.setLineWidth(StatusBarUtils.dip2px(context, 14));
                linePagerIndicator.setRoundRadius(StatusBarUtils.dip2px(context, 1.5f));
                linePagerIndicator.setColors(Color.parseColor("#FFFFFF"));
                return linePagerIndicator;
            }
        });
        indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicator, viewPager);
    }

    /**
     * Two back presses close the app. For example, a press at 10000 ms shows the toast and stores
     * 10000; a press at 11500 ms is 1500 ms later, within 2000, so it exits; a press at 13000 ms
     * is 3000 ms later and only shows the toast again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 是否触发按键为back键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 如果两次按键时间间隔大于2000毫秒，则不退出
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                // 更新lastBackPressTime
                lastBackPressTime = System.currentTimeMillis();
                // "再按一次退出应用" asks the user to press again to quit the app.
                ToastUtils.show("再按一次退出应用");
            } else {
                finish();
                // After finish, System.exit(0) ends the whole process, not only this activity.
                System.exit(0);
            }
            // 返回true
            return true;
        }
        // Every other key, and back key events that are not ACTION_DOWN, go to the default
        // handling.
        return super.onKeyDown(keyCode, event);
    }
}
