/*
 * Serializable data holder for one audio record: its id, owner id, two integer status codes, song
 * name, artist and album, two storage key strings, three date strings, two counters, and an editor
 * nickname and avatar. Every accessor stores or returns the field unchanged, and nothing here
 * validates or converts values. Serializable lets instances travel through Java serialization, for
 * example in a Bundle.
 */
package com.syvonia.kulaidian.entity.detail;

import java.io.Serializable;

public class AudioDetailEntity implements Serializable {
    private String audio_mid;
    private String u_mid;
    /**
     * status and check_status are raw integers. This class defines no constants or checks for
     * their allowed values.
     */
    private int status;
    private int check_status;
    private String song_name;
    private String song_artist;
    private String song_album;
    /**
     * Both storage keys are held as plain strings, and no method in this class turns them into a
     * URL.
     */
    private String oss_key_cover;
    private String oss_key_audio;
    /**
     * The three dates are kept as unparsed strings, so any ordering or formatting must be done by
     * the caller.
     */
    private String adate;
    private String cdate;
    private String mdate;
    /**
     * Counters are plain ints with a default of 0 when never set, which cannot be told apart from
     * a real zero.
     */
    private int count_task;
    private int count_video;
    private String u_nickname_editor;
    /**
     * Stored and returned as given, with no default when absent.
     */
    private String u_avatar;

    public String getAudio_mid() {
        return audio_mid;
    }

    public void setAudio_mid(String audio_mid) {
        this.audio_mid = audio_mid;
    }

    public String getU_mid() {
        return u_mid;
    }

    public void setU_mid(String u_mid) {
        this.u_mid = u_mid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCheck_status() {
        return check_status;
    }

    public void setCheck_status(int check_status) {
        this.check_status = check_status;
    }

    public String getSong_name() {
        return song_name;
    }

    public void setSong_name(String song_name) {
        this.song_name = song_name;
    }

    public String getSong_artist() {
        return song_artist;
    }

    public void setSong_artist(String song_artist) {
        this.song_artist = song_artist;
    }

    public String getSong_album() {
        return song_album;
    }

    public void setSong_album(String song_album) {
        this.song_album = song_album;
    }

    public String getOss_key_cover() {
        return oss_key_cover;
    }

    public void setOss_key_cover(String oss_key_cover) {
        this.oss_key_cover = oss_key_cover;
    }

    public String getOss_key_audio() {
        return oss_key_audio;
    }

    public void setOss_key_audio(String oss_key_audio) {
        this.oss_key_audio = oss_key_audio;
    }

    public String getAdate() {
        return adate;
    }

    public void setAdate(String adate) {
        this.adate = adate;
    }

    public String getCdate() {
        return cdate;
    }

    public void setCdate(String cdate) {
        this.cdate = cdate;
    }

    public String getMdate() {
        return mdate;
    }

    public void setMdate(String mdate) {
        this.mdate = mdate;
    }

    public int getCount_task() {
        return count_task;
    }

    public void setCount_task(int count_task) {
        this.count_task = count_task;
    }

    public int getCount_video() {
        return count_video;
    }

    public void setCount_video(int count_video) {
        this.count_video = count_video;
    }

    public String getU_nickname_editor() {
        return u_nickname_editor;
    }

    public void setU_nickname_editor(String u_nickname_editor) {
        this.u_nickname_editor = u_nickname_editor;
    }

    public String getU_avatar() {
        return u_avatar;
    }

    public void setU_avatar(String u_avatar) {
        this.u_avatar = u_avatar;
    }

    @Override
    public String toString() {
        // Prints every field. Numeric fields appear bare, while string fields are quoted, so a
        // null string prints as 'null' inside quotes.
        return "AudioDetailEntity{" +
                "audio_mid='" + audio_mid + '\'' +
                ", u_mid='" + u_mid + '\'' +
                ", status=" + status +
                ", check_status=" + check_status +
                ", song_name='" + song_name + '\'' +
                ", song_artist='" + song_artist + '\'' +
                ", song_album='" + song_album + '\'' +
                ", oss_key_cover='" + oss_key_cover + '\'' +
                ", oss_key_audio='" + oss_key_audio + '\'' +
                ", adate='" + adate + '\'' +
                ", cdate='" + cdate + '\'' +
                ", mdate='" + mdate + '\'' +
                ", count_task=" + count_task +
                ", count_video=" + count_video +
                ", u_nickname_editor='" + u_nickname_editor + '\'' +
                ", u_avatar='" + u_avatar + '\'' +
                '}';
    }
}
