/*
 * Parcelable record of one media entry. It holds an id, song and singer, names, local paths and
 * URLs for video, audio and picture, download sizes, status and progress, and video dimensions. It
 * also holds a creation time, cloud and user fields, the call name, number, area and visualize
 * value, and a few flags. Every field has a plain getter and setter with no checks. writeToParcel
 * and the Parcel constructor copy the whole object and must keep one shared field order. toString
 * prints every field for logging.
 */
package com.syvonia.call.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 多媒体
 */

public class MediaInfo implements Parcelable {
    private String multimediaId; //多媒体id
    private String songName;//歌名
    private String singer;//歌手
    private String videoName; //视频名称
    private String videoPath;//本地视频路径
    private String videoUrl;//视频播放Url
    private String audioName;//音频名称
    private String audioPath;//本地音频路径
    private String audioUrl;//音频播放Url
    private String pictureName;//图片名称
    private String picturePath;//本地图片路径
    private String pictureUrl;//图片Url

    /**
     * Nothing here relates totalSize, downSize and downProgress; each is set independently, so
     * callers must keep them in step.
     */
    private long totalSize;//文件总大小
    private long downSize;//已下载大小
    private int downStatus;//下载状态
    private int downProgress; //下载进度

    /**
     * Width and height are set separately, and nothing in this class derives them from a video.
     */
    private int videoWide;//视频宽
    private int videoHigh;//视频高
    /**
     * Stored as a long and copied unchanged; this class applies no unit or clock to it.
     */
    private long createTime;//创建时间
    private String cloudServerId;//云服务器中的Id
    private String userNickname;//用户昵称

    private String callName;//电话名称
    private String callNumber;//电话号码
    private String callArea;//电话归属地
    /**
     * Plain int that this class only stores, parcels and prints.
     */
    private int callVisualize;

    /**
     * volumeType and type below are likewise plain ints that this class only stores, parcels and
     * prints.
     */
    private int volumeType;
    private boolean exclusive;//是否独家
    /**
     * Parcelled with the rest, so a selection state travels with the copy.
     */
    private boolean checked;//是否被选择
    private int type;

    /**
     * The accessors below read and write fields directly, so nulls and any numeric values are
     * stored exactly as given.
     */
    public String getMultimediaId() {
        return multimediaId;
    }

