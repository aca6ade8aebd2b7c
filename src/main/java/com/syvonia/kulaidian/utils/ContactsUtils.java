/*
 * Reads the device's call log and phone book through the content resolver and turns rows into
 * ContactsEntity objects, each with a number reduced to digits and a color drawn at random from a
 * fixed palette. getCallLogContacts folds repeated numbers into one entry and returns the entries
 * by call count, highest first. getPhoneBookContacts puts phone rows into buckets by the
 * provider's first-letter label. It orders each letter bucket with the byPinyin comparator and
 * then groupByInitial, and moves buckets that don't start with an ASCII letter to the end under
 * '#', ordered by sortByInitial. lookupNameByNumber and formatPhoneNumber each work on a single
 * number.
 */
package com.syvonia.kulaidian.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.bugly.crashreport.CrashReport;
import com.syvonia.kulaidian.entity.contact.ContactsEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * 通讯录工具类
 */
public class ContactsUtils {

    /**
     * Palette for randomColor; each entry goes through Color.parseColor, so each must be a valid
     * '#RRGGBB' string.
     */
    private static final String[] colors = {"#DC7A7A", "#DC8C7C", "#DDCD7B", "#D2B376",
            "#88D679", "#74D2AF", "#7BBCDC", "#7BABDB", "#9276D3", "#DF7C9C"};

    /**
     * 从通话记录获取联系人
     */
    public static List<ContactsEntity> getCallLogContacts(Context mContext) {
        // Keyed by the number after '+86' is removed but before other non-digits are stripped, so
        // '138-0000-0000' and '13800000000' become separate entries.
        Map<String, ContactsEntity> hashLogMap = new HashMap<>();

        String[] logProjection = {CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME};

        // Only rows with both a cached name and a number are read, newest first, so the first row
        // seen for a number supplies the name that is kept.
        Cursor logCursor = mContext.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                logProjection, "name is not null and number is not null", null, "date DESC");
        String number;
        if (logCursor != null) {
            try {
                // Matches every non-digit character; replacing the matches leaves only the digits.
                Pattern p = Pattern.compile("[^0-9]");
                while (logCursor.moveToNext()) {
                    number = logCursor.getString(logCursor.getColumnIndex(CallLog.Calls.NUMBER)).replace("+86", "");
                    ContactsEntity tempEntity = hashLogMap.get(number);
                    if (tempEntity != null) { // 已存在，更新通话次数
                        tempEntity.setCount(tempEntity.getCount() + 1);
                    } else if (number != null) {
                        int color = randomColor();

                        ContactsEntity contactsEntity = new ContactsEntity();
                        contactsEntity.setPhone_num(number);
                        contactsEntity.setName(logCursor.getString(logCursor
                                .getColumnIndex(CallLog.Calls.CACHED_NAME)));
                        // A row with a blank cached name is skipped before it reaches the map, so
                        // a later row for the same number can still create the entry.
                        if (contactsEntity.getName().trim().length() == 0) {
                            continue;
                        }
                        // The stored number keeps only digits, e.g. '138 0000-0000' becomes
                        // '13800000000', while the map key keeps the form read from the cursor.
                        contactsEntity.setPhone_num(p.matcher(contactsEntity.getPhone_num()).replaceAll("").trim());
                        contactsEntity.setCount(1);
                        contactsEntity.setColor(color);
                        hashLogMap.put(number, contactsEntity);
                    }
                }
            } catch (Exception e) {
                // A failure while reading ends the scan but keeps the entries gathered so far; it
                // is printed and also sent to the crash reporter.
                ThrowableExtension.printStackTrace(e);
                CrashReport.postCatchedException(e);
            } finally {
                // In finally, so the cursor is closed on normal exit and on failure alike.
                logCursor.close();
            }
        }

        Collection<ContactsEntity> entities = hashLogMap.values();
        //将Map集合中的value放入到List
        List<ContactsEntity> entryList = new ArrayList<>(entities.size());
        // HashMap values come in no defined order, and the stable sort keeps that order among
        // entries with equal counts.
        entryList.addAll(entities);

