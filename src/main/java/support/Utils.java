package support;

import android.util.Log;

import java.util.List;

public final class Utils {
    /** Joins with exactly one slash between base and path. */
    public static String joinUrl(String base, String path) {
        return base.replaceAll("/+$", "") + "/" + path.replaceAll("^/+", "");
    }

    public static void reportError(String code, String message, String details) {
        Log.e("Utils", code + ": " + message + " " + details);
    }

    /** Reports a reply that is an error, [code, message, details], its message after the prefix. */
    public static void reportErrorReply(Object reply, String prefix) {
        if (reply instanceof List && ((List) reply).size() > 1) {
            List error = (List) reply;
            reportError(String.valueOf(error.get(0)), prefix + error.get(1), String.valueOf(error.get(2)));
        }
    }
}
