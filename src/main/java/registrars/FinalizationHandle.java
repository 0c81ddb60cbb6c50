/*
 * Wraps one untyped target object in a final field.
 */
package registrars;

public final class FinalizationHandle {
    public final Object target;

    public FinalizationHandle(Object target) {
        this.target = target;
    }
}
