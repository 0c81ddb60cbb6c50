/*
 * Holds an untyped pair, which Maps.fromPairs uses as key and value.
 */
package tuples;

public final class Couple {
    public final Object first;
    public final Object second;

    public Couple(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
