/*
 * A checked exception carrying only a message.
 */
package placement;

public final class PlacementException extends Exception {
    public PlacementException(String message) {
        super(message);
    }
}
