/*
 * A mutable holder for one Runnable, kept in a field that a runner may later clear.
 */
package activity;

public final class PendingTask {
    public Runnable task;

    public PendingTask(Runnable task) {
        this.task = task;
    }
}
