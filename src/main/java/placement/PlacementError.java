/*
 * An error's message and code, sent in REQUEST_ERROR events.
 */
package placement;

public final class PlacementError {
    public final String message;
    public final int code;

    public PlacementError(String message, int code) {
        this.message = message;
        this.code = code;
    }
}
