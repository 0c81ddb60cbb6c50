package replies;

import support.Utils;

import java.util.List;

public final class ReplyAction {
    public final int kind;

    public ReplyAction(int kind) {
        this.kind = kind;
    }

    /** Kind 5 reports an error reply, [code, message, details]. */
    public void onResult(Object reply) {
        if (kind == 5 && reply instanceof List && ((List) reply).size() > 1) {
            List error = (List) reply;
            Utils.reportError(String.valueOf(error.get(0)), String.valueOf(error.get(1)), String.valueOf(error.get(2)));
        }
    }
}
