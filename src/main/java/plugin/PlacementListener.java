/*
 * Receives a placement's events as a map of parameters.
 */
package plugin;

import java.util.HashMap;

public interface PlacementListener {
    void onPlacementEvent(HashMap params);
}
