package webview;

import channels.MessageFormat;
import channels.Messenger;

import kotlin.Lazy;
import kotlin.LazyKt;

/** The Dart side's instance manager, reached through the messenger. */
public final class InstanceManagerApi {
    public static final Lazy<MessageFormat> codec = LazyKt.lazy(MessageFormat::new);
    public final Messenger messenger;

    public InstanceManagerApi(Messenger messenger) {
        this.messenger = messenger;
    }
}
