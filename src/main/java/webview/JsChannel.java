package webview;

/** A JavaScript channel whose messages go to Dart through its api. */
public final class JsChannel {
    public final ChannelApi api;

    public JsChannel(ChannelApi api) {
        this.api = api;
    }
}
