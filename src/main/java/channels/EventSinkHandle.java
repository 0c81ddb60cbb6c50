package channels;

import bridge.Binding;

import sinks.Trio;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/** The sink of an event channel; binding holds the active sink and Trio(messenger, channel, encoder). */
public final class EventSinkHandle {
    public final Binding binding;
    public final AtomicBoolean ended = new AtomicBoolean();

    public EventSinkHandle(Binding binding) {
        this.binding = binding;
    }

    /** Sends only while this sink is open and still the active one. */
    public void success(Object event) {
        if (ended.get() || ((AtomicReference) binding.value).get() != this) {
            return;
        }
        Trio entry = (Trio) binding.extra;
        ((Messenger) entry.first).send((String) entry.second, ((ResultEncoder) entry.third).encodeSuccess(event));
    }
}
