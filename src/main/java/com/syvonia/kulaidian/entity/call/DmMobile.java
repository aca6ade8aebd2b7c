/*
 * Serializable record for one mobile number: an int key plus the number, its region and its
 * carrier type as strings. It is filled either by the four-argument constructor or by the
 * no-argument constructor followed by setters.
 */
package com.syvonia.kulaidian.entity.call;

import java.io.Serializable;

public class DmMobile implements Serializable
{

    /**
     * Fixed stream version id; changing it makes instances serialized under the old value fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -7888960978005143873L;

    /**
     * 主键
     */
    private int                  ID;

    /**
     * 手机号
     */
    private String               MobileNumber;

    /**
     * 手机号归属地
     */
    private String               MobileArea;

    /**
     * 手机号类型(移动、联通、电信)
     */
    private String               MobileType;

    public DmMobile()
    {
    }

    /**
     * Assigns in argument order: key, number, region, type. Nothing is checked, so nulls are
     * stored as given.
     */
    public DmMobile(int iD, String mobileNumber, String mobileArea, String mobileType)
    {
        ID = iD;
        MobileNumber = mobileNumber;
        MobileArea = mobileArea;
        MobileType = mobileType;
    }

    public int getID()
    {
        return ID;
    }

    public void setID(int iD)
    {
        ID = iD;
    }

    public String getMobileNumber()
    {
        return MobileNumber;
    }

    public void setMobileNumber(String mobileNumber)
    {
        MobileNumber = mobileNumber;
    }

    public String getMobileArea()
    {
        return MobileArea;
    }

    public void setMobileArea(String mobileArea)
    {
        MobileArea = mobileArea;
    }

    public String getMobileType()
    {
        return MobileType;
    }

    public void setMobileType(String mobileType)
    {
        MobileType = mobileType;
    }

}
