/*
 * Call video entry that Gson fills through the SerializedName keys and that can be written to and
 * read back from an Android Parcel. The protected Parcel constructor and writeToParcel handle the
 * same seven fields in the same order.
 */
package com.syvonia.kulaidian.entity.home.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CallModel implements Parcelable {

    @SerializedName(value = "vtOssKeyCover")
    private String mCoverUrl;

    @SerializedName(value = "vtTitle")
    private String mTitle;

    /**
     * vtCountDownload is exposed through getHot and setHot; as a long, it must be parceled with
     * writeLong and readLong, as both parcel methods do.
     */
    @SerializedName(value = "vtCountDownload")
    private long mHot;

    @SerializedName(value = "vtMid")
    private String mVideoId;

    @SerializedName(value = "mtMid")
    private String mMusicId;

    @SerializedName(value = "vtCountPick")
    private int mPickCount;

    @SerializedName(value = "vtcDelicateVideoDate")
    private String videoDate;

    /**
     * Public no-argument constructor, which Gson uses when deserializing; fields start null or 0.
     */
    public CallModel() {
    }

    /**
     * Reads fields in writeToParcel's exact order. Adding a field means adding it at the same
     * position in both methods; otherwise every later value is read from the wrong bytes.
     */
    protected CallModel(Parcel in) {
        mCoverUrl = in.readString();
        mTitle = in.readString();
        mHot = in.readLong();
        mVideoId = in.readString();
        mMusicId = in.readString();
        mPickCount = in.readInt();
        videoDate = in.readString();
    }

    /**
     * Creator that Android uses to rebuild CallModel instances and arrays from a Parcel.
     */
    public static final Creator<CallModel> CREATOR = new Creator<CallModel>() {
        @Override
        public CallModel createFromParcel(Parcel in) {
            return new CallModel(in);
        }

        @Override
        public CallModel[] newArray(int size) {
            return new CallModel[size];
        }
    };

    public String getCoverUrl() {
        return mCoverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.mCoverUrl = coverUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public long getHot() {
        return mHot;
    }

    public void setHot(long hot) {
        this.mHot = hot;
    }

    public String getVideoId() {
        return mVideoId;
    }

    public void setVideoId(String videoId) {
        this.mVideoId = videoId;
    }

    public String getMusicId() {
        return mMusicId;
    }

    public void setMusicId(String muscId) {
        this.mMusicId = muscId;
    }

    public int getPickCount() {
        return mPickCount;
    }

    public void setPickCount(int pickCount) {
        this.mPickCount = pickCount;
    }

    public String getVideoDate() {
        return videoDate;
    }

    public void setVideoDate(String videoDate) {
        this.videoDate = videoDate;
    }

    /**
     * Returns 0 since no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mCoverUrl);
        parcel.writeString(mTitle);
        parcel.writeLong(mHot);
        parcel.writeString(mVideoId);
        parcel.writeString(mMusicId);
        parcel.writeInt(mPickCount);
        parcel.writeString(videoDate);
    }
}
