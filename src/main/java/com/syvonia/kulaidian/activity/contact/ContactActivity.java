package com.syvonia.kulaidian.activity.contact;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.activity.contactcall.ContactCallActivity;
import com.syvonia.kulaidian.adapter.common.CommonAdapter;
import com.syvonia.kulaidian.base.activity.BaseFragmentActivity;
import com.syvonia.kulaidian.contact.ContactContract;
import com.syvonia.kulaidian.entity.contact.ContactsEntity;
import com.syvonia.kulaidian.network.base.BaseResponse;
import com.syvonia.kulaidian.network.base.NetworkCallback;
import com.syvonia.kulaidian.presenter.contact.ContactsListPresenter;
import com.syvonia.kulaidian.storage.UserSessionManager;
import com.syvonia.uicomponents.call.sidebar.SideBar;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * 通讯录界面
 */
@RuntimePermissions
public class ContactActivity extends BaseFragmentActivity
        implements AdapterView.OnItemClickListener, CommonAdapter.ItemClickListener, ContactContract.View2 , SideBar.OnLetterSelectListener {


    @BindView(R.id.act_contact_all_ry)
    ListView actContactAllRy;
    @BindView(R.id.act_contact_all_sidebar)
    SideBar actContactAllSidebar;
    private ProgressDialog progressDialog;
    private ContactsListPresenter presenter;
    private CommonAdapter<ContactsEntity> commonAdapter;
    /**
     * this.contacts is passed to createContactAdapter once. After that it is refilled in place,
     * with notifyDataSetChanged on this wrapper, rather than replaced.
     */
    private com.zhy.adapter.abslistview.SingleLayoutAdapter<ContactsEntity> headerWrapper;
    private List<ContactsEntity> contacts;
    /**
     * Cache from letter to the index of the first contact with that first letter.
     */
    private Map<String, Integer> letterPositions;

    @Override
    public Object getPresenter() {
        return getPresenter2();
    }

    /**
     * Opened for result with request code 1. onActivityResult checks the same code.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ContactActivity.class);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.status_padding;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        applyImmersiveStatusBar();
        // Views must be bound before the permission request, because a held permission leads
        // straight to loadContacts and showContacts, which use the bound list.
        ButterKnife.bind(this);
        setupSideBar();
        letterPositions = new HashMap<>();
        ContactPermissionHelper.requestContactPermissions(this);
        setupListView();
    }

    private void setupListView() {
        actContactAllRy.setOnItemClickListener(this);
    }

    private void setupSideBar() {
        actContactAllSidebar.setOnStrSelectCallBack(this);
    }

    @OnClick({R.id.contact_back, R.id.header_contact_refrsh_button,})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.contact_back://返回
                finish();
                break;
            // Refresh shows a dialog that outside taps cannot dismiss, reloads the contacts and
            // redraws the list.
            case R.id.header_contact_refrsh_button://刷新
                //更新数据
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("正在加载中...");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                ContactsListPresenter presenter = getPresenter2();
                //重新获取通讯录数据
                presenter.loadContacts(this, contacts -> {
                    //隐藏进度框
                    progressDialog.dismiss();
                    showContacts(contacts);
                    //如果用户已经登录了就上传修改好的通讯录
                    if (UserSessionManager.getInstance().isLoggedIn()){
                        getPresenter2().uploadContacts(contacts, new NetworkCallback<Object>() {
                            @Override
                            public void onSuccess(BaseResponse<Object> data, String msg) {
                                //上传通讯录成功，发送通知
                                EventBus.getDefault().post(1);
                            }

                            @Override
                            public void onError(Throwable e) {
                            }
                        });
                    }
                });
                break;
        }
    }

    /**
     * Created lazily so every caller shares one presenter.
     */
    public ContactsListPresenter getPresenter2() {
        if (presenter == null) {
            presenter = new ContactsListPresenter();
        }
        return presenter;
    }

    /**
     * Deliberately empty: the presenter only comes from getPresenter2.
     */
    @Override
    public void setPresenter(ContactContract.Presenter presenter) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ContactPermissionHelper.handleRequestResult(this, requestCode, grantResults);
    }


    /**
     * contacts[0] holds the common contacts and contacts[1] all contacts. Null (permission
     * refused) shows both lists empty.
     */
    public void showContacts(Object[] contacts) {
        List<ContactsEntity> commonContacts = null;
        List<ContactsEntity> allContacts = null;

        if (contacts != null) {
            commonContacts = (List<ContactsEntity>) contacts[0];
            allContacts = (List<ContactsEntity>) contacts[1];
        } else {
            commonContacts = new ArrayList<>();
            allContacts = new ArrayList<>();
        }

        // The first call adopts the list. Later calls copy into the same instance that the wrapper
        // adapter was given.
        if (this.contacts == null) {
            this.contacts = allContacts;
        } else {
            this.contacts.clear();
            this.contacts.addAll(allContacts);
        }
        // Adapters and the header are built once. Later calls only refresh their data.
        if (commonAdapter == null && headerWrapper == null) {
            commonAdapter = getPresenter2().createAdapter(this, commonContacts);
            headerWrapper = getPresenter2().createContactAdapter(this, this.contacts);
            View header = getLayoutInflater().inflate(R.layout.header_act_contact_comm, null);
            RecyclerView actContactCommonRy = header.findViewById(R.id.act_contact_common_ry);
            actContactCommonRy.setLayoutManager(new LinearLayoutManager(this));
            // Keeps the header's inner list from scrolling on its own inside the ListView.
            actContactCommonRy.setNestedScrollingEnabled(false);
            actContactAllRy.addHeaderView(header);//设置头部
            commonAdapter.setOnItemClickListener(this);
            //设置常用联系人数据源
            actContactCommonRy.setAdapter(commonAdapter);
            //设置全部联系人数据源
            actContactAllRy.setAdapter(headerWrapper);
        } else {
            commonAdapter.getData().clear();
            commonAdapter.getData().addAll(commonContacts);
            commonAdapter.notifyDataSetChanged();
            headerWrapper.notifyDataSetChanged();
        }
    }


    /**
     * A letter is scanned linearly the first time and read from letterPositions afterwards. A
     * letter with no match scrolls nowhere and is not cached, so it is scanned again next time.
     */
    @Override
    public void onLetterSelected(int markerIndex, String letter) {
        if (contacts != null) {
            int size = contacts.size();
            //从HashMap里面取出对应字母的第一个位置
            Integer movePosition = letterPositions.get(letter);
            if (movePosition == null) {
                for (int i = 0; i < size; i++) {
                    if (letter.equalsIgnoreCase(contacts.get(i).getFirstLetter())) {
                        //第一个相等的就是该字母对应的位置
                        movePosition = i;
                        //把得到的结果放到HashMap中，以重复取用
                        letterPositions.put(letter, movePosition);
                        break;
                    }
                }
            }
            if (movePosition != null) {
                //列表有一个头部，位置需要加一
                actContactAllRy.setSelection(movePosition == 0 ? 0 : movePosition + 1);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // ListView positions count the header, so row 1 is contacts[0]. Tapping the header
            // gives index -1, and the exception is caught and printed.
            ContactsEntity data = contacts.get(position - 1);
            ContactCallActivity.start(this, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by ContactPermissionHelper once both permissions are held or granted.
     */
    @NeedsPermission({Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS})
    void loadContacts() {
        getPresenter2().loadCachedContacts(this, this::showContacts);
    }

    /**
     * Both refusal paths show empty lists instead of loading.
     */
    @OnPermissionDenied({Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS})
    void onContactsPermissionDenied() {
        showContacts(null);
    }

    @OnNeverAskAgain({Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS})
    void onContactsPermissionNeverAskAgain() {
        showContacts(null);
    }

    @Override
    public void onCommonItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
        // The common list has no header, so position indexes the adapter data directly.
        ContactsEntity contact = commonAdapter.getData().get(position);
        ContactCallActivity.start(this, contact);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 1 is sent by ContactCallActivity after a video is applied. It is passed on to
        // this screen's caller, and this screen closes too.
        if (requestCode == 1 && resultCode == 1) {
            setResult(1);
            finish();
        }
    }


}
