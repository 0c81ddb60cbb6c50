/*
 * Bundles several small deferred jobs into one Runnable, where the kind chosen at construction
 * picks the branch of run() and target is cast to the type that branch needs. Branches tear down a
 * placement web layout, stop a session's log, send pause and stop lifecycle events, run a pending
 * task once, or drain a reference queue and send a removeStrongReference message for each
 * collected instance. Since target is cast unchecked, pairing a kind with an object of another
 * type fails with a ClassCastException only when run() executes.
 */
package app.tasks;

import activity.ActivityHost;
import activity.PendingTask;

import basic.MessageChannel;

import engine.FlutterHost;

import fragments.EffectOperation;
import fragments.EffectsController;

import intrinsics.NullChecks;

import network.RequestSession;

import placement.CallbackSwitch;
import placement.PlacementWebLayout;
import placement.SdkLog;

import registrars.FinalizationHandle;

import webview.InstanceManager;
import webview.InstanceManagerApi;
import webview.ReleaseResult;
import webview.TrackedReference;

import android.webkit.WebView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.internal.ads.n2_2;

import io.flutter.plugin.platform.q_2;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class ActionRunnable implements Runnable {
    /**
     * Selects the branch in run(): values 0 to 9 have their own cases, and any other value falls
     * to the default, which treats target as an InstanceManager.
     */
    public final int kind;
    public final Object target;
    /**
     * Read only by the kind 1 branch; the two-argument constructor leaves it null.
     */
    public final EffectOperation token;

    /**
     * Leaves token null, while the kind 1 branch passes token to NullChecks.checkParameter before
     * using it.
     */
    public ActionRunnable(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
        this.token = null;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                n2_2 page = (n2_2) target;
                page.getClass();
                return;
            }
            case 1: {
                final EffectsController controller = (EffectsController) target;
                NullChecks.checkParameter(controller, "this$0");
                NullChecks.checkParameter(token, "$operation");
                controller.runOperation(token);
                return;
            }
            case 2: {
                final PlacementWebLayout container = (PlacementWebLayout) target;
                // Views are removed from the layout first, then the web view is blanked and
                // destroyed, and the fields are nulled last so later code finds no web view.
                container.removeAllViews();
                WebView webView = container.webView;
                if (webView != null) {
                    // Loading about:blank stops the current page before destroy() releases the
                    // WebView.
                    webView.loadUrl("about:blank");
                    webView.destroy();
                    container.webHandler.getClass();
                    container.webView = null;
                    container.webHandler = null;
                }
                // These flags are reset even when no web view was present, so the layout always
                // ends neither ready nor shown.
                container.contentReady = false;
                container.contentShown = false;
                return;
            }
            case 3: {
                RequestSession session = (RequestSession) target;
                SdkLog log = session.log;
                // Clearing the field after stop() makes a second run of this task do nothing.
                if (log != null) {
                    log.stop();
                    session.log = null;
                }
                return;
            }
            case 4: {
                ProcessLifecycleOwner lifecycleOwner = (ProcessLifecycleOwner) target;
                LifecycleRegistry lifecycleRegistry = lifecycleOwner.registry;
                // Pause is sent only when no activity is resumed, and stop also requires that
                // pause was sent, so this task never sends ON_STOP before ON_PAUSE; for example
                // resumedCounter 0 and startedCounter 1 sends only ON_PAUSE.
                if (lifecycleOwner.resumedCounter == 0) {
                    lifecycleOwner.pauseSent = true;
                    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                }
                if (lifecycleOwner.startedCounter == 0 && lifecycleOwner.pauseSent) {
                    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                    lifecycleOwner.stopSent = true;
                }
                return;
            }
            case 5: {
                final SignInHubActivity activity = (SignInHubActivity) target;
                activity.invalidateOptionsMenu();
                return;
            }
            case 6: {
                final PendingTask pending = (PendingTask) target;
                Runnable task = pending.task;
                // The field is cleared only after run() returns, so the task runs at most once
                // when it succeeds, and a task that throws stays in place.
                if (task != null) {
                    task.run();
                    pending.task = null;
                }
                return;
            }
            case 7: {
                ActivityHost activity = (ActivityHost) target;
                ActivityHost.update(activity);
                return;
            }
            case 8: {
                FlutterHost host = (FlutterHost) target;
                host.loader.jni.prefetchDefaultFontManager();
                return;
            }
            case 9: {
                final q_2 holder = (q_2) target;
                holder.f(false);
                return;
            }
            default: {
                final InstanceManager registry = (InstanceManager) target;
                // The early return also skips the reschedule at the end, so once the registry is
                // stopped this loop never runs again.
                boolean disposed = registry.stopped;
                if (disposed) {
                    return;
                }
                // Releases instances whose weak references were collected
                while (true) {
                    var ref = (TrackedReference) registry.referenceQueue.poll();
                    if (ref == null) break;
                    HashMap mapping = registry.referenceIds;
                    Long id = (Long) mapping.remove(ref);
                    // A reference with no recorded id is skipped with no message sent.
                    if (id == null) continue;
                    // The id leaves both the weak and strong maps before the message is sent, so
                    // local lookups already miss it whatever the reply says.
                    registry.weakInstances.remove(id);
                    registry.strongInstances.remove(id);
                    FinalizationHandle finalization = registry.finalization;
                    long longId = id.longValue();
                    InstanceManagerApi api = (InstanceManagerApi) finalization.target;
                    ReleaseResult result = new ReleaseResult(longId);
                    String channelName = "dev.flutter.pigeon.webview_flutter_android.PigeonInternalInstanceManager.removeStrongReference";
                    MessageChannel channel = new MessageChannel(api.messenger, channelName,
                            InstanceManagerApi.codec.getValue(), null, 17);
                    List envelope = Collections.singletonList(id);
                    CallbackSwitch reply = new CallbackSwitch(7, result);
                    channel.send(envelope, reply);
                }
                // Reposts the same release task after the registry's release interval, so draining
                // repeats until stopped is set.
                var handler = registry.handler;
                long delay = registry.releaseInterval;
                Runnable runnable = registry.releaseTask;
                handler.postDelayed(runnable, delay);
                return;
            }
        }
    }

    /**
     * The token is kept for kind 1 to run. This constructor always builds kind 1.
     */
    public ActionRunnable(EffectsController operation, EffectOperation token) {
        this.kind = 1;
        this.target = operation;
        this.token = token;
    }
}
