/*
 * Checks what MultiTaskRunnable does for each action code by running it on a real receiver and
 * asserting on the side effects. The tests look at three places: the local AdServer and its
 * lastBody, the recorded DartMessenger traffic, and Robolectric shadows. SdkConfig and CacheLimits
 * are process-wide static state, so setUp resets them before each test. setUp also rebinds
 * EventEmitter to this test's messenger. Some results arrive later through the main looper or
 * another thread. Those tests idle the looper or poll before they assert.
 */
package app.tasks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import activity.ActivityHost;

import bridge.Binding;

import holders.Wrapper;

import pigeon.ApiRegistrar;

import placement.CacheLimits;
import placement.CorePlacement;
import placement.SdkConfig;

import plugin.EventEmitter;
import plugin.PlacementView;
import plugin.PluginInstance;

import server.AdServer;

import tuples.Couple;

import webview.ChannelApi;
import webview.JsChannel;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.internal.ads.n2_2;
import com.tapjoy.TJPlacement;

import io.flutter.embedding.engine.dart.DartMessenger;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MultiTaskRunnableTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final DartMessenger dart = new DartMessenger();
    /**
     * This is a singleton that lives across tests, so its options and currencies are reset in
     * setUp rather than rebuilt.
     */
    private final SdkConfig config = SdkConfig.getInstance();
    private AdServer server;
    private CorePlacement placement;

    @Before
    public void setUp() throws Exception {
        server = new AdServer();
        config.setContext(app);
        config.setOption("TJC_OPTION_PLACEMENT_SERVICE_URL", server.url());
        config.setOption("TJC_OPTION_SERVICE_URL", server.url());
        config.setOption("TJC_OPTION_USER_ID", "user-1");
        // Clearing the currencies keeps a test that adds entries from changing the request body of
        // later tests.
        config.currencies.clear();
        // CacheLimits.count is static and goes up on each cache run. Resetting it lets
        // placementContentIsRequestedAndCached expect exactly 1.
        CacheLimits.count = 0;
        // Events must go to this test's messenger, not one left bound by an earlier test.
        EventEmitter.listen(dart, "events");
        placement = new CorePlacement(app, "key", "main", new PluginInstance("p1"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each message becomes one "channel text" line. Most tests only check for substrings, but 313
     * compares the whole string. That only works when exactly one message was sent.
     */
    private String dartSaw() {
        return dart.messages.stream().map(m -> m[0] + " " + m[1]).collect(Collectors.joining("\n"));
    }

    /**
     * Action code 2 with a fresh TJPlacement, whose type field d is 0 by default, sends one
     * placement request to whatever answer was just set.
     */
    private void request(int status, Map<String, String> headers, String body) {
        server.answer("/v3/placements", status, headers, body);
        new MultiTaskRunnable(placement, 2, new TJPlacement()).run();
    }

    @Test
    public void typefaceGoesToAdsPage() {
        n2_2 page = new n2_2();
        new MultiTaskRunnable(page, 0, Typeface.DEFAULT_BOLD).run();
        assertSame(Typeface.DEFAULT_BOLD, page.typeface);
    }

    @Test
    public void viewTransitionEnds() {
        FrameLayout container = new FrameLayout(app);
        View child = new View(app);
        container.addView(child);
        // While a view is in transition, removeView leaves it attached, as the assertion at 176
        // confirms. The detach at 178 therefore has to come from the action 1 run.
        container.startViewTransition(child);
        container.removeView(child);
        assertSame(container, child.getParent());
        new MultiTaskRunnable(container, 1, child).run();
        assertNull(child.getParent());
    }

    @Test
    public void placementContentIsRequestedAndCached() throws Exception {
        // Of these three entries the test expects exactly two to be sent (see 195). Which one is
        // left out is not asserted.
        config.currencies.put("gold", new Couple(-9999, 50));
        config.currencies.put("gems", new Couple(7, null));
        config.currencies.put("none", new Couple(-9999, null));
        server.answer("/assets/a.png", 200, Map.of(), "png");
        TJPlacement tj = new TJPlacement();
        // With type 3 the request is expected to carry placement_type "main_menu".
        tj.d = 3;
        // Set before the run so that the false check at 196 proves the request cleared it.
        placement.requesting = true;
        // The prerender "0" header and the cacheable-assets list are expected to show up as
        // prerender false, caching started and a cache count of 1.
        server.answer("/v3/placements", 200, Map.of("Content-Type", "text/html", "x-tapjoy-prerender", "0",
                "x-tapjoy-cacheable-assets", "[\"" + server.url() + "/assets/a.png\"]"), "<html>ad</html>");
        new MultiTaskRunnable(placement, 2, tj).run();
        JSONObject sent = new JSONObject(server.lastBody);
        assertEquals("main_menu", sent.getString("placement_type"));
        assertEquals(2, sent.getJSONArray("currencies").length());
        assertFalse(placement.requesting);
        assertEquals("<html>ad</html>", placement.content.content);
        assertTrue(placement.content.cachingStarted && placement.content.handleDismissOnPause);
        assertFalse(placement.content.prerender);
        assertEquals(1, CacheLimits.count);
        // Content readiness arrives after run() returns, so this polls up to 200 × 25 ms, about 5
        // seconds, before checking finished and the cached file.
        for (int i = 0; i < 200 && !dartSaw().contains("CONTENT_READY"); i++) {
            Thread.sleep(25);
        }
        assertTrue(placement.content.finished);
        // The asset is expected in the app cache directory under the last part of its URL path.
        assertEquals("png", Files.readString(new File(app.getCacheDir(), "a.png").toPath()));
        assertTrue(dartSaw().contains("\"event\":\"REQUEST\"") && dartSaw().contains("\"placementName\":\"main\""));
    }

    @Test
    public void transportFailureReportsItsMessage() {
        // "nowhere" has no scheme, so java.net.URL rejects it with a "no protocol" message. The
        // test expects that exact message to be forwarded instead of a generic network error.
        config.setOption("TJC_OPTION_PLACEMENT_SERVICE_URL", "nowhere");
        new MultiTaskRunnable(placement, 2, new TJPlacement()).run();
        assertTrue(dartSaw().contains("REQUEST_ERROR") && dartSaw().contains("no protocol"));
        assertFalse(dartSaw().contains("network error"));
    }

    @Test
    public void otherStatusMeansNoContent() {
        // A 204 with an empty body must produce NO_CONTENT and leave placement.content null.
        request(204, Map.of(), "");
        assertTrue(dartSaw().contains("NO_CONTENT"));
        assertNull(placement.content);
    }

    @Test
    public void disabledPreloadRedirectsOrFailsOnMalformedBody() {
        Map<String, String> json = Map.of("Content-Type", "application/json", "X-Tapjoy-Disable-Preload", "1");
        // With preload disabled and a JSON body, redirect_url becomes a redirect content that is
        // already finished.
        request(200, json, "{\"redirect_url\":\"https://example.invalid/r\"}");
        assertTrue(placement.content.isRedirect && placement.content.finished);
        assertEquals("https://example.invalid/r", placement.content.redirectUrl);
        // Clearing the messages makes the next assertion see only the second request's events.
        dart.messages.clear();
        // A JSON body without redirect_url must be reported as malformed, naming the placement
        // "main" given in setUp.
        request(200, json, "{}");
        assertTrue(dartSaw().contains("REQUEST_ERROR")
                && dartSaw().contains("malformed server response for placement main"));
    }

    @Test
    public void cacheLimitSkipsCachingButFinishes() {
        // Once the count is at the maximum, the listed asset is not cached, but the content still
        // finishes.
        CacheLimits.count = CacheLimits.max;
        request(200, Map.of("Content-Type", "text/html", "x-tapjoy-cacheable-assets", "[\"x\"]"), "ad");
        assertFalse(placement.content.cachingStarted);
        assertTrue(placement.content.finished);
    }

    @Test
    public void expiryIsRelativeToServerDate() {
        SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        http.setTimeZone(TimeZone.getTimeZone("GMT"));
        // Expires is set one minute ahead. HTTP dates drop milliseconds, and the request itself
        // takes time, so the 58–61 s window on the elapsedRealtime clock absorbs both.
        request(200, Map.of("Expires", http.format(new Date(System.currentTimeMillis() + 60000))), "ad");
        long limit = placement.content.expiresAt - SystemClock.elapsedRealtime();
        assertTrue(String.valueOf(limit), limit >= 58000 && limit <= 61000);
    }

    @Test
    public void placementStartsActivity() {
        // Starting an activity from an application context needs FLAG_ACTIVITY_NEW_TASK.
        // Robolectric then records it for getNextStartedActivity.
        Intent intent = new Intent(app, ActivityHost.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        new MultiTaskRunnable(placement, 3, intent).run();
        assertEquals(ActivityHost.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void currencyBalanceIsStoredAndSent() throws Exception {
        SharedPreferences prefs = app.getSharedPreferences("currency", Context.MODE_PRIVATE);
        server.answer("/managed_currency/get/v2", 200, Map.of(),
                "{\"success\":true,\"currency_name\":\"Gold\",\"balance\":42}");
        // Action 4 with a preferences Binding asks the currency endpoint for the configured user,
        // "user-1".
        new MultiTaskRunnable(new Binding(prefs, null), 4, new Wrapper(new PluginInstance("p1"))).run();
        assertEquals("user-1", new JSONObject(server.lastBody).getString("user_id"));
        // The default -9999 can only be returned if nothing was stored, so seeing 42 proves the
        // balance was written.
        assertEquals(42, prefs.getInt("last_currency_balance", -9999));
        assertTrue(dartSaw().contains("TapjoyOnGetCurrencyBalanceSuccess")
                && dartSaw().contains("{\"currencyName\":\"Gold\",\"balance\":42}"));
    }

    @Test
    public void unsuccessfulCurrencyBalanceFails() {
        // The balance is present but success is false, so the failure event is expected and
        // nothing may be stored.
        server.answer("/managed_currency/get/v2", 200, Map.of(), "{\"success\":false,\"balance\":42}");
        SharedPreferences prefs = app.getSharedPreferences("currency", Context.MODE_PRIVATE);
        new MultiTaskRunnable(new Binding(prefs, null), 4, new Wrapper(new PluginInstance("p1"))).run();
        assertTrue(dartSaw().contains("TapjoyOnGetCurrencyBalanceFailure"));
        assertFalse(prefs.contains("last_currency_balance"));
    }

    @Test
    public void embeddedPlacementLoadsMarkup() throws Exception {
        PlacementView view = new PlacementView(app);
        server.answer("/v3/placements", 200, Map.of(), "<p>ad</p>");
        new MultiTaskRunnable(view, 5, "embedded").run();
        // The "embedded" action code 5 must mark the request body with embedded true.
        assertTrue(new JSONObject(server.lastBody).getBoolean("embedded"));
        // The markup load is posted to the main thread, so the looper must run before the shadow
        // shows it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("<p>ad</p>", shadowOf(view.webView).getLastLoadDataWithBaseURL().data);
        assertEquals(server.url(), shadowOf(view.webView).getLastLoadDataWithBaseURL().baseUrl);
    }

    @Test
    public void contentRequestByName() {
        server.answer("/v3/placements", 200, Map.of("Content-Type", "text/html"), "ad");
        new MultiTaskRunnable("store", 6, new PluginInstance("p2")).run();
        assertTrue(dartSaw().contains("\"id\":\"p2\"") && dartSaw().contains("\"placementName\":\"store\""));
        assertTrue(dartSaw().contains("CONTENT_READY"));
    }

    /**
     * Sets up a 404 for an embedded view with a listener. It also fixes whether the event sink
     * counts as ended, then runs the action and drains the looper so the posted teardown happens.
     */
    private PlacementView failEmbedded(boolean sinkEnded) {
        server.answer("/v3/placements", 404, Map.of(), "");
        PlacementView view = new PlacementView(app);
        view.listener = new PluginInstance("p1");
        EventEmitter.handler.ended.set(sinkEnded);
        new MultiTaskRunnable(view, 5, "embedded").run();
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    @Test
    public void failedEmbeddedPlacementReportsAndTearsDown() {
        assertNull(failEmbedded(false).webView);
        // A 404 must produce exactly one message: the status, the callback name and "Unknown
        // Error".
        assertEquals("events [\"404\",\"requestDidFailForView\",\"Unknown Error\"]", dartSaw());
    }

    @Test
    public void endedSinkSendsNothingButTearsDown() {
        // Even with the sink ended and nothing sent, the web view is still torn down.
        assertNull(failEmbedded(true).webView);
        assertTrue(dart.messages.isEmpty());
    }

    @Test
    public void javaScriptMessageGoesToDart() {
        ApiRegistrar registrar = new ApiRegistrar(dart);
        JsChannel channel = new JsChannel(new ChannelApi(registrar));
        // Registering the channel under identifier 7 is what makes postMessage send [7, message].
        // Without it, nothing is sent, as the last test shows.
        registrar.instanceManager.addInstance(channel, 7);
        new MultiTaskRunnable(channel, 8, "hello").run();
        // This is the full pigeon channel name and payload, compared exactly.
        assertEquals("dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage [7,\"hello\"]", dartSaw());
    }

    @Test
    public void unregisteredChannelSendsNothing() {
        JsChannel channel = new JsChannel(new ChannelApi(new ApiRegistrar(dart)));
        new MultiTaskRunnable(channel, 8, "hello").run();
        assertTrue(dart.messages.isEmpty());
    }
}
