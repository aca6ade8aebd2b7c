package com.syvonia.kulaidian.activity.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syvonia.kulaidian.PhoneBook;
import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.TestBackend;
import com.syvonia.kulaidian.TestBackend.Reply;
import com.syvonia.kulaidian.TestSingletons;
import com.syvonia.kulaidian.activity.contactcall.ContactCallActivity;
import com.syvonia.kulaidian.db.dao.ContactDao;
import com.syvonia.kulaidian.db.dao.MultimediaDao;
import com.syvonia.kulaidian.entity.contact.ContactFriend;
import com.syvonia.kulaidian.entity.contact.ContactsEntity;
import com.syvonia.kulaidian.network.api.ContactApi;
import com.syvonia.kulaidian.plugin.videoplayer.CallVideoPlayer;
import com.syvonia.kulaidian.plugin.videoplayer.VideoPlayer;
import com.syvonia.kulaidian.service.accept.AcceptServiceTest;
import com.syvonia.kulaidian.storage.UserSessionManager;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The contacts screen and a contact's own call video. */
@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSingletons.reset(MultimediaDao.class, ContactDao.class, CallVideoPlayer.class, VideoPlayer.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_PHONE_STATE);
        PhoneBook.install();
    }

    private static String row(ListView list, int position, int id) {
        View view = list.getAdapter().getView(position, null, list);
        TextView text = view.findViewById(id);
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : null;
    }

    @Test
    public void listsCommonAndAllContactsUnderTheirLettersAndTapOpensTheCallSetting() {
        PhoneBook.contact(1, "Alice", "138 0013 8000", "A");
        PhoneBook.contact(2, "Bob", "+86 139 0013 9000", "B");
        PhoneBook.contact(3, "Amy", "137 0013 7000", "A");
        PhoneBook.call("Bob", "13900139000", 1);
        PhoneBook.call("Bob", "13900139000", 2);
        PhoneBook.call("Alice", "13800138000", 3);

        ContactActivity activity = Robolectric.buildActivity(ContactActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.act_contact_all_ry);
        ListAdapter adapter = TestBackend.await(list::getAdapter);

        RecyclerView common = list.findViewById(R.id.act_contact_common_ry);
        assertEquals(2, common.getAdapter().getItemCount());
        assertEquals(4, adapter.getCount()); // the header, then all contacts
        assertEquals("A", row(list, 1, R.id.item_contact_letter));
        assertEquals(null, row(list, 2, R.id.item_contact_letter));
        assertEquals("B", row(list, 3, R.id.item_contact_letter));
        assertEquals("Bob", row(list, 3, R.id.item_contact_name));
        assertEquals("139 0013 9000", row(list, 3, R.id.item_contact_number));

        activity.onLetterSelected(1, "B");
        assertEquals(3, list.getSelectedItemPosition());

        list.performItemClick(null, 3, 3);
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ContactCallActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("13900139000", started.<ContactsEntity>getParcelableExtra("contact").getPhone_num());
    }

    @Test
    public void settingAVideoSavesItForTheNumberReportsItAndTheNextCallShowsIt() throws Exception {
        TestBackend.signOut();
        TestBackend.login("13700000077");
        UserSessionManager.getInstance().setLoggedIn(); // as the login screen marks it
        AcceptServiceTest.video("v1", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactCallActivity.class)
                .putExtra("contact", new ContactsEntity("Alice", AcceptServiceTest.FRIEND));
        Activity activity = Robolectric.buildActivity(ContactCallActivity.class, intent).setup().get();
        assertEquals("138 0013 8000", ((TextView) activity.findViewById(R.id.activity_contact_call_sett_phoneNum)).getText().toString());

        activity.findViewById(R.id.activity_contact_call_sett_button).performClick();
        assertEquals("v1", ContactDao.getInstance().getMultimediaIdByNumber(AcceptServiceTest.FRIEND));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2300));
        assertTrue(activity.isFinishing());
        assertEquals(1, shadowOf(activity).getResultCode());

        // The report goes out on its own thread: the server's list shows it once it has arrived.
        ContactFriend friend = TestBackend.await(() -> {
            Reply<List<ContactFriend>> friends = new Reply<>();
            ContactApi.getInstance().loadContactFriends(1, friends);
            return friends.vdata().isEmpty() ? null : friends.vdata().get(0);
        });
        assertEquals("v1", friend.getVideo().get(0).getVt_mid());

        AcceptServiceTest.startAcceptService();
        AcceptServiceTest.call(TelephonyManager.CALL_STATE_RINGING, AcceptServiceTest.FRIEND);
        assertEquals(AcceptServiceTest.FRIEND, AcceptServiceTest.text(AcceptServiceTest.overlays().get(0), R.id.call_number));
        assertTrue(CallVideoPlayer.getInstance().isPlaying());
        AcceptServiceTest.call(TelephonyManager.CALL_STATE_IDLE, "");
    }
}
