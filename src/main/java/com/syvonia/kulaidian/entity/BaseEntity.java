package com.syvonia.kulaidian.entity;

import com.syvonia.kulaidian.network.base.BaseResponse;

/**
 * The reply envelope {errorid, errordesc, vdata} as the Gson-typed services return it.
 */
public class BaseEntity<T> extends BaseResponse<T> {

    public int getErrorid() {
        return errorid;
    }

    public T getVdata() {
        return vdata;
    }
}
