package placement;

import callbacks.Handlers;

import channels.Messenger;

import webview.ReleaseResult;

public final class CallbackSwitch implements Messenger.Reply {
    public final int kind;
    public final Object target;

    public CallbackSwitch(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /** Kind 2: asset caching ended; kind 7: the reply to a strong reference's removal. */
    @Override
    public void onResult(Object reply) {
        if (kind == 2) {
            ((Handlers) target).finish();
        } else if (kind == 7) {
            ((ReleaseResult) target).onResult(reply);
        }
    }
}
