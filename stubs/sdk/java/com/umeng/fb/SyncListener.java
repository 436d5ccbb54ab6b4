// Stand-in for the Umeng feedback SDK: told the conversation's messages when it syncs.
package com.umeng.fb;

import com.umeng.fb.model.Reply;

import java.util.List;

public interface SyncListener {
    /**
     * One callback here; Umeng's listener has separate ones for received and sent replies.
     */
    void onSynced(List<Reply> replies);
}
