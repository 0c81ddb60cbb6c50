package plugin;

import placement.PlacementWebLayout;

import android.content.Context;

/** The plugin's embedded placement view. */
public final class PlacementView extends PlacementWebLayout {
    public PlacementView(Context context) {
        super(context);
    }
}
