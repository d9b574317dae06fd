package cn.sharesdk.wechat.utils;

import android.app.Activity;

/** Stand-in for ShareSDK's WeChat callback activity: a plain activity. */
public class WechatHandlerActivity extends Activity {
}
