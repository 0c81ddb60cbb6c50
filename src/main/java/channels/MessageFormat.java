/*
 * Converts values to UTF-8 JSON bytes and back. encode passes the value through write, which
 * subclasses override to substitute values, and then through org.json's wrap. decode parses one
 * JSON value, and read recursively turns each array into a list and JSON null into Java null.
 */
package channels;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/** A JSON codec: lists become arrays and maps objects, and arrays decode as lists. */
public class MessageFormat {
    public ByteBuffer encode(Object message) {
        Object json = JSONObject.wrap(write(message));
        // wrap leaves a String bare, so it is quoted here to become valid JSON, e.g. hi becomes
        // "hi"; numbers, booleans and JSON objects print as themselves.
        String text = json instanceof String ? JSONObject.quote((String) json) : String.valueOf(json);
        return ByteBuffer.wrap(text.getBytes(StandardCharsets.UTF_8));
    }

    public Object decode(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        byte[] bytes = new byte[message.remaining()];
        // Copies from position to limit, which leaves the caller's buffer fully consumed.
        message.get(bytes);
        try {
            return read(new JSONTokener(new String(bytes, StandardCharsets.UTF_8)).nextValue());
        } catch (JSONException e) {
            // Malformed text surfaces as an unchecked IllegalArgumentException that keeps the
            // JSONException as its cause.
            throw new IllegalArgumentException("Invalid JSON message", e);
        }
    }

    /** Gives the value to write for one item; a list is written item by item. */
    protected Object write(Object value) {
        if (!(value instanceof List)) {
            return value;
        }
        List items = new ArrayList();
        for (Object item : (List) value) {
            items.add(write(item));
        }
        return items;
    }

    private static Object read(Object json) throws JSONException {
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List items = new ArrayList(array.length());
            for (int i = 0; i < array.length(); i++) {
                items.add(read(array.get(i)));
            }
            return items;
        }
        // A JSONObject comes back as parsed, without being turned into a map.
        return json == JSONObject.NULL ? null : json;
    }
}
