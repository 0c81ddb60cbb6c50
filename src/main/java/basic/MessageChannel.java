package basic;

import channels.MessageFormat;
import channels.Messenger;

import java.nio.ByteBuffer;

public final class MessageChannel {
    public final Messenger messenger;
    public final String name;
    public final MessageFormat codec;

    public MessageChannel(Messenger messenger, String name, MessageFormat codec, Object taskQueue, int flags) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    /** Encodes the message, sends it on this channel and decodes the reply for the callback. */
    public void send(Object message, Messenger.Reply callback) {
        messenger.send(name, codec.encode(message), reply -> callback.onResult(codec.decode((ByteBuffer) reply)));
    }
}
