/*
 * Plain data holder for one contact entry: string identity, nickname, avatar, name and two
 * phone-number fields, plus a list of VideoData. Values are stored and returned as given, with no
 * validation, defaults or copying. The snake_case field names are kept verbatim in the accessor
 * names.
 */
package com.syvonia.kulaidian.entity.contact;

import com.syvonia.kulaidian.entity.home.VideoData;

import java.util.List;

public class ContactFriend {
    private String cnts_u_mid;
    private String cnts_u_nickname;
    private String cnts_u_avatar;
    private String cnts_name;
    private String cnts_phone_number_org;
    private String cnts_phone_number_fmt;
    /**
     * Not initialised, so getVideo returns null until setVideo is called. The list object passed
     * in is stored directly.
     */
    private List<VideoData> video;

    public String getCnts_u_mid() {
        return cnts_u_mid;
    }

    public void setCnts_u_mid(String cnts_u_mid) {
        this.cnts_u_mid = cnts_u_mid;
    }

    public String getCnts_u_nickname() {
        return cnts_u_nickname;
    }

    public void setCnts_u_nickname(String cnts_u_nickname) {
        this.cnts_u_nickname = cnts_u_nickname;
    }

    public String getCnts_u_avatar() {
        return cnts_u_avatar;
    }

    public void setCnts_u_avatar(String cnts_u_avatar) {
        this.cnts_u_avatar = cnts_u_avatar;
    }

    public String getCnts_name() {
        return cnts_name;
    }

    public void setCnts_name(String cnts_name) {
        this.cnts_name = cnts_name;
    }

    public String getCnts_phone_number_org() {
        return cnts_phone_number_org;
    }

    public void setCnts_phone_number_org(String cnts_phone_number_org) {
        this.cnts_phone_number_org = cnts_phone_number_org;
    }

    public String getCnts_phone_number_fmt() {
        return cnts_phone_number_fmt;
    }

    public void setCnts_phone_number_fmt(String cnts_phone_number_fmt) {
        this.cnts_phone_number_fmt = cnts_phone_number_fmt;
    }

    public List<VideoData> getVideo() {
        return video;
    }

    public void setVideo(List<VideoData> video) {
        this.video = video;
    }

    @Override
    public String toString() {
        // The video list is printed through the list's own toString, so each VideoData appears in
        // its own format, and a null list prints as "null".
        return "ContactFriend{" +
                "cnts_u_mid='" + cnts_u_mid + '\'' +
                ", cnts_u_nickname='" + cnts_u_nickname + '\'' +
                ", cnts_u_avatar='" + cnts_u_avatar + '\'' +
                ", cnts_name='" + cnts_name + '\'' +
                ", cnts_phone_number_org='" + cnts_phone_number_org + '\'' +
                ", cnts_phone_number_fmt='" + cnts_phone_number_fmt + '\'' +
                ", video=" + video +
                '}';
    }
}
