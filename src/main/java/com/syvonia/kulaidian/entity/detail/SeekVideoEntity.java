/*
 * Serializable data holder for one video record. It carries its own id plus the owner, task, tskod
 * and audio ids, two integer status codes, song details, three counters, three storage key
 * strings, three date strings and a title. tsk_mid and audio_mid share names with fields in
 * SeekTaskEntity and AudioDetailEntity, but this class does no lookup or linking itself. Every
 * accessor stores or returns the value unchanged.
 */
package com.syvonia.kulaidian.entity.detail;

import java.io.Serializable;

public class SeekVideoEntity implements Serializable {
    private String vt_mid;
    private String u_mid;
    /**
     * The related ids are held as plain strings. Nothing here checks that they refer to existing
     * records.
     */
    private String tsk_mid;
    private String tskod_mid;
    /**
     * Both status codes are raw integers with no constants or range checks in this class.
     */
    private int vt_status;
    private int vt_check_status;
    private String vt_song_name;
    private String vt_song_artist;
    private String vt_song_album;
    /**
     * The play, set and download counters default to 0 when never set. They are not changed by any
     * method here other than their setters.
     */
    private int vt_count_play;
    private int vt_count_set;
    private int vt_count_download;
    /**
     * The video, cover and audio storage keys are kept as given, and no method in this class
     * builds a URL from them.
     */
    private String vt_oss_key_video;
    private String vt_oss_key_cover;
    private String vt_oss_key_audio;
    /**
     * The three dates are unparsed strings, so sorting or formatting must happen in the caller.
     */
    private String vt_cdate;
    private String vt_mdate;
    private String vt_adate;
    private String audio_mid;
    /**
     * The title is stored separately from the song fields, so both must be set when both are
     * needed.
     */
    private String vt_title;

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

    public int getVt_status() {
        return vt_status;
    }

    public void setVt_status(int vt_status) {
        this.vt_status = vt_status;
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

    public String getVt_mdate() {
        return vt_mdate;
    }

    public void setVt_mdate(String vt_mdate) {
        this.vt_mdate = vt_mdate;
    }

    public String getVt_adate() {
        return vt_adate;
    }

    public void setVt_adate(String vt_adate) {
        this.vt_adate = vt_adate;
    }

    public String getAudio_mid() {
        return audio_mid;
    }

    public void setAudio_mid(String audio_mid) {
        this.audio_mid = audio_mid;
    }

    public String getVt_title() {
        return vt_title;
    }

    public void setVt_title(String vt_title) {
        this.vt_title = vt_title;
    }

    @Override
    public String toString() {
        // Prints all twenty fields in declaration order. Strings are quoted and ints bare, so a
        // null string shows as 'null' inside quotes.
        return "SeekVideoEntity{" +
                "vt_mid='" + vt_mid + '\'' +
                ", u_mid='" + u_mid + '\'' +
                ", tsk_mid='" + tsk_mid + '\'' +
                ", tskod_mid='" + tskod_mid + '\'' +
                ", vt_status=" + vt_status +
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
                ", vt_mdate='" + vt_mdate + '\'' +
                ", vt_adate='" + vt_adate + '\'' +
                ", audio_mid='" + audio_mid + '\'' +
                ", vt_title='" + vt_title + '\'' +
                '}';
    }
}
