/*
 * Writes debug and info lines under one tag; an instance records elapsedRealtime when it is
 * created, and stop logs its label with the milliseconds elapsed since.
 */
package placement;

import android.os.SystemClock;
import android.util.Log;

/** The SDK's log; an instance times one labelled piece of work. */
public final class SdkLog {
    private static final String TAG = "SdkLog";
    private final String label;
    private final long start = SystemClock.elapsedRealtime();

    public SdkLog(String label) {
        this.label = label;
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    /**
     * Logs anew on every call, each time measuring from construction.
     */
    public void stop() {
        info(label + " took " + (SystemClock.elapsedRealtime() - start) + " ms");
    }
}
