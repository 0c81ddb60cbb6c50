/*
 * Gives a JavaScript channel its ApiRegistrar, and so its messenger.
 */
package webview;

import pigeon.ApiRegistrar;

public final class ChannelApi {
    public final ApiRegistrar registrar;

    public ChannelApi(ApiRegistrar registrar) {
        this.registrar = registrar;
    }
}
