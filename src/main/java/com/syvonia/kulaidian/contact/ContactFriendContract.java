/*
 * Contract for the friend list: the presenter loads friends and adds one, and the view switches
 * among loading, list, empty and error states.
 */
package com.syvonia.kulaidian.contact;

import com.syvonia.kulaidian.base.mvp.BasePresenter;
import com.syvonia.kulaidian.base.mvp.BaseView;
import com.syvonia.kulaidian.entity.contact.ContactFriend;

import java.util.List;

public interface ContactFriendContract {

    interface Presenter extends BasePresenter {
        void loadFriends();

        void addFriend();
    }

    interface View extends BaseView<Presenter> {
        void showLoading();
        void showFriends(List<ContactFriend> friends);
        void showEmpty();
        void showError();
    }
}
