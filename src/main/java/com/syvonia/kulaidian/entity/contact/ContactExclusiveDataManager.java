/*
 * Keeps one process-wide, in-memory copy of the ring contact list and the multimedia list, loaded
 * by refresh from ContactDao and MultimediaDao. The getters return the live list objects. Edits
 * made through setContacts, setContactRing or deleteContactRing therefore show up in any reference
 * a caller already holds. refresh instead swaps in new list objects, so references taken before it
 * keep the old data.
 */
package com.syvonia.kulaidian.entity.contact;

import com.syvonia.kulaidian.db.dao.ContactDao;
import com.syvonia.kulaidian.db.dao.MultimediaDao;
import com.syvonia.kulaidian.entity.media.MultimediaInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理联系人和多媒体的列表
 */

public class ContactExclusiveDataManager {

    /**
     * volatile lets threads that skip the lock in getInstance see a fully constructed instance.
     */
    private static volatile ContactExclusiveDataManager mInstance;

    private List<ContactsEntity> contacts = new ArrayList<>();
    private List<MultimediaInfo> medias = new ArrayList<>();

    public static ContactExclusiveDataManager getInstance() {
        if (mInstance == null) {
            synchronized (ContactExclusiveDataManager.class) {
                // Checked again under the lock so that two threads which both saw null still
                // create only one instance.
                if (mInstance == null) {
                    mInstance = new ContactExclusiveDataManager();
                }
            }
        }
        return mInstance;
    }

    public void refresh() {
        List<ContactsEntity> contactsEntitiesList = ContactDao.getInstance().loadRingContacts();
        List<MultimediaInfo> media = MultimediaDao.getInstance().loadMultimediaList(null);
        // When either DAO returns null, the previous list is kept rather than cleared.
        if (contactsEntitiesList != null) {
            contacts = contactsEntitiesList;
        }
        if (media != null) {
            medias = media;
        }
    }

    public void setContacts(List<ContactsEntity> contactlist) {
        // A null or empty argument is ignored, so this method cannot empty the list. Contents are
        // copied into the existing list object, so earlier getContacts references see them.
        if (contactlist != null && contactlist.size() > 0) {
            contacts.clear();
            contacts.addAll(contactlist);
        }
    }

    public List<ContactsEntity> getContacts() {
        return contacts;
    }

    public List<MultimediaInfo> getMedias() {
        return medias;
    }

    public int getContactsSize() {
        return contacts.size();
    }

    public void setContactRing(int itemPosition, ContactsEntity contactsEntity) {
        if (contacts != null) {
            // Removing and then adding at the same index replaces the entry while keeping list
            // order. itemPosition must be a valid index into the current list.
            contacts.remove(itemPosition);
            contacts.add(itemPosition, contactsEntity);
            ContactDao.getInstance().saveRingContact(contactsEntity);
        }
    }

    public void deleteContactRing(int itemPosition, ContactsEntity contactsEntity) {
        if (contacts != null) {

            contacts.remove(itemPosition);
            // The database row is deleted by phone number, not by position, so the entity must
            // match the entry that was removed at itemPosition.
            ContactDao.getInstance().deleteRingContactByNumber(contactsEntity.getPhone_num());
        }
    }
}
