package plugin;

import bridge.Binding;

import channels.EventSinkHandle;
import channels.Messenger;
import channels.ResultEncoder;

import collections.Maps;

import sinks.Trio;

import tuples.Couple;

import java.util.concurrent.atomic.AtomicReference;

/** Sends the plugin's events to the Dart side through the active event sink. */
public final class EventEmitter {
    public static EventSinkHandle handler;

    /** What the plugin does when Dart listens on the event channel. */
    public static void listen(Messenger messenger, String channel) {
        AtomicReference active = new AtomicReference();
        EventSinkHandle sink = new EventSinkHandle(new Binding(active, new Trio(messenger, channel, new ResultEncoder())));
        active.set(sink);
        handler = sink;
    }

    public static void emit(String id, String event, Object data) {
        EventSinkHandle sink = handler;
        if (sink != null) {
            sink.success(Maps.fromPairs(new Couple("id", id), new Couple("event", event), new Couple("data", data)));
        }
    }
}
