// Stand-in for Umeng share: the platforms; MORE is the system share sheet.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, QQ, SINA, MORE
}
