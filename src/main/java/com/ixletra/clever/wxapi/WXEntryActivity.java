/*
 * Adds nothing to WXCallbackActivity, so all of its behaviour is inherited.
 */
package com.ixletra.clever.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
