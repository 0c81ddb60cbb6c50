package replies;

import support.Utils;

public final class ReplyAction {
    public final int kind;

    public ReplyAction(int kind) {
        this.kind = kind;
    }

    /** Kind 5 reports an error reply, [code, message, details]. */
    public void onResult(Object reply) {
        if (kind == 5) {
            Utils.reportErrorReply(reply, "");
        }
    }
}
