/*
 * Builds a CorePlacement that uses the given name as both its key and its name, marks it
 * requesting, and then runs a kind-2 MultiTaskRunnable synchronously through run.
 */
package placement;

import app.tasks.MultiTaskRunnable;

import plugin.PlacementListener;

import com.tapjoy.TJPlacement;

/** Requests a placement's content by its name, on the calling thread. */
public final class ContentRequests {
    public static String label = "ContentRequests";

    public static void send(String placementName, PlacementListener listener) {
        SdkLog.debug(label + ": requesting content for placement " + placementName);
        CorePlacement placement = new CorePlacement(SdkConfig.getInstance().getContext(), placementName, placementName, listener);
        placement.requesting = true;
        new MultiTaskRunnable(placement, 2, new TJPlacement()).run();
    }
}
