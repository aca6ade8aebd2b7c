/*
 * Parcelable record of one like or favorite action on a video, so that state can travel between
 * Android components. writeToParcel and the Parcel constructor must handle the same fields in the
 * same order: the id string, type, count, then the flag as a byte. CREATOR is the hook the
 * platform calls to rebuild an instance from that stream.
 */
package com.syvonia.kulaidian.entity.detail;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 添加所喜欢或收藏的视频或听筒，需要同步状态
 */

public class BehaviorInfo implements Parcelable {
    private String vtMid; //视频标识
    private int type;       //0,点赞,3,收藏,4,用户点赞
    private int count;      //当前用户点赞数量
    private boolean likeState;   //true,可点赞，false，灰色点赞

    public BehaviorInfo() {
    }

    public String getVtMid() {
        return vtMid;
    }

    public void setVtMid(String vtMid) {
        this.vtMid = vtMid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isLikeState() {
        return likeState;
    }

    public void setLikeState(boolean likeState) {
        this.likeState = likeState;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.vtMid);
        dest.writeInt(this.type);
        dest.writeInt(this.count);
        // The boolean is encoded as a byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.likeState ? (byte) 1 : (byte) 0);
    }

    /**
     * Must mirror writeToParcel exactly. Adding or reordering a field on one side only shifts
     * every later read, so the fields come back mixed up or the read fails.
     */
    protected BehaviorInfo(Parcel in) {
        this.vtMid = in.readString();
        this.type = in.readInt();
        this.count = in.readInt();
        this.likeState = in.readByte() != 0;
    }

    public static final Parcelable.Creator<BehaviorInfo> CREATOR = new Parcelable.Creator<BehaviorInfo>() {
        @Override
        public BehaviorInfo createFromParcel(Parcel source) {
            return new BehaviorInfo(source);
        }

        @Override
        public BehaviorInfo[] newArray(int size) {
            return new BehaviorInfo[size];
        }
    };

    @Override
    public String toString() {
        return "BehaviorInfo{" +
                "vtMid='" + vtMid + '\'' +
                ", type=" + type +
                ", count=" + count +
                ", likeState=" + likeState +
                '}';
    }
}
