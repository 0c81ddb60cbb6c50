/*
 * Finishes work by numeric kind: only kind 18 acts, treating owner as a CorePlacement and loading
 * its content, while any other kind does nothing.
 */
package callbacks;

import placement.CorePlacement;

public final class Handlers {
    public final Object owner;
    public final int kind;
    public final Object subject;

    public Handlers(Object owner, int kind, Object subject) {
        this.owner = owner;
        this.kind = kind;
        this.subject = subject;
    }

    /** Kind 18 ends a placement request by loading its content. */
    public void finish() {
        if (kind == 18) {
            ((CorePlacement) owner).loadContent();
        }
    }
}
