package webview;

import channels.Messenger;

import support.Utils;

import java.util.List;

/** The Dart side's reply to the release of one id. */
public final class ReleaseResult implements Messenger.Reply {
    public final long id;

    public ReleaseResult(long id) {
        this.id = id;
    }

    /** An error reply is [code, message, details]. */
    @Override
    public void onResult(Object reply) {
        if (reply instanceof List && ((List) reply).size() > 1) {
            List error = (List) reply;
            Utils.reportError(String.valueOf(error.get(0)),
                    "Strong reference of " + id + " was not removed: " + error.get(1), String.valueOf(error.get(2)));
        }
    }
}
