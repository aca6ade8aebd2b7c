/*
 * Base fragment that inflates its root view once and caches it, builds a presenter by reflection
 * from the subclass's generic type argument, binds views with ButterKnife and runs a one-time lazy
 * load. Android calls onCreateView and then onViewCreated, which binds the view, sets viewCreated
 * and calls initView and initData in that order. setUserVisibleHint drives lazyLoad, which also
 * waits for markUserVisible. onResume and onPause report page start and end to MobclickAgent under
 * the concrete class's simple name.
 */
package com.syvonia.kulaidian.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.umeng.analytics.MobclickAgent;
import com.syvonia.kulaidian.base.mvp.BasePresenter;
import com.syvonia.kulaidian.player.AbsHandlerFragment;

import java.lang.reflect.ParameterizedType;

public abstract class BasePlayFragment<P extends BasePresenter> extends AbsHandlerFragment {
    /**
     * Set once onLazyLoad has run and never reset, so even a recreated view does not load lazily
     * again.
     */
    protected boolean loaded;
    public Activity activity;
    private Unbinder unbinder;
    public Context context;
    public P presenter;
    public View rootView;
    /**
     * Set only by markUserVisible and never cleared; lazyLoad does nothing while it is false.
     */
    protected boolean userVisible2;
    /**
     * True from onViewCreated until onDestroyView.
     */
    protected boolean viewCreated;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, Bundle bundle) {
        // The view is inflated only the first time, so newPresenter also runs once per fragment
        // instance. Later calls hand back the same cached view.
        if (this.rootView == null) {
            // The layout id comes from getLayoutId by default, which returns 0, so a subclass must
            // override one of the two methods to give a real layout.
            int isKeyguardLocked = isKeyguardLocked();
            this.rootView = layoutInflater.inflate(isKeyguardLocked, viewGroup, false);
            newPresenter();
        }
        return this.rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The same cached rootView is bound again on each onViewCreated; onDestroyView unbinds it,
        // so bindings never outlive the view pass.
        this.unbinder = ButterKnife.bind(this, view);
        this.viewCreated = true;
        initView();
        initData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A visible hint alone does not load: lazyLoad also needs userVisible2 and a created view,
        // so a hint that arrives before onViewCreated has no effect.
        if (getUserVisibleHint()) {
            lazyLoad();
        } else {
            onInvisible();
        }
    }

    /**
     * Must be called before lazyLoad can ever run onLazyLoad, because setUserVisibleHint does not
     * set this flag.
     */
    public void markUserVisible() {
        this.userVisible2 = true;
    }

    // Runs onLazyLoad once, after the view exists and the fragment was marked visible.
    protected void lazyLoad() {
        if (this.userVisible2 && this.viewCreated && !this.loaded) {
            onLazyLoad();
            // Set only after onLazyLoad returns, so if it throws, loaded stays false and a later
            // call tries again.
            this.loaded = true;
        }
    }

    protected void onInvisible() {
    }

    protected void onLazyLoad() {
    }

    /**
     * The layout id; subclasses give it under this name or as getLayoutId.
     */
    public int isKeyguardLocked() {
        return getLayoutId();
    }

    public int getLayoutId() {
        return 0;
    }

    public abstract void initView();

    public abstract void initData();

    // Instantiates the presenter from the subclass's generic type argument.
    private void newPresenter() {
        try {
            // Takes the first type argument of the direct superclass, so a subclass declared with
            // type argument X gets a new X from its no-argument constructor. If that superclass is
            // not parameterized, or the argument is not a plain class, the cast fails, the
            // exception is caught and presenter stays null.
            this.presenter = (P) ((Class) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0]).newInstance();
        } catch (java.lang.InstantiationException e) {
        } catch (IllegalAccessException e2) {
        } catch (ClassCastException e3) {
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // activity is cleared again in onDetach; context is kept.
        this.activity = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is null if onViewCreated never ran for this instance.
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }
        this.viewCreated = false;
    }

    public boolean isActive() {
        return isAdded();
    }

    /**
     * The presenter, typed as Object.
     */
    public Object initPresenter() {
        return presenter;
    }

    public Activity getHostActivity() {
        return getActivity();
    }
}
