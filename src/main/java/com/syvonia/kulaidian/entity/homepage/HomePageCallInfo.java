/*
 * Carries a video together with a call flag between Android components by flattening both into a
 * Parcel. The Parcel constructor reads them back in the same order that writeToParcel writes them:
 * the video first, then the flag as one byte.
 */
package com.syvonia.kulaidian.entity.homepage;

import android.os.Parcel;
import android.os.Parcelable;

import com.syvonia.kulaidian.entity.media.VideoInfo;

/**
 * Homepage Call Action
 */
public class HomePageCallInfo implements Parcelable {

    public VideoInfo video;//邀请信息
    public boolean isCall;

    public HomePageCallInfo() {
    }

    protected HomePageCallInfo(Parcel in) {
        video = in.readParcelable(VideoInfo.class.getClassLoader());
        // Any nonzero byte reads as true, and writeToParcel only ever writes 1 or 0.
        isCall = in.readByte() != 0;
    }

    public static final Creator<HomePageCallInfo> CREATOR = new Creator<HomePageCallInfo>() {
        @Override
        public HomePageCallInfo createFromParcel(Parcel in) {
            return new HomePageCallInfo(in);
        }

        @Override
        public HomePageCallInfo[] newArray(int size) {
            return new HomePageCallInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(video, flags);
        dest.writeByte((byte) (isCall ? 1 : 0));
    }
}
