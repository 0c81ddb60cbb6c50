/*
 * A weak reference that is enqueued on the given queue once its referent is collected.
 */
package webview;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public final class TrackedReference extends WeakReference<Object> {
    public TrackedReference(Object instance, ReferenceQueue queue) {
        super(instance, queue);
    }
}
