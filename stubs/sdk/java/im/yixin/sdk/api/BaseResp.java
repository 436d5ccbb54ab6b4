// Stand-in for the Yixin SDK: the answer Yixin returns after a share (errCode 0 is success).
package im.yixin.sdk.api;

public class BaseResp {
    public int errCode;
}
