/*
 * Carries one music record (text fields, counters and dates) and lets Android pass it between
 * components as a Parcel. The Parcel constructor reads fields in exactly the order writeToParcel
 * writes them, and the platform reaches that constructor through CREATOR. mtSongAlbum lives only
 * in memory and in toString, because neither parcel method touches it.
 */
package com.syvonia.kulaidian.entity.music;

import android.os.Parcel;
import android.os.Parcelable;

public class MusicInfo implements Parcelable {
    private String mtId;//音乐ID
    private String mtMid;
    /**
     * Parcelled as a single byte: 1 for true, 0 for false.
     */
    private boolean mtStatus;
    private String mtSongName;//音乐名
    private String mtSongSinger;//演唱者
    /**
     * Not written to or read from the parcel, so a copy rebuilt through CREATOR holds null here.
     */
    private Object mtSongAlbum;
    private String mtOssClip;//音频
    private String mtOssCover;//封面
    private String mtOssCoverVague;
    private int mtDuration;//时长
    private int mtCountVtop;
    private int mtCountPlay;
    private int mtCountCall;
    private int mtCountHotVal;
    private String mtCdate;//创建时间
    private String mtMdate;//更新时间

    /**
     * Leaves every field at its default (null, false or 0) for callers to fill through the
     * setters.
     */
    public MusicInfo() {
    }

    /**
     * The parcel has no field tags and is read in sequence, so each read must match the type and
     * position of its write in writeToParcel. For example, swapping the mtSongName and
     * mtSongSinger writes without swapping these reads would load the singer into the name.
     */
    protected MusicInfo(Parcel in) {
        mtId = in.readString();
        mtMid = in.readString();
        // Any nonzero byte counts as true, which covers the 1 written for true.
        mtStatus = in.readByte() != 0;
        mtSongName = in.readString();
        mtSongSinger = in.readString();
        mtOssClip = in.readString();
        mtOssCover = in.readString();
        mtOssCoverVague = in.readString();
        mtDuration = in.readInt();
        mtCountVtop = in.readInt();
        mtCountPlay = in.readInt();
        mtCountCall = in.readInt();
        mtCountHotVal = in.readInt();
        mtCdate = in.readString();
        mtMdate = in.readString();
    }

    /**
     * Parcelable requires this field under the name CREATOR. The platform uses it to rebuild
     * single objects and to allocate arrays of them.
     */
    public static final Creator<MusicInfo> CREATOR = new Creator<MusicInfo>() {
        @Override
        public MusicInfo createFromParcel(Parcel in) {
            return new MusicInfo(in);
        }

        @Override
        public MusicInfo[] newArray(int size) {
            // Returns an array of nulls, which later createFromParcel calls are used to fill.
            return new MusicInfo[size];
        }
    };

    public String getMtId() {
        return mtId;
    }

    public void setMtId(String mtId) {
        this.mtId = mtId;
    }

    public String getMtMid() {
        return mtMid;
    }

    public void setMtMid(String mtMid) {
        this.mtMid = mtMid;
    }

    public boolean isMtStatus() {
        return mtStatus;
    }

    public void setMtStatus(boolean mtStatus) {
        this.mtStatus = mtStatus;
    }

    public String getMtSongName() {
        return mtSongName;
    }

    public void setMtSongName(String mtSongName) {
        this.mtSongName = mtSongName;
    }

    public String getMtSongSinger() {
        return mtSongSinger;
    }

    public void setMtSongSinger(String mtSongSinger) {
        this.mtSongSinger = mtSongSinger;
    }

    /**
     * Typed as Object, so callers must cast the value themselves.
     */
    public Object getMtSongAlbum() {
        return mtSongAlbum;
    }

    public void setMtSongAlbum(Object mtSongAlbum) {
        this.mtSongAlbum = mtSongAlbum;
    }

    public String getMtOssClip() {
        return mtOssClip;
    }

    public void setMtOssClip(String mtOssClip) {
        this.mtOssClip = mtOssClip;
    }

    public String getMtOssCover() {
        return mtOssCover;
    }

    public void setMtOssCover(String mtOssCover) {
        this.mtOssCover = mtOssCover;
    }

    public String getMtOssCoverVague() {
        return mtOssCoverVague;
    }

    public void setMtOssCoverVague(String mtOssCoverVague) {
        this.mtOssCoverVague = mtOssCoverVague;
    }

    public int getMtDuration() {
        return mtDuration;
    }

    public void setMtDuration(int mtDuration) {
        this.mtDuration = mtDuration;
    }

    public int getMtCountVtop() {
        return mtCountVtop;
    }

    public void setMtCountVtop(int mtCountVtop) {
        this.mtCountVtop = mtCountVtop;
    }

    public int getMtCountPlay() {
        return mtCountPlay;
    }

    public void setMtCountPlay(int mtCountPlay) {
        this.mtCountPlay = mtCountPlay;
    }

    public int getMtCountCall() {
        return mtCountCall;
    }

    public void setMtCountCall(int mtCountCall) {
        this.mtCountCall = mtCountCall;
    }

    public int getMtCountHotVal() {
        return mtCountHotVal;
    }

    public void setMtCountHotVal(int mtCountHotVal) {
        this.mtCountHotVal = mtCountHotVal;
    }

    public String getMtCdate() {
        return mtCdate;
    }

    public void setMtCdate(String mtCdate) {
        this.mtCdate = mtCdate;
    }

    public String getMtMdate() {
        return mtMdate;
    }

    public void setMtMdate(String mtMdate) {
        this.mtMdate = mtMdate;
    }


    /**
     * The album is printed without quotes through its own toString, so a null album shows as null.
     */
    @Override
    public String toString() {
        return "MusicInfo{" +
                "mtId='" + mtId + '\'' +
                ", mtMid='" + mtMid + '\'' +
                ", mtStatus=" + mtStatus +
                ", mtSongName='" + mtSongName + '\'' +
                ", mtSongSinger='" + mtSongSinger + '\'' +
                ", mtSongAlbum=" + mtSongAlbum +
                ", mtOssClip='" + mtOssClip + '\'' +
                ", mtOssCover='" + mtOssCover + '\'' +
                ", mtOssCoverVague='" + mtOssCoverVague + '\'' +
                ", mtDuration=" + mtDuration +
                ", mtCountVtop=" + mtCountVtop +
                ", mtCountPlay=" + mtCountPlay +
                ", mtCountCall=" + mtCountCall +
                ", mtCountHotVal=" + mtCountHotVal +
                ", mtCdate='" + mtCdate + '\'' +
                ", mtMdate='" + mtMdate + '\'' +
                '}';
    }


    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nine strings, one byte and five ints (fifteen values) in the order the Parcel
     * constructor reads them. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mtId);
        dest.writeString(mtMid);
        dest.writeByte((byte) (mtStatus ? 1 : 0));
        dest.writeString(mtSongName);
        dest.writeString(mtSongSinger);
        dest.writeString(mtOssClip);
        dest.writeString(mtOssCover);
        dest.writeString(mtOssCoverVague);
        dest.writeInt(mtDuration);
        dest.writeInt(mtCountVtop);
        dest.writeInt(mtCountPlay);
        dest.writeInt(mtCountCall);
        dest.writeInt(mtCountHotVal);
        dest.writeString(mtCdate);
        dest.writeString(mtMdate);
    }
}
