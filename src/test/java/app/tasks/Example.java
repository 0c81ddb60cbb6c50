/*
 * Runs three MultiTaskRunnable jobs against a local AdServer and a DartMessenger that records
 * every message, then prints what each side got. The shared SdkConfig is pointed at the server and
 * EventEmitter at the messenger before any job runs. The printing waits until the main looper has
 * been idled, because the web view's markup only arrives after that.
 */
package app.tasks;

import static org.robolectric.Shadows.shadowOf;

import bridge.Binding;

import holders.Wrapper;

import placement.SdkConfig;

import plugin.EventEmitter;
import plugin.PlacementView;
import plugin.PluginInstance;

import server.AdServer;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import io.flutter.embedding.engine.dart.DartMessenger;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs a few jobs as an app would, in their host, against the ad server and the Dart side from stubs/, and
 * prints what came back. Run it with: mvn -B -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        AdServer server = new AdServer();
        // The job at 52 requests this placement path. The job at 56 reads its HTML back as the
        // view's markup.
        server.answer("/v3/placements", 200, Map.of("Content-Type", "text/html"), "<h1>Play now</h1>");
        server.answer("/managed_currency/get/v2", 200, Map.of(),
                "{\"success\":true,\"currency_name\":\"Gold\",\"balance\":120}");
        DartMessenger dart = new DartMessenger();
        Application app = RuntimeEnvironment.getApplication();
        SdkConfig config = SdkConfig.getInstance();
        config.setContext(app);
        // Both service options point at the same local server, so the placement call and the
        // currency call both go there.
        config.setOption("TJC_OPTION_PLACEMENT_SERVICE_URL", server.url());
        config.setOption("TJC_OPTION_SERVICE_URL", server.url());
        config.setOption("TJC_OPTION_USER_ID", "example-user");
        EventEmitter.listen(dart, "placement_events");

        new MultiTaskRunnable("home_screen", 6, new PluginInstance("home")).run();
        Binding preferences = new Binding(app.getSharedPreferences("example", Context.MODE_PRIVATE), null);
        // The jobs use codes 6, 4 and 5: content by name, currency balance into preferences, and
        // an embedded view.
        new MultiTaskRunnable(preferences, 4, new Wrapper(new PluginInstance("wallet"))).run();
        PlacementView view = new PlacementView(app);
        new MultiTaskRunnable(view, 5, "banner").run();
        // The view's load is posted to the main looper, so without this idle the web view would
        // have no markup to print at 62.
        shadowOf(Looper.getMainLooper()).idle();

        for (String[] message : dart.messages) {
            System.out.println("Dart received on " + message[0] + ": " + message[1]);
        }
        System.out.println("Web view markup: " + shadowOf(view.webView).getLastLoadDataWithBaseURL().data);
        server.stop();
    }
}
