/*
 * Builds insertion-ordered maps from Couples; a repeated key keeps its first position but takes
 * the last value.
 */
package collections;

import tuples.Couple;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Maps {
    /** Keeps the pairs' order. */
    public static Map fromPairs(Couple... pairs) {
        Map map = new LinkedHashMap(pairs.length);
        for (Couple pair : pairs) {
            map.put(pair.first, pair.second);
        }
        return map;
    }
}
