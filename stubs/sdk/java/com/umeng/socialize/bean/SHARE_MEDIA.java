// Stand-in for the Umeng social (share) SDK: the share platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, TENCENT, YIXIN, YIXIN_CIRCLE, SINA, RENREN, DOUBAN, EMAIL, SMS
}
