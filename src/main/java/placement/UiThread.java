/*
 * Posts a task to run later on the main thread's looper.
 */
package placement;

import android.os.Handler;
import android.os.Looper;

public final class UiThread {
    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
