package network;

/** The server's clock as seen through the last Date header: its offset from elapsedRealtime. */
public final class ServerClock {
    public static long offset;
}
