/*
 * Holds one untyped value in a final field.
 */
package holders;

public final class Wrapper {
    public final Object value;

    public Wrapper(Object value) {
        this.value = value;
    }
}
