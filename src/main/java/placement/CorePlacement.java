/*
 * Holds one placement's request state and content and reports each outcome to its listener as a
 * parameter map: eventParams builds the fields common to all events, and loadContent,
 * onRequestError and onNoContent each add their tag and send the map.
 */
package placement;

import plugin.PlacementListener;

import android.content.Context;

import com.tapjoy.TJPlacement;

import java.util.HashMap;

/** One placement: its request state, its content and the events it sends to its listener. */
public final class CorePlacement {
    public final Context context;
    public final String placementKey;
    public final String placementName;
    public final PlacementListener listener;
    public final SdkConfig settings = SdkConfig.getInstance();
    public boolean requestFlag;
    public boolean requesting;
    public boolean hasContent;
    public PlacementContent content;

    public CorePlacement(Context context, String placementKey, String placementName, PlacementListener listener) {
        this.context = context;
        this.placementKey = placementKey;
        this.placementName = placementName;
        this.listener = listener;
    }

    public HashMap eventParams(String tag) {
        HashMap params = new HashMap();
        params.put("event", tag);
        params.put("placementName", placementName);
        // requestId stays null until content is set, so events sent before then carry a null id.
        params.put("requestId", content == null ? null : content.requestId);
        return params;
    }

    public void sendEvent(HashMap params) {
        listener.onPlacementEvent(params);
    }

    public void loadContent() {
        // Needs content to be set; with content null this throws NullPointerException before any
        // event is sent.
        content.finished = true;
        sendEvent(eventParams("CONTENT_READY"));
    }

    public void onRequestError(TJPlacement placement, PlacementError error) {
        HashMap params = eventParams("REQUEST_ERROR");
        params.put("message", error.message);
        // The code is boxed into the map next to the message, on top of the common fields.
        params.put("code", error.code);
        sendEvent(params);
    }

    public void onNoContent(TJPlacement placement) {
        sendEvent(eventParams("NO_CONTENT"));
    }
}
