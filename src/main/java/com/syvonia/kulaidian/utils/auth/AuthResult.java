package com.syvonia.kulaidian.utils.auth;

/**
 * What a QQ, WeChat or Weibo sign-in hands back. The account's picture is one value, read as
 * avatar, avatarUrl or avatarPath. Screens pass it on as JSON (Gson), so the fields are its keys.
 */
public class AuthResult {
    String uid;
    String openId;
    String unionId;
    String accessToken;
    String authToken;
    String nickname;
    /** "1" male, "2" female. */
    String gender;
    String avatar;

    public String getUid() {
        return uid;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getNickname() {
        return nickname;
    }

    public String getGender() {
        return gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatarUrl() {
        return avatar;
    }

    public void setAvatarUrl(String avatarUrl) {
        avatar = avatarUrl;
    }

    public String getAvatarPath() {
        return avatar;
    }

    public void setAvatarPath(String avatarPath) {
        avatar = avatarPath;
    }
}
