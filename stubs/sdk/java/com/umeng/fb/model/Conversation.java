// Stand-in for the Umeng feedback SDK: the messages of a feedback conversation, oldest first.
package com.umeng.fb.model;

import com.umeng.fb.SyncListener;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
    private final List<Reply> mReplies = new ArrayList<Reply>();

    public void addUserReply(String content) {
        mReplies.add(new Reply(content, System.currentTimeMillis(), true));
    }

    /** No server to exchange with: reports the messages as they are. */
    public void sync(SyncListener listener) {
        // Never adds developer replies, unlike the SDK, which merges replies from the server.
        if (listener != null) {
            listener.onSynced(mReplies);
        }
    }
}