    public void setMultimediaId(String multimediaId) {
        this.multimediaId = multimediaId;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getPictureName() {
        return pictureName;
    }

    public void setPictureName(String pictureName) {
        this.pictureName = pictureName;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getDownSize() {
        return downSize;
    }

    public void setDownSize(long downSize) {
        this.downSize = downSize;
    }

    public int getDownStatus() {
        return downStatus;
    }

    public void setDownStatus(int downStatus) {
        this.downStatus = downStatus;
    }

    public int getDownProgress() {
        return downProgress;
    }

    /**
     * No range check: any int is kept as given.
     */
    public void setDownProgress(int downProgress) {
        this.downProgress = downProgress;
    }

    public int getVideoWide() {
        return videoWide;
    }

    public void setVideoWide(int videoWide) {
        this.videoWide = videoWide;
    }

    public int getVideoHigh() {
        return videoHigh;
    }

    public void setVideoHigh(int videoHigh) {
        this.videoHigh = videoHigh;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getCloudServerId() {
        return cloudServerId;
    }

    public void setCloudServerId(String cloudServerId) {
        this.cloudServerId = cloudServerId;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getCallName() {
        return callName;
    }

    public void setCallName(String callName) {
        this.callName = callName;
    }

    public String getCallNumber() {
        return callNumber;
    }

    public void setCallNumber(String callNumber) {
        this.callNumber = callNumber;
    }

    public String getCallArea() {
        return callArea;
    }

    public void setCallArea(String callArea) {
        this.callArea = callArea;
    }

    public int getCallVisualize() {
        return callVisualize;
    }

    public void setCallVisualize(int callVisualize) {
        this.callVisualize = callVisualize;
    }

    public int getVolumeType() {
        return volumeType;
    }

    public void setVolumeType(int volumeType) {
        this.volumeType = volumeType;
    }

    public boolean isExclusive() {
        return exclusive;
    }

    public void setExclusive(boolean exclusive) {
        this.exclusive = exclusive;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Leaves strings null, numbers 0 and flags false, so a fresh entry is neither exclusive nor
     * checked.
     */
    public MediaInfo() {
    }

    /**
     * Reads the 29 fields in the exact order writeToParcel writes them. Inserting a field on only
     * one side shifts every later read and corrupts the copy.
     */
    protected MediaInfo(Parcel in) {
        multimediaId = in.readString();
        songName = in.readString();
        singer = in.readString();
        videoName = in.readString();
        videoPath = in.readString();
        videoUrl = in.readString();
        audioName = in.readString();
        audioPath = in.readString();
        audioUrl = in.readString();
        pictureName = in.readString();
        picturePath = in.readString();
        pictureUrl = in.readString();
        // Sizes and createTime are longs and must be read with readLong to match writeLong;
        // reading them as ints would misalign everything after them.
        totalSize = in.readLong();
        downSize = in.readLong();
        downStatus = in.readInt();
        downProgress = in.readInt();
        videoWide = in.readInt();
        videoHigh = in.readInt();
        createTime = in.readLong();
        cloudServerId = in.readString();
        userNickname = in.readString();
        callName = in.readString();
        callNumber = in.readString();
        // readString returns null where null was written, so missing names, paths or URLs survive
        // the copy as null.
        callArea = in.readString();
        callVisualize = in.readInt();
        volumeType = in.readInt();
        // Booleans travel as one byte, 1 or 0, and any non-zero byte reads back as true.
        exclusive = in.readByte() != 0;
        checked = in.readByte() != 0;
        type = in.readInt();
    }

    /**
     * Used by Android to rebuild MediaInfo objects and arrays from a Parcel; the Parcelable
     * contract requires the field name CREATOR.
     */
    public static final Creator<MediaInfo> CREATOR = new Creator<MediaInfo>() {
        @Override
        public MediaInfo createFromParcel(Parcel in) {
            return new MediaInfo(in);
        }

        @Override
        public MediaInfo[] newArray(int size) {
            return new MediaInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the parcel layout: twelve strings, two longs, four ints, a
        // long, five strings, two ints, two bytes and a final int.
        dest.writeString(multimediaId);
        dest.writeString(songName);
        dest.writeString(singer);
        dest.writeString(videoName);
        dest.writeString(videoPath);
        dest.writeString(videoUrl);
        dest.writeString(audioName);
        dest.writeString(audioPath);
        dest.writeString(audioUrl);
        dest.writeString(pictureName);
        dest.writeString(picturePath);
        dest.writeString(pictureUrl);
        dest.writeLong(totalSize);
        dest.writeLong(downSize);
        dest.writeInt(downStatus);
        dest.writeInt(downProgress);
        dest.writeInt(videoWide);
        dest.writeInt(videoHigh);
        dest.writeLong(createTime);
        dest.writeString(cloudServerId);
        dest.writeString(userNickname);
        // The call fields follow the cloud id and nickname strings, and the constructor reads them
        // at the same point.
        dest.writeString(callName);
        dest.writeString(callNumber);
        dest.writeString(callArea);
        dest.writeInt(callVisualize);
        dest.writeInt(volumeType);
        // Written as 1 or 0 so the constructor's != 0 test restores each flag.
        dest.writeByte((byte) (exclusive ? 1 : 0));
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeInt(type);
    }

    @Override
    public String toString() {
        // The label reads MultimediaInfo, not the class name, and exclusive and checked print as
        // isExclusive and check, so searches in logs must use these labels.
        return "MultimediaInfo{" +
                "multimediaId='" + multimediaId + '\'' +
                ", songName='" + songName + '\'' +
                ", singer='" + singer + '\'' +
                ", videoName='" + videoName + '\'' +
                ", videoPath='" + videoPath + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", audioName='" + audioName + '\'' +
                ", audioPath='" + audioPath + '\'' +
                ", audioUrl='" + audioUrl + '\'' +
                ", pictureName='" + pictureName + '\'' +
                ", picturePath='" + picturePath + '\'' +
                ", pictureUrl='" + pictureUrl + '\'' +
                ", totalSize=" + totalSize +
                ", downSize=" + downSize +
                ", downStatus=" + downStatus +
                ", downProgress=" + downProgress +
                ", videoWide=" + videoWide +
                ", videoHigh=" + videoHigh +
                ", createTime=" + createTime +
                ", cloudServerId='" + cloudServerId + '\'' +
                ", userNickname='" + userNickname + '\'' +
                ", callName='" + callName + '\'' +
                ", callNumber='" + callNumber + '\'' +
                ", callArea='" + callArea + '\'' +
                ", callVisualize=" + callVisualize +
                ", volumeType=" + volumeType +
                ", isExclusive=" + exclusive +
                ", check=" + checked +
                ", type=" + type +
                '}';
    }
}
