/*
 * Pairs a numeric kind with an untyped target object.
 */
package listeners;

public final class Callbacks {
    public final int kind;
    public final Object target;

    public Callbacks(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
