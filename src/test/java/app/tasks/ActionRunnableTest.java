/*
 * Drives ActionRunnable under Robolectric, one kind per target type, and checks each kind's effect
 * on its target: view and lifecycle changes, menu invalidation, one-shot tasks and logs, web view
 * teardown, and the instance manager's release loop.
 */
package app.tasks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import activity.ActivityHost;
import activity.PendingTask;

import engine.FlutterHost;

import fragments.EffectOperation;
import fragments.EffectsController;

import loader.EngineLoader;

import network.RequestSession;

import pigeon.ApiRegistrar;

import placement.PlacementWebLayout;

import webview.InstanceManager;
import webview.TrackedReference;

import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.internal.ads.n2_2;

import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.dart.DartMessenger;
import io.flutter.plugin.platform.q_2;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ActionRunnableTest {
    @Test
    public void adsPageNeedsItsPage() {
        // Kind 0 must complete with a real target and throw NullPointerException when the target
        // is null.
        new ActionRunnable(0, new n2_2()).run();
        assertThrows(NullPointerException.class, () -> new ActionRunnable(0, null).run());
    }

    @Test
    public void effectOperationSetsVisibility() {
        View view = new View(RuntimeEnvironment.getApplication());
        // The two-argument form, controller then operation, must apply the operation's visibility
        // when run.
        new ActionRunnable(new EffectsController(), new EffectOperation(view, View.GONE)).run();
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void effectOperationWithoutTokenFails() {
        NullPointerException e = assertThrows(NullPointerException.class,
                () -> new ActionRunnable(1, new EffectsController()).run());
        // The failure must name $operation, so that parameter name is part of the expected
        // behaviour.
        assertTrue(e.getMessage().contains("$operation"));
    }

    @Test
    public void webLayoutTeardown() {
        PlacementWebLayout layout = new PlacementWebLayout(RuntimeEnvironment.getApplication());
        // Kept beforehand because teardown nulls the field, yet the shadow is still needed to
        // check destroy.
        WebView webView = layout.webView;
        // Both flags start true so the final assertion proves that kind 2 clears them.
        layout.contentReady = layout.contentShown = true;
        new ActionRunnable(2, layout).run();
        assertEquals(0, layout.getChildCount());
        assertTrue(shadowOf(webView).wasDestroyCalled());
        assertNull(layout.webView);
        assertNull(layout.webHandler);
        assertFalse(layout.contentReady || layout.contentShown);
    }

    @Test
    public void requestSessionLogStopsOnce() {
        RequestSession session = new RequestSession("placement request");
        new ActionRunnable(3, session).run();
        // A second run finds log null and must neither throw nor log again.
        new ActionRunnable(3, session).run();
        assertNull(session.log);
        // Exactly one timing line under the SdkLog tag proves stop ran only once.
        assertEquals(1, ShadowLog.getLogsForTag("SdkLog").stream().filter(l -> l.msg.startsWith("placement request took")).count());
    }

    @Test
    public void lifecyclePauseAndStop() {
        ProcessLifecycleOwner owner = new ProcessLifecycleOwner();
        new ActionRunnable(4, owner).run();
        // Kind 4 must send both pause and stop, which leaves the registry at CREATED.
        assertTrue(owner.pauseSent && owner.stopSent);
        assertEquals(Lifecycle.State.CREATED, owner.registry.getCurrentState());
    }

    /**
     * Counts menu creations so that invalidating the options menu becomes observable.
     */
    public static class SignIn extends SignInHubActivity {
        int menus;

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            menus++;
            return true;
        }
    }

    public static class Host extends ActivityHost {
        int menus;

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            menus++;
            return true;
        }
    }

    @Test
    public void activityMenusAreInvalidated() {
        SignIn signIn = Robolectric.buildActivity(SignIn.class).setup().get();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // Taken after setup, which has already built each menu, so only the rebuild caused below
        // is counted.
        int signInMenus = signIn.menus, hostMenus = host.menus;
        new ActionRunnable(5, signIn).run();
        new ActionRunnable(7, host).run();
        // Drains the main looper so any posted menu rebuild runs before the counts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(signInMenus + 1, signIn.menus);
        assertEquals(hostMenus + 1, host.menus);
    }

    @Test
    public void pendingTaskRunsOnce() {
        int[] runs = {0};
        PendingTask pending = new PendingTask(() -> runs[0]++);
        new ActionRunnable(6, pending).run();
        // The second run must not rerun the task, because the first run cleared the field.
        new ActionRunnable(6, pending).run();
        assertEquals(1, runs[0]);
        assertNull(pending.task);
    }

    @Test
    public void throwingTaskStaysPending() {
        PendingTask pending = new PendingTask(() -> { throw new IllegalStateException(); });
        assertThrows(IllegalStateException.class, () -> new ActionRunnable(6, pending).run());
        // A throwing task stays in place, so the field is cleared only after the task returns.
        assertNotNull(pending.task);
    }

    @Test
    public void engineFontManagerPrefetch() {
        FlutterJNI jni = new FlutterJNI();
        // Kind 8 must reach the FlutterJNI through the host's loader and mark fonts as prefetched.
        new ActionRunnable(8, new FlutterHost(new EngineLoader(jni))).run();
        assertTrue(jni.fontManagerPrefetched);
    }

    @Test
    public void platformViewFlagCleared() {
        q_2 holder = new q_2();
        holder.f(true);
        // Kind 9 must leave flag false after the holder was primed with f(true).
        new ActionRunnable(9, holder).run();
        assertFalse(holder.flag);
    }

    @Test
    public void releasePassTellsDartAndReschedules() {
        DartMessenger dart = new DartMessenger();
        InstanceManager manager = new ApiRegistrar(dart).instanceManager;
        // The int 3 widens to the long id, so the maps hold Long 3 and every lookup below uses 3L.
        manager.addInstance(new Object(), 3);
        // Dropping the strong entry and enqueuing the reference by hand mimic a collection without
        // waiting for the collector.
        manager.strongInstances.remove(3L);
        ((TrackedReference) manager.weakInstances.get(3L)).enqueue();
        // Advancing the clock by one interval fires the pass that the constructor posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(manager.releaseInterval));
        assertTrue(manager.weakInstances.isEmpty() && manager.referenceIds.isEmpty());
        assertEquals(1, dart.messages.size());
        assertTrue(dart.messages.get(0)[0].endsWith("PigeonInternalInstanceManager.removeStrongReference"));
        // The id travels as the one-item JSON list [3].
        assertEquals("[3]", dart.messages.get(0)[1]);
        // The pass must post itself again, so the release loop keeps running.
        assertTrue(manager.handler.hasCallbacks(manager.releaseTask));
    }

    @Test
    public void stoppedRegistryEndsTheLoop() {
        InstanceManager manager = new ApiRegistrar(new DartMessenger()).instanceManager;
        // Cancels the constructor's posted pass so that only the explicit run below happens.
        manager.handler.removeCallbacks(manager.releaseTask);
        manager.addInstance(new Object(), 3);
        ((TrackedReference) manager.weakInstances.get(3L)).enqueue();
        manager.stopped = true;
        new ActionRunnable(10, manager).run();
        assertFalse(manager.handler.hasCallbacks(manager.releaseTask));
        // A stopped manager neither reschedules nor releases the queued id.
        assertTrue(manager.referenceIds.containsValue(3L));
    }
}
