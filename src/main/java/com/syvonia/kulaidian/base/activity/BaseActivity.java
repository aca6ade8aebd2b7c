package com.syvonia.kulaidian.base.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.syvonia.uicomponents.call.util.StatusBarUtils;

/**
 * Base of the app's screens. It sets the layout that getLayoutId names (0: the subclass sets its
 * own), binds the ButterKnife views and pads the status view whenever a content view is set, and
 * runs initData once the screen is created.
 */
public abstract class BaseActivity extends BaseFragmentActivity {

    private boolean viewsBound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initData(savedInstanceState);
    }

    /**
     * The layout that onCreate sets, or 0 when the subclass sets its content view itself.
     */
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        bindViews();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        bindViews();
    }

    /**
     * Binds the views once, then lets the content draw under a transparent status bar with the
     * status view sized to it. Calling it again only pads again.
     */
    public void bindViews() {
        if (!viewsBound) {
            ButterKnife.bind(this);
            viewsBound = true;
        }
        applyImmersiveStatusBar();
    }

    public void bindView() {
        bindViews();
    }

    public void initViews() {
        bindViews();
    }

    public void initActivity() {
        applyImmersiveStatusBar();
    }

    public void initWindow() {
        applyImmersiveStatusBar();
    }

    public void setupStatusBar() {
        applyImmersiveStatusBar();
    }

    public void setStatusPadding() {
        applyImmersiveStatusBar();
    }

    public void initStatusPadding() {
        applyImmersiveStatusBar();
    }

    /**
     * Whether the content draws under a transparent status bar, which applyImmersiveStatusBar
     * sets from API 21.
     */
    public boolean isStatusBarTranslucent() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Dark status-bar icons for a light status bar when true, light icons when false.
     */
    public void setLightStatusBar(boolean light) {
        StatusBarUtils.setLightStatusBar(this, light);
    }

    /**
     * Whether accessibility services may read this screen's views.
     */
    public void showAccessibility(boolean show) {
        getWindow().getDecorView().setImportantForAccessibility(show
                ? View.IMPORTANT_FOR_ACCESSIBILITY_AUTO : View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
    }

    /**
     * Runs after onCreate, with the views bound, and once per screen.
     */
    protected void initData(Bundle savedInstanceState) {
        afterCreate(savedInstanceState);
    }

    protected void afterCreate(Bundle savedInstanceState) {
    }

    /**
     * The screen's presenter; subclasses give it under one of these names, each handing on to the
     * next.
     */
    public Object getPresenter() {
        return getBasePresenter();
    }

    public Object getBasePresenter() {
        return getPresenterObject();
    }

    public Object getPresenterObject() {
        return providePresenter();
    }

    public Object providePresenter() {
        return null;
    }
}
