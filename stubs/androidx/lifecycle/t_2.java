// Stand-in for the lifecycle registry: an event moves it to the event's target state.
package androidx.lifecycle;

public class t_2 {
    public Lifecycle.State state = Lifecycle.State.INITIALIZED;

    public void e(Lifecycle.Event event) {
        state = event.getTargetState();
    }
}
