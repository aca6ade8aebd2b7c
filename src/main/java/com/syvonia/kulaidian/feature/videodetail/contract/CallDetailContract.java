package com.syvonia.kulaidian.feature.videodetail.contract;

/**
 * The call detail page and the detail data it shows.
 */
public interface CallDetailContract {

    /**
     * The detail that the page shows.
     */
    interface CallDetailData {
    }

    interface CallDetailView {
        Object getDetailObject();

        int getContentType();

        void refresh();

        void loadMore();

        void onDetailChanged(CallDetailData data);
    }
}
