/*
 * Holds one video's record and implements Android's Parcelable so it can be flattened into a
 * Parcel and rebuilt. writeToParcel writes seventeen fields in a fixed sequence, and the protected
 * Parcel constructor reads them back in that same sequence. CREATOR is the entry point Android
 * calls to rebuild single instances and arrays. The public no-argument constructor builds
 * instances by hand, which are then filled through the setters.
 */
package com.syvonia.kulaidian.entity.home;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoData implements Parcelable {

    private String vt_mid;
    private String u_mid;
    private String tsk_mid;
    private String tskod_mid;
    /**
     * Unlike the detail record, there is no vt_status, vt_mdate or vt_adate field here, so those
     * values are not carried through a Parcel.
     */
    private int vt_check_status;
    private String vt_song_name;
    private String vt_song_artist;
    private String vt_song_album;
    private int vt_count_play;
    private int vt_count_set;
    private int vt_count_download;
    private String vt_oss_key_video;
    private String vt_oss_key_cover;
    private String vt_oss_key_audio;
    private String vt_cdate;
    private String vt_title;
    private String audio_mid;


    /**
     * Setters store values unchecked; changing a field here does not alter a Parcel already
     * written from this object.
     */
    public String getVt_mid() {
        return vt_mid;
    }

    public void setVt_mid(String vt_mid) {
        this.vt_mid = vt_mid;
    }

    public String getU_mid() {
        return u_mid;
    }

    public void setU_mid(String u_mid) {
        this.u_mid = u_mid;
    }

    public String getTsk_mid() {
        return tsk_mid;
    }

    public void setTsk_mid(String tsk_mid) {
        this.tsk_mid = tsk_mid;
    }

    public String getTskod_mid() {
        return tskod_mid;
    }

    public void setTskod_mid(String tskod_mid) {
        this.tskod_mid = tskod_mid;
    }

    public int getVt_check_status() {
        return vt_check_status;
    }

    public void setVt_check_status(int vt_check_status) {
        this.vt_check_status = vt_check_status;
    }

    public String getVt_song_name() {
        return vt_song_name;
    }

    public void setVt_song_name(String vt_song_name) {
        this.vt_song_name = vt_song_name;
    }

    public String getVt_song_artist() {
        return vt_song_artist;
    }

    public void setVt_song_artist(String vt_song_artist) {
        this.vt_song_artist = vt_song_artist;
    }

    public String getVt_song_album() {
        return vt_song_album;
    }

    public void setVt_song_album(String vt_song_album) {
        this.vt_song_album = vt_song_album;
    }

    public int getVt_count_play() {
        return vt_count_play;
    }

    public void setVt_count_play(int vt_count_play) {
        this.vt_count_play = vt_count_play;
    }

    public int getVt_count_set() {
        return vt_count_set;
    }

    public void setVt_count_set(int vt_count_set) {
        this.vt_count_set = vt_count_set;
    }

    public int getVt_count_download() {
        return vt_count_download;
    }

    public void setVt_count_download(int vt_count_download) {
        this.vt_count_download = vt_count_download;
    }

    public String getVt_oss_key_video() {
        return vt_oss_key_video;
    }

    public void setVt_oss_key_video(String vt_oss_key_video) {
        this.vt_oss_key_video = vt_oss_key_video;
    }

    public String getVt_oss_key_cover() {
        return vt_oss_key_cover;
    }

    public void setVt_oss_key_cover(String vt_oss_key_cover) {
        this.vt_oss_key_cover = vt_oss_key_cover;
    }

    public String getVt_oss_key_audio() {
        return vt_oss_key_audio;
    }

    public void setVt_oss_key_audio(String vt_oss_key_audio) {
        this.vt_oss_key_audio = vt_oss_key_audio;
    }

    public String getVt_cdate() {
        return vt_cdate;
    }

    public void setVt_cdate(String vt_cdate) {
        this.vt_cdate = vt_cdate;
    }

    public String getVt_title() {
        return vt_title;
    }

    public void setVt_title(String vt_title) {
        this.vt_title = vt_title;
    }

    public String getAudio_mid() {
        return audio_mid;
    }

    public void setAudio_mid(String audio_mid) {
        this.audio_mid = audio_mid;
    }


    /**
     * Leaves strings null and ints 0 until the setters fill them.
     */
    public VideoData() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor, which is the only special
        // content this value reports.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is a contract with VideoData(Parcel): a Parcel holds no field names, so each
        // read takes the next value. If a field were written between vt_title and audio_mid but
        // not read, audio_mid would receive that value and every later read would shift.
        dest.writeString(this.vt_mid);
        dest.writeString(this.u_mid);
        dest.writeString(this.tsk_mid);
        dest.writeString(this.tskod_mid);
        // Ints and strings are interleaved, so the read side must call readInt at exactly these
        // positions; reading a string at an int position would misread all the data that follows.
        dest.writeInt(this.vt_check_status);
        dest.writeString(this.vt_song_name);
        dest.writeString(this.vt_song_artist);
        dest.writeString(this.vt_song_album);
        dest.writeInt(this.vt_count_play);
        dest.writeInt(this.vt_count_set);
        dest.writeInt(this.vt_count_download);
        dest.writeString(this.vt_oss_key_video);
        dest.writeString(this.vt_oss_key_cover);
        dest.writeString(this.vt_oss_key_audio);
        dest.writeString(this.vt_cdate);
        dest.writeString(this.vt_title);
        dest.writeString(this.audio_mid);
    }

    /**
     * Must mirror writeToParcel step for step; null strings survive the round trip as null. It is
     * protected, so outside code rebuilds instances through CREATOR.
     */
    protected VideoData(Parcel in) {
        this.vt_mid = in.readString();
        this.u_mid = in.readString();
        this.tsk_mid = in.readString();
        this.tskod_mid = in.readString();
        this.vt_check_status = in.readInt();
        this.vt_song_name = in.readString();
        this.vt_song_artist = in.readString();
        this.vt_song_album = in.readString();
        this.vt_count_play = in.readInt();
        this.vt_count_set = in.readInt();
        this.vt_count_download = in.readInt();
        this.vt_oss_key_video = in.readString();
        this.vt_oss_key_cover = in.readString();
        this.vt_oss_key_audio = in.readString();
        this.vt_cdate = in.readString();
        this.vt_title = in.readString();
        this.audio_mid = in.readString();
    }

    /**
     * Android requires a public static field named CREATOR on every Parcelable; createFromParcel
     * delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<VideoData> CREATOR = new Parcelable.Creator<VideoData>() {
        @Override
        public VideoData createFromParcel(Parcel source) {
            return new VideoData(source);
        }

        @Override
        public VideoData[] newArray(int size) {
            // Returns an array of the requested size with every slot null; it only allocates and
            // reads nothing from a Parcel.
            return new VideoData[size];
        }
    };

    /**
     * Strings are wrapped in single quotes and ints are not, so a null title prints as
     * vt_title='null'; all seventeen parceled fields appear in the same sequence writeToParcel
     * uses.
     */
    @Override
    public String toString() {
        return "VideoData{" +
                "vt_mid='" + vt_mid + '\'' +
                ", u_mid='" + u_mid + '\'' +
                ", tsk_mid='" + tsk_mid + '\'' +
                ", tskod_mid='" + tskod_mid + '\'' +
                ", vt_check_status=" + vt_check_status +
                ", vt_song_name='" + vt_song_name + '\'' +
                ", vt_song_artist='" + vt_song_artist + '\'' +
                ", vt_song_album='" + vt_song_album + '\'' +
                ", vt_count_play=" + vt_count_play +
                ", vt_count_set=" + vt_count_set +
                ", vt_count_download=" + vt_count_download +
                ", vt_oss_key_video='" + vt_oss_key_video + '\'' +
                ", vt_oss_key_cover='" + vt_oss_key_cover + '\'' +
                ", vt_oss_key_audio='" + vt_oss_key_audio + '\'' +
                ", vt_cdate='" + vt_cdate + '\'' +
                ", vt_title='" + vt_title + '\'' +
                ", audio_mid='" + audio_mid + '\'' +
                '}';
    }
}
