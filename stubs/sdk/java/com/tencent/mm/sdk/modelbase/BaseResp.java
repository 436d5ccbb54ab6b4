// Stand-in for the old WeChat SDK (libammsdk): the answer WeChat returns after a share.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public int errCode;

    public interface ErrCode {
        /**
         * Only ERR_OK exists here; the SDK defines failure codes too.
         */
        int ERR_OK = 0;
    }
}
