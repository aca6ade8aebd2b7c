/*
 * Contract for the contacts screen: the presenter builds the list adapter from a context and a
 * contact list, and the view only takes its presenter through BaseView; View2 adds nothing.
 */
package com.syvonia.kulaidian.contact;

import android.content.Context;

import com.syvonia.kulaidian.adapter.common.CommonAdapter;
import com.syvonia.kulaidian.base.mvp.BasePresenter;
import com.syvonia.kulaidian.base.mvp.BaseView;
import com.syvonia.kulaidian.entity.contact.ContactsEntity;

import java.util.List;

public interface ContactContract {

    interface Presenter extends BasePresenter {
        CommonAdapter<ContactsEntity> createAdapter(Context context, List<ContactsEntity> data);
    }

    interface View extends BaseView<Presenter> {
    }

    interface View2 extends View {
    }
}
