/*
 * Circle entry mapped from ct-prefixed JSON keys by Gson and parceled as id, name, status, cover,
 * call count and video count, in that order. Getters and setters expose each field unchanged.
 */
package com.syvonia.kulaidian.entity.home.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CircleModel implements Parcelable {

    @SerializedName(value = "ctMid")
    private String mId;

    @SerializedName(value = "ctName")
    private String mName;

    /**
     * Parceled as one byte, 1 for true and 0 for false.
     */
    @SerializedName(value = "ctStatus")
    private boolean mStatus;

    @SerializedName(value = "ctCover")
    private String mCover;

    /**
     * ctCountCall and ctCountVideo are ints, parceled with writeInt and readInt.
     */
    @SerializedName(value = "ctCountCall")
    private int mCallCount;

    @SerializedName(value = "ctCountVideo")
    private int mVideoCount;

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public boolean getStatus() {
        return mStatus;
    }

    public void setStatus(boolean status) {
        this.mStatus = status;
    }

    public String getCover() {
        return mCover;
    }

    public void setCover(String cover) {
        this.mCover = cover;
    }

    public int getCallCount() {
        return mCallCount;
    }

    public void setCallCount(int callCount) {
        this.mCallCount = callCount;
    }

    public int getVideoCount() {
        return mVideoCount;
    }

    public void setVideoCount(int videoCount) {
        this.mVideoCount = videoCount;
    }

    /**
     * Must read in writeToParcel's order; any nonzero status byte reads back as true.
     */
    protected CircleModel(Parcel in) {
        mId = in.readString();
        mName = in.readString();
        mStatus = in.readByte() != 0;
        mCover = in.readString();
        mCallCount = in.readInt();
        mVideoCount = in.readInt();
    }

    /**
     * Creator that Android uses to rebuild CircleModel instances and arrays from a Parcel.
     */
    public static final Creator<CircleModel> CREATOR = new Creator<CircleModel>() {
        @Override
        public CircleModel createFromParcel(Parcel in) {
            return new CircleModel(in);
        }

        @Override
        public CircleModel[] newArray(int size) {
            return new CircleModel[size];
        }
    };

    /**
     * Writes the six fields in the order the Parcel constructor reads them; changing one method
     * without the other shifts every later field.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mId);
        parcel.writeString(mName);
        parcel.writeByte((byte) (mStatus ? 1 : 0));
        parcel.writeString(mCover);
        parcel.writeInt(mCallCount);
        parcel.writeInt(mVideoCount);
    }

    /**
     * Returns 0 because no file descriptors are included.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
