// Stand-in for the Umeng feedback SDK: one message of a conversation, the user's or a reply to the user.
package com.umeng.fb.model;

public class Reply {
    public final String content;
    public final long time;
    public final boolean fromUser;

    Reply(String content, long time, boolean fromUser) {
        this.content = content;
        this.time = time;
        this.fromUser = fromUser;
    }
}
