/*
 * The fragment registered at /detail/video/fcall, which CallDetailActivity loads through ARouter.
 * It uses the main fragment layout, reports content type 0, and exposes its CallDetailData as the
 * detail object. Its refresh, loadMore and onDetailChanged callbacks do nothing.
 */
package com.syvonia.kulaidian.feature.videodetail.fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.base.fragment.BaseFragment;
import com.syvonia.kulaidian.feature.videodetail.contract.CallDetailContract;
import com.syvonia.kulaidian.feature.videodetail.presenter.CallDetailPresenter;

@Route(path = "/detail/video/fcall")
public class CallDetailMainFragment extends BaseFragment<CallDetailPresenter> implements CallDetailContract.CallDetailView {

    /**
     * Returned through getCallDetailData as the result of getDetailObject.
     */
    private CallDetailContract.CallDetailData callDetailData;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_fragment;
    }

    @Override
    public Object getDetailObject() {
        return getCallDetailData();
    }

    @Override
    public int getContentType() {
        return 0;
    }

    public CallDetailContract.CallDetailData getCallDetailData() {
        return callDetailData;
    }

    @Override
    public void refresh() {

    }

    @Override
    public void loadMore() {

    }

    @Override
    public void onDetailChanged(CallDetailContract.CallDetailData data) {
    }

}
