/*
 * A messenger reply that dispatches by kind: only kind 9 passes the reply to its callback, cast to
 * ReplyAction, and other kinds ignore it.
 */
package handlers;

import channels.Messenger;

import replies.ReplyAction;

public final class ReplyHandler implements Messenger.Reply {
    public final int kind;
    public final Object callback;

    public ReplyHandler(int kind, Object callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void onResult(Object reply) {
        if (kind == 9) {
            ((ReplyAction) callback).onResult(reply);
        }
    }
}
