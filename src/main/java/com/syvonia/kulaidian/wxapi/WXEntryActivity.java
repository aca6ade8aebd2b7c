/*
 * WeChat SDK callback entry activity; all behaviour is inherited from WXCallbackActivity.
 */
package com.syvonia.kulaidian.wxapi;

import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {
}
