package webview;

import channels.Messenger;

import support.Utils;

/** The Dart side's reply to the release of one id. */
public final class ReleaseResult implements Messenger.Reply {
    public final long id;

    public ReleaseResult(long id) {
        this.id = id;
    }

    @Override
    public void onResult(Object reply) {
        Utils.reportErrorReply(reply, "Strong reference of " + id + " was not removed: ");
    }
}
