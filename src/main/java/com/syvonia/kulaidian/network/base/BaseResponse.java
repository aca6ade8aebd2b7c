/*
 * Envelope that every JSON reply is parsed into; errorid and vdata drive BaseSubscriber's success
 * check.
 */
package com.syvonia.kulaidian.network.base;

public class BaseResponse<T> {
    public String url;
    public String name;
    public String version;
    public int errorid;
    public String errordesc;

    public T vdata;
}
