/*
 * Pairs two untyped objects, each read back by its users through casts.
 */
package bridge;

public final class Binding {
    public final Object value;
    public final Object extra;

    public Binding(Object value, Object extra) {
        this.value = value;
        this.extra = extra;
    }
}
