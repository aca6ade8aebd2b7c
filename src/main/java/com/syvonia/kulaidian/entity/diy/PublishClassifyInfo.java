/*
 * Parcelable category tag for the publish screen, carrying an id, names, a video count and an icon
 * as strings plus a selection flag, all public and mutable. The Parcel constructor reads exactly
 * what writeToParcel writes, five strings then one byte, and CREATOR relies on that order to
 * rebuild instances.
 */
package com.syvonia.kulaidian.entity.diy;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 发布视频 界面 分类 标签
 */
public class PublishClassifyInfo implements Parcelable {

    public String tMid;    //标签ID
    public String tName;   //标签名字
    /**
     * Held as a string, so comparing or summing counts requires parsing first.
     */
    public String tVideoNum; //标签下视频数
    public String name;    //父标签
    public String tIcon;  //标签图标
    /**
     * Travels through the Parcel too, so a rebuilt instance keeps its selected state. It is
     * written as 1 or 0, and any nonzero byte reads back as true.
     */
    public boolean isSelected; //是否被选中

    @Override
    public String toString() {
        return "PublishClassifyInfo{" +
                "tMid='" + tMid + '\'' +
                ", tName='" + tName + '\'' +
                ", tVideoNum='" + tVideoNum + '\'' +
                ", name='" + name + '\'' +
                ", tIcon='" + tIcon + '\'' +
                ", isSelected=" + isSelected +
                '}';
    }

    public PublishClassifyInfo() {
    }

    protected PublishClassifyInfo(Parcel in) {
        this.tMid = in.readString();
        this.tName = in.readString();
        this.tVideoNum = in.readString();
        this.name = in.readString();
        this.tIcon = in.readString();
        this.isSelected = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tMid);
        dest.writeString(this.tName);
        dest.writeString(this.tVideoNum);
        dest.writeString(this.name);
        dest.writeString(this.tIcon);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    public static final Creator<PublishClassifyInfo> CREATOR = new Creator<PublishClassifyInfo>() {
        @Override
        public PublishClassifyInfo createFromParcel(Parcel source) {
            return new PublishClassifyInfo(source);
        }

        @Override
        public PublishClassifyInfo[] newArray(int size) {
            return new PublishClassifyInfo[size];
        }
    };
}
