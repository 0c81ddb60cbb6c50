package channels;

import java.nio.ByteBuffer;

/** Sends encoded messages to the Dart side. */
public interface Messenger {
    void send(String channel, ByteBuffer message);

    void send(String channel, ByteBuffer message, Reply reply);

    interface Reply {
        void onResult(Object reply);
    }
}
