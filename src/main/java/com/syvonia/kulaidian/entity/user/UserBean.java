/*
 * Holds a user's profile fields and four account-binding flags, filled from JSON by Gson. Each
 * field reads the key named in its SerializedName annotation rather than the Java field name.
 * Getters and setters only read and write those fields.
 */
package com.syvonia.kulaidian.entity.user;

import com.google.gson.annotations.SerializedName;

public class UserBean
{
    /**
     * Renaming a field is harmless, but changing an annotation value changes the JSON key it reads
     * and writes.
     */
    @SerializedName("umid")
    private String mUmid;

    @SerializedName("uavatar")
    private String mAvatar;

    @SerializedName("unickname")
    private String mNickName;

    @SerializedName("ubirth")
    private String mBirth;


    /**
     * Kept as a raw int, and no range is checked on set.
     */
    @SerializedName(value = "ugender")
    private int mGender;


    /**
     * Each binding flag stays false when its key is absent from the JSON.
     */
    @SerializedName("bindThirdPartyWx")
    private boolean isBindWechat;

    @SerializedName("bindThirdPartyQQ")
    private boolean isBindQq;

    @SerializedName("bindThirdPartyWeiBo")
    private boolean isBindWeibo;

    @SerializedName("bindPhone")
    private boolean isBindPhone;


    /**
     * Gson can create instances through this constructor, so any field whose key is missing keeps
     * its default of null, 0 or false.
     */
    public UserBean()
    {
    }


    public boolean isBindWechat()
    {
        return isBindWechat;
    }


    /**
     * Setter names drop the is prefix: setBindWechat writes isBindWechat, and the same pattern
     * holds for the other three flags.
     */
    public void setBindWechat(boolean bindWechat)
    {
        isBindWechat = bindWechat;
    }


    public boolean isBindQq()
    {
        return isBindQq;
    }


    public void setBindQq(boolean bindQq)
    {
        isBindQq = bindQq;
    }


    public boolean isBindWeibo()
    {
        return isBindWeibo;
    }


    public void setBindWeibo(boolean bindWeibo)
    {
        isBindWeibo = bindWeibo;
    }


    public boolean isBindPhone()
    {
        return isBindPhone;
    }


    public void setBindPhone(boolean bindPhone)
    {
        isBindPhone = bindPhone;
    }


    public String getUmid()
    {
        return mUmid;
    }


    public void setUmid(String mUmid)
    {
        this.mUmid = mUmid;
    }


    public String getAvatar()
    {
        return mAvatar;
    }


    public void setAvatar(String mAvatar)
    {
        this.mAvatar = mAvatar;
    }


    public String getNickName()
    {
        return mNickName;
    }


    public void setNickName(String mNickName)
    {
        this.mNickName = mNickName;
    }


    public String getBirth()
    {
        return mBirth;
    }


    public void setBirth(String mBirth)
    {
        this.mBirth = mBirth;
    }


    public int getGender()
    {
        return mGender;
    }


    public void setGender(int mGender)
    {
        this.mGender = mGender;
    }

}
