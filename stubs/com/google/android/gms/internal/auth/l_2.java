// Stand-in for the auth library's list helper: a list of one item.
package com.google.android.gms.internal.auth;

import java.util.Collections;
import java.util.List;

public final class l_2 {
    public static List m(Object item) {
        return Collections.singletonList(item);
    }
}
