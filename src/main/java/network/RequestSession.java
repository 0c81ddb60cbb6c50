package network;

import placement.SdkLog;

/** One request, timed by its log until the log is stopped. */
public final class RequestSession {
    public SdkLog log;

    public RequestSession(String label) {
        log = new SdkLog(label);
    }
}
