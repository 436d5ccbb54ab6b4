// Stand-in for the Umeng social (share) SDK: Tencent Weibo sign-in settings.
package com.umeng.socialize.sso;

public class TencentWBSsoHandler extends UMSsoHandler {
    public TencentWBSsoHandler() {
        super(0x5201);
    }
}
