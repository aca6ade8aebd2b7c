package com.syvonia.kulaidian.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.umeng.analytics.MobclickAgent;
import com.syvonia.kulaidian.base.mvp.BasePresenter;
import com.syvonia.kulaidian.storage.SharedPrefsManager;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Description	: For Fragment
 */

public abstract class BaseFragment<P extends BasePresenter> extends Fragment {

    private Unbinder unbinder;
    public Activity activity;
    public View rootView;

    public P presenter;
    /**
     * The same presenter, under the other name that subclasses use.
     */
    public P mPresenter;

    protected boolean userVisible;

    public Context context;
    /**
     * The same context, under the other name that subclasses use.
     */
    public Context mContext;

    protected boolean dataLoaded;

    private boolean preloaded;

    protected SharedPrefsManager manager;

    protected SharedPrefsManager backupManager;

    /**
     * The hint is read back after super so userVisible matches what Fragment stored. onUserVisible
     * runs on every call with true, so onVisibleLoad can run many times for one fragment.
     * Subclasses that need a single load must guard it themselves.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            // 可见
            this.userVisible = true;
            onUserVisible();
        } else {
            this.userVisible = false;
            onUserInvisible();
        }
    }

    /**
     * 当fragment可见时触发
     */
    protected void onUserVisible() {
        onVisibleLoad();
    }

    protected void onVisibleLoad(){
        // 需要延迟加载的代码或着覆写此方法即可
        // A page shown before its view exists is loaded from onViewCreated.
        if (!isViewPrepared()) {
            return;
        }
        onVisible();
        loadOrRefresh();
    }

    /**
     * loadData runs the first time; every later showing refreshes instead.
     */
    private void loadOrRefresh() {
        if (!dataLoaded) {
            loadData();
            dataLoaded = true;
        } else {
            onRefreshData();
        }
    }

    /**
     * Loads the data as soon as the view exists, without waiting for the page to be shown.
     */
    public void preload() {
        preloaded = true;
    }

    public void prepare() {
        preload();
    }

    public void markAsChild() {
        preload();
    }

    /**
     * Runs each time the page is shown; onPageVisible is the same hook under another name.
     */
    protected void onVisible() {
        onPageVisible();
    }

    protected void onPageVisible() {
    }

    /**
     * The first load; pages give it as loadData or onVisibleToUser.
     */
    public void loadData() {
        onVisibleToUser();
    }

    public void onVisibleToUser() {
    }

    /**
     * The reload on a later showing; pages give it as onRefreshData or onFragmentVisible.
     */
    protected void onRefreshData() {
        onFragmentVisible();
    }

    protected void onFragmentVisible() {
    }

    /**
     * 当fragment不可见时触发
     */
    protected void onUserInvisible() {
        // 需要停止的操作
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across onDestroyView. A recreated view returns the same
        // rootView and skips inflation, the prefs manager and presenter creation.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            manager = SharedPrefsManager.getInstance(getAppContext());
            getPresenter();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens on every onViewCreated, even when rootView is reused, and onDestroyView
        // unbinds. initView and initData also run again each time.
        unbinder = ButterKnife.bind(this, view);
        initView();
        initData();
        if (getUserVisibleHint()) {
            onVisibleLoad();
        } else if (preloaded && !dataLoaded) {
            loadOrRefresh();
        }
    }

    /**
     * Returns false when the connectivity service is missing or there is no active network. It
     * checks isAvailable, not whether the network is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean isNetAvailable = false;
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        } else {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                isNetAvailable = true;
            }
        }
        return isNetAvailable;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.mContext = context;
        activity = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    /**
     * 获取Application上下文
     *
     * @return
     */
    public Context getAppContext() {
        // activity is set in onAttach and cleared in onDetach. When the fragment is not attached,
        // this returns null.
        if (activity == null) {
            return getActivity() == null ? null : getActivity().getApplicationContext();
        } else {
            return activity.getApplicationContext();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * True between onCreateView and onDestroyView, while the bound views exist.
     */
    public boolean isViewPrepared() {
        return getView() != null;
    }

    public boolean isPageVisible() {
        return userVisible;
    }

    /**
     * True while the fragment is added to an activity that is not finishing.
     */
    public boolean isAlive() {
        return isAdded() && !getActivity().isFinishing();
    }

    public boolean isFragmentAlive() {
        return isAlive();
    }

    public Activity getHostActivity() {
        return getActivity();
    }

    /**
     * The presenter, typed as Object; subclasses give it under one of these names, each handing on
     * to the next, down to the one made from the type argument.
     */
    public Object getPresenterObject() {
        return createPresenter();
    }

    public Object createPresenter() {
        return getFollowPresenter();
    }

    public Object getFollowPresenter() {
        return getPresenterModel();
    }

    public Object getPresenterModel() {
        return presenter;
    }

    /**
     * 获取布局文件ID
     *
     * @return
     */
    public abstract int getLayoutId();

    /**
     * 初始化View（子类也以 initViews 之名实现）
     */
    public void initView() {
        initViews();
    }

    public void initViews() {
    }

    /**
     * 初始化数据（子类也以 refreshData 之名实现）
     */
    public void initData() {
        refreshData();
    }

    public void refreshData() {
    }

    //获得presenter实例
    @SuppressWarnings("unchecked")
    private void getPresenter() {
        // Reads the first type argument of the direct superclass. This works only when the
        // concrete class extends BaseFragment<SomePresenter> directly and the presenter has an
        // accessible no-arg constructor. Otherwise presenter stays null.
        Type type = this.getClass().getGenericSuperclass();
        try {
            Class<?> entityClass = (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0];
            presenter = (P) entityClass.newInstance();
            mPresenter = presenter;
        } catch (java.lang.InstantiationException | IllegalAccessException | ClassCastException e) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name is the simple class name, so two classes with the same simple name report
        // as one page. onPageStart and onPageEnd are paired through onResume and onPause.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
