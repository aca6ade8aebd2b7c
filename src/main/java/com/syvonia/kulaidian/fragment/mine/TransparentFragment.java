/*
 * Fragment that only inflates the fragment_transparent layout; it sets up no views and loads no
 * data.
 */
package com.syvonia.kulaidian.fragment.mine;

import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.base.fragment.BaseFragment;

public class TransparentFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transparent;
    }

    @Override
    public void initViews(){}

    @Override
    public void refreshData(){}

}
