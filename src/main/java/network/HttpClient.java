/*
 * Sends one blocking POST and gathers its status, body, headers and dates into an HttpResponse; a
 * response that carries a Date also resets the shared ServerClock offset.
 */
package network;

import android.os.SystemClock;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public final class HttpClient {
    /** POSTs the body; a failure to connect gives status 0 with the failure's message as body. */
    public static HttpResponse send(Map headers, String url, String body) {
        HttpResponse response = new HttpResponse();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            for (Object key : headers.keySet()) {
                connection.setRequestProperty((String) key, (String) headers.get(key));
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            response.statusCode = connection.getResponseCode();
            // Statuses from 400 up read the error stream, which can be null when there is no error
            // body; body then stays null.
            InputStream in = response.statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in != null) {
                try (in) {
                    response.body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null) {
                    // A null key marks the status line; each header keeps only its first value,
                    // and names that differ only in case collapse to one entry.
                    response.headers.put(header.getKey(), header.getValue().get(0));
                }
            }
            response.date = connection.getDate();
            response.expires = connection.getExpiration();
            if (response.date > 0) {
                // Server epoch ms minus device uptime ms, so the offset plus a later
                // elapsedRealtime estimates server time; a Date of 1,000,000 at uptime 400 gives
                // 999,600.
                ServerClock.offset = response.date - SystemClock.elapsedRealtime();
            }
        } catch (IOException e) {
            // Failures after the status was read also land here and reset the status to 0.
            response.statusCode = 0;
            response.body = e.getMessage();
        }
        return response;
    }
}
