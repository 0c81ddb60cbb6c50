package support;

import android.util.Log;

public final class Utils {
    /** Joins with exactly one slash between base and path. */
    public static String joinUrl(String base, String path) {
        return base.replaceAll("/+$", "") + "/" + path.replaceAll("^/+", "");
    }

    public static void reportError(String code, String message, String details) {
        Log.e("Utils", code + ": " + message + " " + details);
    }
}
