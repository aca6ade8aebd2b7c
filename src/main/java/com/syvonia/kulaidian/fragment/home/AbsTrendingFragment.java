/*
 * Base for the two home chart tabs. It inflates a pull-to-refresh list, wires the swipe and
 * scroll-to-end gestures, and leaves the adapter, the data reset and the actual loading to
 * subclasses. The adapter is created once, in the first onResume, which also starts the first
 * load. Later loads come from a swipe (mode 1), from refresh() (mode 2) or from reaching the end
 * of the list (mode 3). Only the subclasses' load callbacks turn the spinner off again.
 */
package com.syvonia.kulaidian.fragment.home;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.utils.DensityUtils;
import com.syvonia.uicomponents.call.loadmore.EndlessRecyclerOnScrollListener;

public abstract class AbsTrendingFragment extends Fragment implements Refreshable {

    protected SwipeRefreshLayout refreshLayout;

    protected RecyclerView recyclerView;

    protected RecyclerView.Adapter adapter;

    /**
     * Bound to the Looper of the thread that constructs the fragment; used only to delay the load
     * in refresh().
     */
    private Handler handler = new Handler();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_trending, container, false);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        // The spinner starts 10 dp from the top and settles at 42 dp, converted to pixels for the
        // current screen.
        refreshLayout.setProgressViewOffset(false, DensityUtils.dpToPx(getContext(), 10.0f), DensityUtils.dpToPx(getContext(), 42.0f));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetData();
                // 1: pull-to-refresh
                loadData(1);
            }
        });

        // Fires when the list is scrolled near its end; mode 3 is also the mode of the very first
        // load in onResume.
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore(View view) {
                // 3: load more
                loadData(3);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The adapter outlives the view. It is built, and the first load started, only once per
        // fragment instance. When onCreateView runs again, the new RecyclerView starts without an
        // adapter and just gets the existing one back.
        if (adapter == null) {
            adapter = createAdapter();
            recyclerView.setAdapter(adapter);

            loadData(3);
        } else if (recyclerView.getAdapter() != adapter) {
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void refresh() {
        resetData();

        // Scrolls to the top and shows the spinner at once, but posts the load 500 ms later; the
        // subclass's load callback hides the spinner.
        recyclerView.scrollToPosition(0);
        refreshLayout.setRefreshing(true);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 2: programmatic refresh
                loadData(2);
            }
        }, 500);
    }

    @Override
    public void onVisibilityChanged(boolean visibility) {

    }

    /**
     * Called once per fragment instance, from the first onResume.
     */
    protected abstract RecyclerView.Adapter createAdapter();

    protected abstract void resetData();

    protected abstract void loadData(int loadMode);
}
