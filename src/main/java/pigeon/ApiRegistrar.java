package pigeon;

import channels.MessageFormat;
import channels.Messenger;

import registrars.FinalizationHandle;

import webview.InstanceManager;
import webview.InstanceManagerApi;

/** Joins the web view's host APIs to one messenger and one instance manager. */
public final class ApiRegistrar {
    public final Messenger messenger;
    public final InstanceManager instanceManager;

    public ApiRegistrar(Messenger messenger) {
        this.messenger = messenger;
        instanceManager = new InstanceManager(new FinalizationHandle(new InstanceManagerApi(messenger)));
    }

    /** Writes each instance held by the instance manager as its identifier. */
    public MessageFormat codec() {
        return new MessageFormat() {
            @Override
            protected Object write(Object value) {
                Long id = instanceManager.getIdentifier(value);
                return id != null ? id : super.write(value);
            }
        };
    }
}
