/*
 * A single address-book contact that Gson can map from JSON and Android can pass between
 * components as a Parcelable. Only name and phone_num carry Gson annotations. The other fields
 * (initial letter, raw contact id, showLetter flag, count, color, multimedia id) are set in code.
 * Equality depends on the phone number alone.
 */
package com.syvonia.kulaidian.entity.contact;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 通讯录联系人
 */
public class ContactsEntity implements Parcelable {
    /**
     * Android calls createFromParcel to rebuild an entity through the protected Parcel
     * constructor, and newArray to size typed arrays.
     */
    public static final Parcelable.Creator<ContactsEntity> CREATOR = new Parcelable.Creator<ContactsEntity>() {
        @Override
        public ContactsEntity createFromParcel(Parcel source) {
            return new ContactsEntity(source);
        }

        @Override
        public ContactsEntity[] newArray(int size) {
            return new ContactsEntity[size];
        }
    };
    @Expose
    @SerializedName("name")
    private String name;

    /**
     * Stored as phone_num but mapped to and from the JSON key "mobile".
     */
    @Expose
    @SerializedName("mobile")
    private String phone_num;

    private String firstLetter;

    // 联系人在系统中的唯一 ID号
    private int name_raw_contact_id;

    // 是否显示首字母
    private Boolean showLetter;

    private int count;

    private int color;


    // 媒体id
    private String multimediaId;

    public ContactsEntity() {
    }

    public ContactsEntity(String name, String phone_num) {
        this.name = name;
        this.phone_num = phone_num;
    }

    public ContactsEntity(String name, String phone_num, String firstLetter, int count, int color, Boolean isShow) {
        this.name = name;
        this.phone_num = phone_num;
        this.firstLetter = firstLetter;
        this.count = count;
        this.color = color;
        this.showLetter = isShow;
    }

    /**
     * Two entities are equal when their phone numbers match, whatever their names or other fields.
     * This makes List.remove(Object) and contains match contacts by number.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof ContactsEntity) {
            return (((ContactsEntity) o).getPhone_num().equals(this.getPhone_num()));
        }
        return false;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone_num() {
        return phone_num;
    }

    public void setPhone_num(String phone_num) {
        this.phone_num = phone_num;
    }

    public String getFirstLetter() {
        // Returns "" in place of null so callers can compare or display the letter without a null
        // check.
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

    public int getName_raw_contact_id() {
        return name_raw_contact_id;
    }

    public void setName_raw_contact_id(int name_raw_contact_id) {
        this.name_raw_contact_id = name_raw_contact_id;
    }

    @Override
    public String toString() {
        return "ContactsEntity{" +
                "name='" + name + '\'' +
                ", phone_num='" + phone_num + '\'' +
                ", firstLetter='" + firstLetter + '\'' +
                ", count=" + count +
                ", color=" + color +
                ", name_raw_contact_id=" + name_raw_contact_id +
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
        // The write order must match the read order in the Parcel constructor exactly. Reordering
        // either side shifts every later field.
        dest.writeString(this.name);
        dest.writeString(this.phone_num);
        dest.writeString(this.firstLetter);
        dest.writeInt(this.name_raw_contact_id);
        // writeValue is used for the Boolean wrapper so that a null showLetter survives the round
        // trip, which writeInt could not express.
        dest.writeValue(this.showLetter);
        dest.writeInt(this.count);
        dest.writeInt(this.color);
        dest.writeString(this.multimediaId);
    }

    protected ContactsEntity(Parcel in) {
        this.name = in.readString();
        this.phone_num = in.readString();
        this.firstLetter = in.readString();
        this.name_raw_contact_id = in.readInt();
        // readValue returns the boxed Boolean, or null if null was written, matching the
        // writeValue call in writeToParcel.
        this.showLetter = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.count = in.readInt();
        this.color = in.readInt();
        this.multimediaId = in.readString();
    }
}
