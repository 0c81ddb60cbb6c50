package intrinsics;

public final class NullChecks {
    /** Throws when a parameter that must not be null is null, naming the parameter. */
    public static void checkParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }
}
