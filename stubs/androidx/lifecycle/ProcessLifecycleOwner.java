// Stand-in for the process lifecycle owner, whose started and resumed counts, pause and stop sent, and
// registry the project reads and sets directly; the served one keeps them private. Its registry is the real one.
package androidx.lifecycle;

public class ProcessLifecycleOwner implements LifecycleOwner {
    public int startedCounter;
    public int resumedCounter;
    public boolean pauseSent;
    public boolean stopSent;
    public LifecycleRegistry registry = new LifecycleRegistry(this);

    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }
}
