/*
 * Contract for the comment screen: the presenter builds the input's text watcher and the list
 * adapter, loads comments and sends replies or new comments for a content id, while the view shows
 * the list or errors and gives access to the hint, submit button and input reset.
 */
package com.syvonia.kulaidian.comment;

import android.content.Context;
import android.text.TextWatcher;

import com.syvonia.kulaidian.adapter.common.CommonAdapter;
import com.syvonia.kulaidian.base.mvp.BasePresenter;
import com.syvonia.kulaidian.base.mvp.BaseView;
import com.syvonia.kulaidian.entity.recommend.RecommendCommentEntity;
import com.syvonia.uicomponents.call.button.StateButton;

import java.util.List;

public interface CommentContract {

    interface Presenter extends BasePresenter {

        /**
         * setView takes View2, so a screen must implement View2 rather than only View to be handed
         * to the presenter.
         */
        void setView(View2 view);

        void setMaxLength(int i);

        TextWatcher createTextWatcher();

        CommonAdapter<RecommendCommentEntity.CommentListBean> createAdapter(List<RecommendCommentEntity.CommentListBean> commentListBeans);

        void loadComments();

        void replyComment(String contentId);

        void submitComment(String contentId);
    }

    interface View extends BaseView<Presenter> {
        void showComments(List<RecommendCommentEntity.CommentListBean> list);

        void showError(String s);

        Context getContext();

        void setInputHint(String s);

        StateButton getSubmitButton();

        void clearInput();
    }

    /**
     * View under the name that the screen and the presenter use.
     */
    interface View2 extends View {
    }
}
