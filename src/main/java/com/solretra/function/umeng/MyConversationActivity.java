/*
 * Shows the default feedback conversation from FeedbackAgent as a plain text list and lets the
 * user append replies. onCreate wires up the adapter and the send button and syncs once. Each send
 * adds the reply to the conversation, clears the box and syncs again. Every sync callback rebuilds
 * the whole list from the replies it reports.
 */
package com.solretra.function.umeng;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.solretra.activity.BackableActivity;
import com.solretra.app.R;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import java.util.List;

/**
 * The user's feedback conversation: the messages so far, oldest first, and a box to send a new
 * one. Each sent message is synced, and the list shows what the sync reports.
 */
public class MyConversationActivity extends BackableActivity {

    private Conversation mConversation;
    private ArrayAdapter<String> mAdapter;
    private EditText mInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        mConversation = new FeedbackAgent(this).getDefaultConversation();
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.conversation_list)).setAdapter(mAdapter);
        mInput = (EditText) findViewById(R.id.conversation_input);
        findViewById(R.id.conversation_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text that is empty after trimming, for example only spaces, is not sent.
                String content = mInput.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                mConversation.addUserReply(content);
                mInput.setText("");
                sync();
            }
        });
        sync();
    }

    /**
     * Shared by the first load and every send.
     */
    private void sync() {
        mConversation.sync(new SyncListener() {
            @Override
            public void onSynced(List<Reply> replies) {
                // Clearing first means each callback replaces the list rather than adding to it.
                // Each reply becomes one line, formatted with the string resource for the user's
                // own replies or the one for replies from the other side.
                mAdapter.clear();
                for (Reply reply : replies) {
                    mAdapter.add(getString(reply.fromUser ? R.string.conversation_mine
                            : R.string.conversation_reply, reply.content));
                }
            }
        });
    }
}
