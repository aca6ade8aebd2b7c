/*
 * Public fields holding one temporary credential set and its expiry, all as strings.
 */
package com.syvonia.kulaidian.entity.diy;

/**
 * OSS 临时访问凭证信息
 */
public class OssAccessKeyInfo {

    public String accessKeyId;
    public String accessKeySecret;
    public String securityToken;
    public String expiration;
    public String expirationMs;

}
