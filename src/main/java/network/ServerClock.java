package network;

/** The server's clock as seen through the last Date header: offset from elapsedRealtime, state 1 once known. */
public final class ServerClock {
    public static long offset;
    public static int state;
}
