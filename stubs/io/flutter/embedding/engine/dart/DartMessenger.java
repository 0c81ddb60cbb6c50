// Stand-in for the engine's messenger, the Dart side: keeps each message sent, as {channel, UTF-8 text}, in order.
// No Dart handler runs, so a send with a reply is answered with null.
package io.flutter.embedding.engine.dart;

import channels.Messenger;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DartMessenger implements Messenger {
    public final List<String[]> messages = new CopyOnWriteArrayList<>();

    @Override
    public void send(String channel, ByteBuffer message) {
        byte[] bytes = new byte[message.remaining()];
        message.duplicate().get(bytes);
        messages.add(new String[] {channel, new String(bytes, StandardCharsets.UTF_8)});
    }

    @Override
    public void send(String channel, ByteBuffer message, Reply reply) {
        send(channel, message);
        reply.onResult(null);
    }
}
