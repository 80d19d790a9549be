// Stand-in for the UMeng share/login SDK (WeChat sign-in), which no registry here serves:
// the activity WeChat calls back into. No WeChat app talks to this stand-in, so it just closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
