/*
 * Empty subclass of WechatHandlerActivity, so all its behaviour is inherited from that library
 * class.
 */
package com.braravel.nixi.mi.wxapi;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {

}
