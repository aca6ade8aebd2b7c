package com.syvonia.kulaidian.entity.media;

import android.os.Parcel;

import com.syvonia.call.bean.MediaInfo;

/**
 * 多媒体: the app's name for {@link MediaInfo}; the contact shown on a call is its callName/callNumber.
 */
public class MultimediaInfo extends MediaInfo {

    public MultimediaInfo() {
    }

    protected MultimediaInfo(Parcel in) {
        super(in);
    }

    public String getContactName() {
        return getCallName();
    }

    public void setContactName(String contactName) {
        setCallName(contactName);
    }

    public String getPhoneNumber() {
        return getCallNumber();
    }

    public void setPhoneNumber(String phoneNumber) {
        setCallNumber(phoneNumber);
    }

    public static final Creator<MultimediaInfo> CREATOR = new Creator<MultimediaInfo>() {
        @Override
        public MultimediaInfo createFromParcel(Parcel in) {
            return new MultimediaInfo(in);
        }

        @Override
        public MultimediaInfo[] newArray(int size) {
            return new MultimediaInfo[size];
        }
    };
}
