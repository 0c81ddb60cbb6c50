/*
 * Wraps the arguments in a fixed-size list backed by the array, so add or remove throws.
 */
package collections;

import java.util.Arrays;
import java.util.List;

public final class Lists {
    public static List of(Object... items) {
        return Arrays.asList(items);
    }
}
