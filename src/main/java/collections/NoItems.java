package collections;

import java.util.Collections;
import java.util.List;

public final class NoItems {
    /** The shared empty list. */
    public static final List INSTANCE = Collections.emptyList();
}
