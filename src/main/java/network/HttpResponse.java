package network;

import java.util.Map;
import java.util.TreeMap;

public final class HttpResponse {
    public int statusCode;
    public String body;
    /** Server date and expiry in epoch ms, 0 when absent. */
    public long date;
    public long expires;
    public final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    /** The header's value whatever its case, or "" when absent. */
    public String header(String name) {
        String value = headers.get(name);
        return value == null ? "" : value;
    }
}
