/*
 * Parcelable contact record holding a name, phone number, index letter, raw contact id and display
 * fields. Identity rests only on the phone number: equals and hashCode ignore every other field,
 * so contacts with the same number collapse into one in hash sets and maps. writeToParcel and the
 * Parcel constructor must read and write the fields in the same order.
 */
package com.syvonia.call.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 联系人信息类
 */

public class ContactInfo implements Parcelable {
    private String name;
    private String phoneNum;
    private String firstLetter;
    private int rawContactId;
    /**
     * Boxed so it can be null; writeValue and readValue carry the null through the parcel.
     */
    private Boolean showLetter;
    private int count;
    private int color;
    private String multimediaId;
    /**
     * True unless set otherwise; the parcel carries it as a byte.
     */
    private boolean visible = true;

    public ContactInfo() {
    }

    /**
     * Reads in the exact order writeToParcel writes: name, phoneNum, firstLetter, rawContactId,
     * showLetter, count, color, visible, multimediaId. Moving a field on only one side shifts
     * every later read.
     */
    protected ContactInfo(Parcel in) {
        name = in.readString();
        phoneNum = in.readString();
        firstLetter = in.readString();
        rawContactId = in.readInt();
        // Passing Boolean's class loader lets readValue restore either a Boolean or null.
        showLetter = (Boolean) in.readValue(Boolean.class.getClassLoader());
        count = in.readInt();
        color = in.readInt();
        visible = in.readByte() != 0;
        multimediaId = in.readString();
    }

    public ContactInfo(String name, String phoneNum) {
        this.name = name;
        this.phoneNum = phoneNum;
    }

    /**
     * Leaves rawContactId at 0, multimediaId null and visible true.
     */
    public ContactInfo(String name, String phoneNum, String firstLetter, int count, int color, Boolean showLetter) {
        this.name = name;
        this.phoneNum = phoneNum;
        this.firstLetter = firstLetter;
        this.count = count;
        this.color = color;
        this.showLetter = showLetter;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ContactInfo)) {
            return false;
        }
        String other = ((ContactInfo) o).getPhoneNum();
        // Two contacts with number "123" but different names are equal, and two contacts with null
        // numbers are equal too.
        return getPhoneNum() == null ? other == null : getPhoneNum().equals(other);
    }

    @Override
    public int hashCode() {
        // Hashes the same field that equals compares, so equal contacts share a bucket; a null
        // number hashes to 0.
        return getPhoneNum() == null ? 0 : getPhoneNum().hashCode();
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getFirstLetter() {
        // Never returns null, although the field itself, and so toString, can hold null.
        return firstLetter == null ? "" : firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getMultimediaId() {
        return multimediaId;
    }

    public void setMultimediaId(String multimediaId) {
        this.multimediaId = multimediaId;
    }

    public Boolean getShowLetter() {
        return showLetter;
    }

    public void setShowLetter(Boolean showLetter) {
        this.showLetter = showLetter;
    }

    public int getRawContactId() {
        return rawContactId;
    }

    public void setRawContactId(int rawContactId) {
        this.rawContactId = rawContactId;
    }


    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public String toString() {
        // Prints every field except visible.
        return "ContactsEntity{" +
                "name='" + name + '\'' +
                ", phone_num='" + phoneNum + '\'' +
                ", firstLetter='" + firstLetter + '\'' +
                ", count=" + count +
                ", color=" + color +
                ", name_raw_contact_id=" + rawContactId +
                ", showLetter=" + showLetter +
                ", multimediaId='" + multimediaId + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(phoneNum);
        dest.writeString(firstLetter);
        dest.writeInt(rawContactId);
        dest.writeValue(showLetter);
        dest.writeInt(count);
        dest.writeInt(color);
        // Stored as 1 or 0, and the constructor's != 0 test restores the flag.
        dest.writeByte((byte) (visible ? 1 : 0));
        dest.writeString(multimediaId);
    }

    public static final Creator<ContactInfo> CREATOR = new Creator<ContactInfo>() {
        @Override
        public ContactInfo createFromParcel(Parcel in) {
            return new ContactInfo(in);
        }

        @Override
        public ContactInfo[] newArray(int size) {
            return new ContactInfo[size];
        }
    };


}
