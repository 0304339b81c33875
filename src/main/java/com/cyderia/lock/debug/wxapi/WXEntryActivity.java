/*
 * Empty subclass of WXCallbackActivity that inherits all of its WeChat callback handling
 * unchanged.
 */
package com.cyderia.lock.debug.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
