package com.syvonia.kulaidian.entity.music;

/**
 * 本地音乐: an audio file of the phone, as MusicScanner reads it from MediaStore. url is the file
 * path; pinyin is the sort key; showLetter is null until the list decides whether the row shows
 * its letter.
 */
public class MusicLocalEntity {
    private long id;
    private String title;
    private long duration;
    private long size;
    private String url;
    private String album;
    private long album_id;
    private String artist;
    private String pinyin;
    private Boolean showLetter;

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setAlbum_id(long album_id) {
        this.album_id = album_id;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public Boolean getShowLetter() {
        return showLetter;
    }

    public void setShowLetter(Boolean showLetter) {
        this.showLetter = showLetter;
    }
}