        //进行排序
        Collections.sort(entryList, (o1, o2) -> o2.getCount() - o1.getCount());
        return entryList;
    }

    /**
     * 查询通讯录联系人
     * phonebook_label：首字母分类
     * sort_key：名字排序
     * name_raw_contact_id：联系人ID，同一联系人使用相同颜色
     */
    public static List<ContactsEntity> getPhoneBookContacts(Context mContext) {
        List<ContactsEntity> contactsEntities = new ArrayList<>();

        // From API 21, the provider's phonebook_label column (the index letter) is both projected
        // and used for ordering; older versions use the primary sort key instead.
        String sortOrderKey = Build.VERSION.SDK_INT >= 21 ? "phonebook_label" : ContactsContract.Data.SORT_KEY_PRIMARY;
        // Phone rows with a display name and a number (data1), ordered by the sort column so that
        // rows with equal labels arrive together.
        Cursor cursor = mContext.getContentResolver()
                .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER,
                                sortOrderKey, "name_raw_contact_id"},
                        "display_name is not null and data1 is not null", null, sortOrderKey);

        // Insertion-ordered, so letter buckets keep the cursor's sorted order.
        Map<String, List<ContactsEntity>> mapEntities = new LinkedHashMap<>();
        // Maps name_raw_contact_id to the color first drawn for it, so all numbers of one contact
        // share a color.
        Map<Integer, Integer> colorContactsMap = new HashMap<>();
        // 处理联系人信息
        if (cursor != null) {
            Pattern p = Pattern.compile("[^0-9]");
            while (cursor.moveToNext()) {
                String disPlayName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                String mobileNo = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replace("+86", "");
                String sortKey = cursor.getString(cursor.getColumnIndex(sortOrderKey));
                mobileNo = p.matcher(mobileNo).replaceAll("").trim();

                // 每个联系人相同颜色
                int contactId = cursor.getInt(cursor
                        .getColumnIndex("name_raw_contact_id"));

                ContactsEntity mContactsEntity = new ContactsEntity();
                mContactsEntity.setName(disPlayName);
                mContactsEntity.setPhone_num(mobileNo);
                // The first character of the sort column becomes the bucket key, e.g. a label 'Z'
                // stays 'Z' and a key 'zhang' gives 'z'.
                mContactsEntity.setFirstLetter(sortKey.length() > 1 ? sortKey.substring(0, 1) : sortKey);

                mContactsEntity.setName_raw_contact_id(contactId);
                Integer cacheColor = colorContactsMap.get(contactId);
                if (cacheColor != null) {
                    mContactsEntity.setColor(cacheColor);
                } else {
                    int color = randomColor();
                    colorContactsMap.put(contactId, color);
                    cacheColor = color;
                    mContactsEntity.setColor(cacheColor);
                }

                // Blank names are skipped only after their color has been cached, so the color map
                // can also hold ids of rows that never reach the result.
                if (disPlayName == null || disPlayName.trim().length() == 0) {
                    continue;
                }

                String firstLetter = mContactsEntity.getFirstLetter();
                List<ContactsEntity> entities = mapEntities.get(firstLetter);
                if (entities == null) {
                    entities = new LinkedList<>();
                    mapEntities.put(firstLetter, entities);
                }

                // Duplicates are dropped only as far as ContactsEntity.equals judges two rows
                // equal.
                if (!entities.contains(mContactsEntity)) {
                    // 相同联系人只保留一次
                    entities.add(mContactsEntity);
                }
            }
            cursor.close();
        }
        // Walks the buckets in cursor order; letter buckets are appended at once, and the other
        // buckets are held back for the end.
        Iterator<Map.Entry<String, List<ContactsEntity>>> iterator = mapEntities.entrySet().iterator();

        //排序比较器
        Comparator<ContactsEntity> byPinyin = (left, right) -> {
            // Compares the PhoneUtils.toSortKey forms of the names. Keys of one character or fewer
            // tie with each other and sort after longer keys: with a short left key and a long
            // right key, the initial 1 stands, so left goes after right.
            int result = 1;

            String leftPinyin = PhoneUtils.toSortKey(left.getName());
            String rightPinyin = PhoneUtils.toSortKey(right.getName());

            if (leftPinyin.length() <= 1 && rightPinyin.length() <= 1) {
                result = 0;
            } else if (leftPinyin.length() > 1) {
                if (rightPinyin.length() <= 1) {
                    result = -1;
                } else {
                    // Only the second character is compared, ignoring case, and '#' sorts after
                    // any other character; e.g. second characters 'a' and '#' give -1, so the 'a'
                    // name comes first.
                    String a = leftPinyin.substring(1, 2);
                    String b = rightPinyin.substring(1, 2);
                    if (a.equals(b)) {
                        result = 0;
                    } else if (a.equals("#")) {
                        // 数字放在末尾
                        if (!b.equals("#")) {
                            result = 1;
                        } else {
                            result = a.compareToIgnoreCase(b);
                        }
                    } else if (!a.equals("#") && b.equals("#")) {
                        result = -1;
                    } else {
                        result = a.compareToIgnoreCase(b);
                    }
                }
            }
            return result;
        };

        // Collects entries from every bucket whose key does not start with an ASCII letter; they
        // are relabelled '#'.
        List<ContactsEntity> digitalEntity = new ArrayList<>();
        while (iterator.hasNext()) {
            Map.Entry<String, List<ContactsEntity>> entry = iterator.next();
            List<ContactsEntity> entityList = entry.getValue();
            boolean isLetterStart = isLetterStart(entry.getKey());
            if (!isLetterStart) {

                for (ContactsEntity entity : entityList) {
                    entity.setFirstLetter("#");
                    digitalEntity.add(entity);
                }
            } else {
                // 同一首字母内，按姓名的第二个字母排序
                Collections.sort(entityList, byPinyin);
                // groupByInitial splits the byPinyin-sorted list by second letter and sorts each
                // group again, so group order follows the sort just done.
                List<ContactsEntity> groupList = groupByInitial(entityList);
                contactsEntities.addAll(groupList);
            }
        }

        // 数字放在末尾
        if (digitalEntity.size() > 0) {

            //按姓名首字母排序
            sortByInitial(digitalEntity);

            // Non-letter entries come after every letter group, ordered by sortByInitial.
            contactsEntities.addAll(digitalEntity);
        }

        return contactsEntities;
    }

    /**
     * 是否字母类型
     */
    public static boolean isLetterStart(String firstLetter) {
        // Only ASCII letters count; an empty string, digits, '#' and other characters all give
        // false.
        boolean isLetterStart = false;
        if (firstLetter.length() == 0) {
            return isLetterStart;
        }
        char a = firstLetter.charAt(0);

        if ((a >= 'A' && a <= 'Z') || (a >= 'a' && a <= 'z')) {
            isLetterStart = true;
        }
        return isLetterStart;
    }

    /**
     * 按姓名的第二字母分组
     */
    public static List<ContactsEntity> groupByInitial(List<ContactsEntity> dataList) {
        LinkedList<ContactsEntity> groupedData = new LinkedList<>();

        // Groups are keyed by the uppercased second character of each name's PhoneUtils.toSortKey;
        // keys shorter than two characters share the '' group, and groups keep the order in which
        // their keys first appear.
        Map<String, LinkedList<ContactsEntity>> contactsMap = new LinkedHashMap<>();
        for (ContactsEntity contact : dataList) {
            String name = PhoneUtils.toSortKey(contact.getName());
            String key;
            if (name.length() < 2) {
                key = "";
            } else {
                key = name.substring(1, 2).toUpperCase();
            }

            LinkedList<ContactsEntity> contacts = contactsMap.get(key);
            if (contacts == null) {
                contacts = new LinkedList<>();
                contactsMap.put(key, contacts);
            }
            contacts.add(contact);
        }
        // Works on PhoneUtils.toCompareKey. Equal keys tie. If either key is shorter than two
        // characters, keys of equal length compare as strings and otherwise the longer key goes
        // first. Two longer keys compare only their second characters, ignoring case.
        Comparator<ContactsEntity> byInitial = (left, right) -> {
            int result = 1;

            String leftName = PhoneUtils.toCompareKey(left.getName());
            String rightName = PhoneUtils.toCompareKey(right.getName());
            if (leftName.equals(rightName)) {
                result = 0;
            } else {
                if (leftName.length() < 2 || rightName.length() < 2) {
                    if (leftName.length() == rightName.length()) {
                        result = leftName.compareTo(rightName);
                    } else if (leftName.length() > rightName.length()) {
                        result = -1;
                    } else {
                        result = 1;
                    }
                } else {
                    String a = leftName.substring(1, 2);
                    String b = rightName.substring(1, 2);
                    result = a.compareToIgnoreCase(b);
                }
            }
            return result;
        };
        // Each group is sorted on its own and then the groups are joined, so no entry moves across
        // groups.
        for (Map.Entry<String, LinkedList<ContactsEntity>> entry : contactsMap.entrySet()) {
            LinkedList<ContactsEntity> groupContacts = entry.getValue();
            Collections.sort(groupContacts, byInitial);
            groupedData.addAll(groupContacts);
        }
        return groupedData;
    }

    /**
     * 按首字母排序
     */
    public static void sortByInitial(List<ContactsEntity> dataList) {
        // Orders entries by the char value of the first character of PhoneUtils.toInitialKey only;
        // entries sharing that character keep their input order because Collections.sort is
        // stable.
        Collections.sort(dataList, (left, right) -> {
            int result = 0;

            String leftName = PhoneUtils.toInitialKey(left.getName());
            String rightName = PhoneUtils.toInitialKey(right.getName());

            char a = leftName.charAt(0);
            char b = rightName.charAt(0);
            if (a > b) {
                result = 1;
            } else if (a < b) {
                result = -1;
            }
            return result;
        });
    }

    /**
     * 根据电话获取姓名
     */
    public static String lookupNameByNumber(Context context, String phoneNumber) {
        // Empty input gives '未知'. Otherwise the result is a phone-book display name, or '陌生号码'
        // when no name is found.
        String name = "";

        if (TextUtils.isEmpty(phoneNumber)) {
            name = "未知";
        } else {
            char[] num = phoneNumber.toCharArray();

            String inputPhone;
            // Numbers longer than 11 characters are first matched exactly against data1. If that
            // finds nothing, only the last 11 characters are kept, e.g. '+8613800000000' becomes
            // '13800000000'.
            if (phoneNumber != null && phoneNumber.length() > 11) {
                Cursor cursor = context.getContentResolver()
                        .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "data1 = ?", new String[]{phoneNumber}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    cursor.close();
                } else {
                    if (cursor != null) {
                        cursor.close();
                    }
                    name = "";
                }

                if (name.equals("")) {
                    inputPhone = phoneNumber.substring(phoneNumber.length() - 11);
                } else {
                    inputPhone = phoneNumber;
                }
            } else {
                inputPhone = phoneNumber;
            }

            // Numbers of 11 or more characters become a LIKE pattern with '%' before each
            // character, so '13800000000' also matches stored forms such as '138 0000 0000'. With
            // no trailing '%', the stored number must end with the last digit. Shorter input is
            // used as the LIKE pattern unchanged.
            if (inputPhone != null && inputPhone.length() >= 11) {
                num = inputPhone.toCharArray();
                inputPhone = "";
                for (int i = 0; i < num.length; i++) {
                    inputPhone += "%" + num[i];
                }
            }

            // Runs even when the exact query found a name: a match here replaces that name, and
            // with no match the earlier name stays.
            final Cursor cursor = context.getContentResolver()
                    .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "data1 like ?", new String[]{inputPhone}, null);
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                cursor.close();
            } else if (cursor != null) {
                cursor.close();
            }
            if (TextUtils.isEmpty(name)) {
                name = "陌生号码";
            }
        }
        return name;
    }

    /**
     * For 11 or more characters, splits the number as 3, 4 and the rest, e.g. '13800001111' gives
     * '138 0000 1111'. For 7 to 10 characters, the last seven are split as 3 and 4 after the
     * leading part, e.g. '0101234567' gives '010 123 4567', while exactly 7 gives a leading space.
     * Shorter input is returned unchanged.
     */
    public static String formatPhoneNumber(String number) {
        StringBuffer sb = new StringBuffer();

        int len = number.length();
        if (len >= 11) {
            sb.append(number.substring(0, 3));
            sb.append(" ");
            sb.append(number.substring(3, 7));
            sb.append(" ");
            sb.append(number.substring(7, len));
        } else {
            if (len >= 7) {
                sb.append(number.substring(0, number.length() - 7));
                sb.append(" ");
                sb.append(number.substring(len - 7, len - 4));
                sb.append(" ");
                sb.append(number.substring(len - 4, len));
            } else {
                sb.append(number);
            }
        }
        return sb.toString();
    }

    /**
     * 生成随机颜色
     */
    private static int randomColor() {
        /** 随机生成颜色 */
        Random random = new Random();
        // Each call builds a new Random and picks one palette entry uniformly, returning it as an
        // ARGB int.
        int position = random.nextInt(colors.length);
        return Color.parseColor(colors[position]);
    }
}
