/*
 * Keeps each id twice, weakly for lookup and strongly to keep the instance alive, and posts its
 * first release pass to the main looper when constructed.
 */
package webview;

import app.tasks.ActionRunnable;

import registrars.FinalizationHandle;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.ReferenceQueue;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the instances that the Dart side knows by id. Once Dart drops its strong reference and an
 * instance is collected, a release pass (ActionRunnable's default kind) tells Dart to release the id.
 */
public final class InstanceManager {
    public final FinalizationHandle finalization;
    public final ReferenceQueue referenceQueue = new ReferenceQueue();
    /**
     * Maps each weak reference back to its id, so a reference pulled from the queue yields the id
     * to release.
     */
    public final HashMap referenceIds = new HashMap();
    public final HashMap weakInstances = new HashMap();
    /**
     * Removing an id here lets its instance be collected while its weak entry stays.
     */
    public final HashMap strongInstances = new HashMap();
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Milliseconds before a release pass; the constructor reads it for the first pass, so later
     * changes cannot move that one.
     */
    public long releaseInterval = 3000;
    public final Runnable releaseTask = new ActionRunnable(10, this);
    public boolean stopped;

    public InstanceManager(FinalizationHandle finalization) {
        this.finalization = finalization;
        handler.postDelayed(releaseTask, releaseInterval);
    }

    public void addInstance(Object instance, long id) {
        TrackedReference ref = new TrackedReference(instance, referenceQueue);
        weakInstances.put(id, ref);
        referenceIds.put(ref, id);
        strongInstances.put(id, instance);
    }

    public boolean containsInstance(Object instance) {
        return getIdentifier(instance) != null;
    }

    /**
     * Scans every entry and compares by identity, so an equal but distinct object gets no id.
     */
    public Long getIdentifier(Object instance) {
        for (Object next : weakInstances.entrySet()) {
            Map.Entry entry = (Map.Entry) next;
            if (((TrackedReference) entry.getValue()).get() == instance) {
                return (Long) entry.getKey();
            }
        }
        return null;
    }
}
