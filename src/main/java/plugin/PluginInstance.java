package plugin;

import java.util.HashMap;

/** One placement of the plugin; its events go to Dart under its id. */
public final class PluginInstance implements PlacementListener {
    public final String id;

    public PluginInstance(String id) {
        this.id = id;
    }

    @Override
    public void onPlacementEvent(HashMap params) {
        EventEmitter.emit(id, "TapjoyOnPlacementEvent", params);
    }
}
