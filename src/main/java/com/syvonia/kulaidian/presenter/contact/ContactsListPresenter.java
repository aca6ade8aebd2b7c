package com.syvonia.kulaidian.presenter.contact;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.adapter.common.CommonAdapter;
import com.syvonia.kulaidian.contact.ContactContract;
import com.syvonia.kulaidian.db.dao.ContactDao;
import com.syvonia.kulaidian.entity.contact.ContactsEntity;
import com.syvonia.kulaidian.network.api.ContactApi;
import com.syvonia.kulaidian.network.base.NetworkCallback;
import com.syvonia.kulaidian.utils.ContactsUtils;
import com.zhy.adapter.abslistview.SingleLayoutAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

/**
 * 通讯录：常用联系人（通话记录）和全部联系人，读自手机并缓存在数据库。
 * Results are handed back as {common, all} on the main thread.
 */
public class ContactsListPresenter implements ContactContract.Presenter {

    public interface ContactsCallback {
        void onContacts(Object[] contacts);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void start() {
    }

    /**
     * The contacts saved by the last load; the phone is read when none are saved yet.
     */
    public void loadCachedContacts(Context context, ContactsCallback callback) {
        Context appContext = context.getApplicationContext();
        new Thread(() -> {
            List<ContactsEntity> common = ContactDao.getInstance().loadOftenContacts();
            List<ContactsEntity> all = ContactDao.getInstance().loadAllContacts();
            if (all.isEmpty()) {
                readPhone(appContext, callback);
            } else {
                mainHandler.post(() -> callback.onContacts(new Object[]{common, all}));
            }
        }).start();
    }

    /**
     * Reads the call log and the phone book again and saves them.
     */
    public void loadContacts(Context context, ContactsCallback callback) {
        Context appContext = context.getApplicationContext();
        new Thread(() -> readPhone(appContext, callback)).start();
    }

    private void readPhone(Context context, ContactsCallback callback) {
        List<ContactsEntity> common = ContactsUtils.getCallLogContacts(context);
        List<ContactsEntity> all = ContactsUtils.getPhoneBookContacts(context);
        ContactDao.getInstance().saveOftenContacts(common);
        ContactDao.getInstance().saveAllContacts(all);
        mainHandler.post(() -> callback.onContacts(new Object[]{common, all}));
    }

    /**
     * Sends all contacts (name and mobile) to the user's address book on the server.
     */
    public void uploadContacts(Object[] contacts, NetworkCallback<Object> callback) {
        String json = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(contacts[1]);
        ContactApi.getInstance().postJsonBody(json, callback);
    }

    /**
     * The common contacts, in a RecyclerView.
     */
    @Override
    public CommonAdapter<ContactsEntity> createAdapter(Context context, List<ContactsEntity> data) {
        return new CommonAdapter<ContactsEntity>(context, R.layout.item_contact, data) {
            @Override
            protected void convert(ViewHodler holder, ContactsEntity contact, int position) {
                holder.setVisible(R.id.item_contact_letter, false);
                bind(holder.getView(R.id.item_contact_portrait), holder.getView(R.id.item_contact_name),
                        holder.getView(R.id.item_contact_number), contact);
            }
        };
    }

    /**
     * All contacts, in the ListView, with a letter over the first contact of each letter.
     */
    public SingleLayoutAdapter<ContactsEntity> createContactAdapter(Context context, List<ContactsEntity> data) {
        return new SingleLayoutAdapter<ContactsEntity>(context, R.layout.item_contact, data) {
            @Override
            protected void convert(ViewHolder holder, ContactsEntity contact, int position) {
                String letter = contact.getFirstLetter();
                holder.setText(R.id.item_contact_letter, letter);
                holder.setVisible(R.id.item_contact_letter, position == 0 || !letter.equals(data.get(position - 1).getFirstLetter()));
                bind(holder.getView(R.id.item_contact_portrait), holder.getView(R.id.item_contact_name),
                        holder.getView(R.id.item_contact_number), contact);
            }
        };
    }

    private static void bind(TextView portrait, TextView name, TextView number, ContactsEntity contact) {
        portrait.setText(TextUtils.isEmpty(contact.getName()) ? "" : contact.getName().substring(0, 1));
        portrait.setBackgroundColor(contact.getColor());
        name.setText(contact.getName());
        number.setText(ContactsUtils.formatPhoneNumber(contact.getPhone_num()));
    }
}
