// Stand-in for the UMeng share/login SDK (WeChat sign-in), which no registry here serves:
// the platforms (only WeChat is used).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN
}
