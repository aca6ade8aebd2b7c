package com.syvonia.kulaidian.db.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.syvonia.kulaidian.TestSingletons;
import com.syvonia.kulaidian.entity.contact.ContactsEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactDaoTest {

    @Before
    public void setUp() throws Exception {
        TestSingletons.reset(MultimediaDao.class, ContactDao.class);
    }

    private static ContactsEntity contact(String multimediaId) {
        ContactsEntity contact = new ContactsEntity("Ann", "13800000000");
        contact.setFirstLetter("A");
        contact.setMultimediaId(multimediaId);
        return contact;
    }

    @Test
    public void contactVideoIsFoundByNumber() {
        MultimediaDao.getInstance().saveMultimedia(MultimediaDaoTest.media("contact"));
        assertTrue(ContactDao.getInstance().saveRingContact(contact("contact")));

        // As AcceptService looks it up when the number rings.
        assertEquals("song contact", MultimediaDao.getInstance().loadMultimediaById(
                ContactDao.getInstance().getMultimediaIdByNumber("13800000000")).getSongName());
        assertNull(ContactDao.getInstance().getMultimediaIdByNumber("13900000000"));
    }

    @Test
    public void savingTheNumberAgainReplacesItsVideo() {
        ContactDao.getInstance().saveRingContact(contact("first"));
        ContactDao.getInstance().saveRingContact(contact("second"));

        assertEquals("second", ContactDao.getInstance().getMultimediaIdByNumber("13800000000"));
        assertEquals(1, ContactDao.getInstance().loadRingContacts().size());
    }
}
