// Stand-in for the Umeng feedback SDK: one conversation per process, kept in memory; there is no
// feedback server.
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;

public class FeedbackAgent {
    private static final Conversation sDefaultConversation = new Conversation();

    public FeedbackAgent(Context context) {
    }

    public Conversation getDefaultConversation() {
        return sDefaultConversation;
    }

    /**
     * A no-op here, since no listener is given; the SDK fetches developer replies.
     */
    public void sync() {
        sDefaultConversation.sync(null);
    }
}
