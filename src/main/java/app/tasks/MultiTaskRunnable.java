/*
 * Bundles several deferred jobs into one Runnable, with kind picking the branch and first and
 * second carrying that branch's two inputs. Kind 2 sends a placement content request, reads its
 * headers into a PlacementContent and hands the result or an error to the placement through a
 * Handlers callback, possibly starting asset caching. Kind 4 fetches a currency balance, saves it
 * and emits a success or failure event. Kind 5 requests embedded content and posts a kind 7
 * instance to the UI thread, which loads the page or reports the failure and tears the view down.
 * The default kind forwards a JavaScript channel message.
 */
package app.tasks;

import basic.MessageChannel;

import bridge.Binding;

import cache.AssetCache;

import callbacks.Handlers;

import channels.EventSinkHandle;
import channels.MessageFormat;
import channels.Messenger;
import channels.ResultEncoder;

import collections.Lists;
import collections.Maps;
import collections.NoItems;

import handlers.ReplyHandler;

import holders.Wrapper;

import intrinsics.NullChecks;

import listeners.Callbacks;

import network.CurrencyEntry;
import network.CurrencyRequestBuilder;
import network.HttpClient;
import network.HttpResponse;
import network.PlacementRequestBuilder;
import network.ServerClock;

import pigeon.ApiRegistrar;

import placement.CacheAssetsTask;
import placement.CacheLimits;
import placement.CallbackSwitch;
import placement.ContentRequests;
import placement.CorePlacement;
import placement.PlacementContent;
import placement.PlacementError;
import placement.PlacementException;
import placement.PlacementWebLayout;
import placement.RequestParams;
import placement.SdkConfig;
import placement.SdkLog;
import placement.UiThread;

import plugin.EventEmitter;
import plugin.PlacementListener;
import plugin.PlacementView;
import plugin.PluginInstance;

import replies.ReplyAction;

import sinks.Trio;

import support.Utils;

import text.StringSearch;

import tuples.Couple;

import webview.ChannelApi;
import webview.InstanceManager;
import webview.JsChannel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.internal.ads.n2_2;
import com.tapjoy.TJPlacement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MultiTaskRunnable implements Runnable {
    /**
     * Chooses the branch in run(): 0 to 7 have cases, and any other value takes the default
     * JavaScript channel branch.
     */
    public final int kind;
    /**
     * Inputs whose types depend on kind; each branch casts them without checks.
     */
    public final Object first;
    public final Object second;

    public MultiTaskRunnable(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                final n2_2 page = (n2_2) first;
                final Typeface typeface = (Typeface) second;
                page.b(typeface);
                return;
            }
            case 1: {
                final ViewGroup container = (ViewGroup) first;
                NullChecks.checkParameter(container, "$container");
                container.endViewTransition((View) second);
                return;
            }
            case 2: {
                final CorePlacement placement = (CorePlacement) first;
                final TJPlacement tjPlacement = (TJPlacement) second;
                PlacementRequestBuilder builder = new PlacementRequestBuilder(3);
                String placementKey = placement.placementKey;
                String name = placement.placementName;
                boolean requestFlag = placement.requestFlag;
                int sdkType = tjPlacement.d;
                // Maps the placement type to the name sent with the request
                String typeText;
                switch (sdkType) {
                    case 0: typeText = null; break;
                    case 1: typeText = null; break;
                    case 2: typeText = "other"; break;
                    case 3: typeText = "main_menu"; break;
                    case 4: typeText = "hud"; break;
                    case 5: typeText = "exit"; break;
                    case 6: typeText = "fail"; break;
                    case 7: typeText = "complete"; break;
                    case 8: typeText = "inbox"; break;
                    case 9: typeText = "initialisation"; break;
                    case 10: typeText = "store"; break;
                    default: throw null;
                }
                // Each value in this map is itself a Couple of balance and required amount,
                // unpacked in the loop below.
                HashMap map = placement.settings.currencies;
                Handlers callback = new Handlers(placement, 18, tjPlacement);
                NullChecks.checkParameter(placementKey, "placementKey");
                NullChecks.checkParameter(name, "placementName");
                NullChecks.checkParameter(map, "currencyMap");
                RequestParams params = builder.params;
                params.placementName = name;
                params.requestFlag = requestFlag;
                params.placementType = typeText;
                List pairs = NoItems.INSTANCE;
                // Copies the entries into key-value Couples: an empty map keeps the shared empty
                // list, a single entry gives a singleton list, and more entries fill an ArrayList
                // sized to the map.
                if (map.size() != 0) {
                    Iterator iterator = map.entrySet().iterator();
                    if (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        if (!iterator.hasNext()) {
                            Object key = entry.getKey();
                            Object value = entry.getValue();
                            pairs = Collections.singletonList(new Couple(key, value));
                        } else {
                            int size = map.size();
                            ArrayList list = new ArrayList(size);
                            Object key = entry.getKey();
                            Object value = entry.getValue();
                            list.add(new Couple(key, value));
                            do {
                                entry = (Map.Entry) iterator.next();
                                key = entry.getKey();
                                value = entry.getValue();
                                list.add(new Couple(key, value));
                            } while (iterator.hasNext());
                            pairs = list;
                        }
                    }
                }
                ArrayList entries = new ArrayList(pairs.size());
                for (Couple pair : (List<Couple>) pairs) {
                    String currencyId = (String) pair.first;
                    Integer count = (Integer) ((Couple) pair.second).first;
                    // -9999 marks a balance that is not set
                    Integer balance = count == null || count.intValue() != -9999
                            ? (Integer) ((Couple) pair.second).first
                            : null;
                    Integer required = (Integer) ((Couple) pair.second).second;
                    entries.add(new CurrencyEntry(currencyId, balance, required));
                }
                // Drops currencies with neither a balance nor a required amount, so an entry of
                // (-9999, null) is left out of the request, while (-9999, 5) is sent with a null
                // balance and 5 required.
                ArrayList filtered = new ArrayList();
                for (Object next : entries) {
                    CurrencyEntry currency = (CurrencyEntry) next;
                    if (currency.balance == null && currency.requiredAmount == null) {
                        continue;
                    }
                    filtered.add(next);
                }
                builder.currencies = filtered;
                // The URL is built twice, once to send the request and once more to record it in
                // the result.
                String requestUrl = builder.url();
                // HttpClient.send returns the whole response, which the rest of this branch reads
                // in sequence on the same thread.
                HttpResponse response = HttpClient.send(builder.headers(), requestUrl, builder.body().toString());
                String contentUrl = builder.url();
                String content = response.body;
                // A new random id is made for every request.
                String requestId = UUID.randomUUID().toString();
                PlacementContent result = new PlacementContent();
                // The progress flags start false and are set as the response is read and as
                // caching begins.
                result.preloadDisabled = false;
                result.cachingStarted = false;
                result.finished = false;
                result.url = contentUrl;
                result.key = placementKey;
                result.name = name;
                result.content = content;
                result.requestId = requestId;
                // Any prerender header value other than "0" turns prerender on; "0" leaves the
                // field at its default.
                String prerender = response.header("x-tapjoy-prerender");
                if (!prerender.equals("0")) {
                    result.prerender = true;
                }
                SdkLog.debug("Tapjoy-Server-Debug: ".concat(response.header("X-Tapjoy-Debug")));
                // Same rule as prerender: any value but "0" turns on dismiss-on-pause handling.
                String dismissOnPause = response.header("x-tapjoy-handle-dismiss-on-pause");
                if (!dismissOnPause.equals("0")) {
                    result.handleDismissOnPause = true;
                }
                // Turns expiry into a local elapsed-realtime deadline by subtracting the server
                // time, or local elapsed time plus the clock offset when there is no date. For
                // example, expires 10000 and date 4000 give a limit of 6000, so expiresAt becomes
                // now plus 6000. A limit of zero or less leaves expiresAt unset.
                long expires = response.expires;
                if (expires > 0) {
                    long serverTime = response.date;
                    if (serverTime <= 0) {
                        serverTime = SystemClock.elapsedRealtime() + ServerClock.offset;
                    }
                    long limit = expires - serverTime;
                    if (limit > 0L) {
                        result.expiresAt = SystemClock.elapsedRealtime() + limit;
                    }
                } else {
                    result.expiresAt = 0L;
                }
                // Status 0 is reported as a request error whose message is the body if present, or
                // "network error"; any other status but 200 is reported as no content.
                int statusCode = response.statusCode;
                if (statusCode == 0) {
                    String message = "network error";
                    String body = response.body;
                    if (body != null) {
                        message = body;
                    }
                    PlacementError error = new PlacementError(message, statusCode);
                    ((CorePlacement) callback.owner).onRequestError((TJPlacement) callback.subject, error);
                } else if (statusCode != 200) {
                    var owner = (CorePlacement) callback.owner;
                    var subject = (TJPlacement) callback.subject;
                    owner.onNoContent(subject);
                } else {
                    final String contentType = response.header("Content-Type");
                    // A JSON content type takes the redirect path when the disable-preload header
                    // is "1"; other content types are stored as placement content and may start
                    // asset caching.
                    if (!TextUtils.isEmpty(contentType) && StringSearch.contains(contentType, "json")) {
                        String flag = response.header("X-Tapjoy-Disable-Preload");
                        boolean shouldDisable = flag.equals("1");
                        if (shouldDisable) {
                            try {
                                flag = response.body;
                                if (flag == null) {
                                    // A null body and malformed JSON both become
                                    // PlacementExceptions, which the outer catch turns into a
                                    // request error that names the placement.
                                    throw new PlacementException("PlacementRequest request failed due to null response");
                                }

                                try {
                                    SdkLog.debug("Disable preload flag is set for placement " + name);
                                    flag = response.body;
                                    String json = flag != null ? flag : "{}";
                                    // getString throws JSONException when redirect_url is absent,
                                    // and that is reported as a malformed response.
                                    String redirectUrl = new JSONObject(json).getString("redirect_url");
                                    result.redirectUrl = redirectUrl;
                                    result.preloadDisabled = true;
                                    result.isRedirect = true;
                                    String message = "redirect_url:" + redirectUrl;
                                    SdkLog.debug(message);
                                } catch (JSONException e) {
                                    throw new PlacementException("PlacementRequest request failed, malformed server response");
                                }
                                var owner = (CorePlacement) callback.owner;
                                // The placement stores the content and sends a REQUEST event
                                // before loadContent(), so the content is in place when loading
                                // starts.
                                owner.content = result;
                                owner.hasContent = true;
                                String tag = "REQUEST";
                                HashMap event = owner.eventParams(tag);
                                owner.sendEvent(event);
                                owner.loadContent();
                            } catch (PlacementException e) {
                                String message = e.getMessage() + " for placement " + result.name;
                                PlacementError error = new PlacementError(message, statusCode);
                                ((CorePlacement) callback.owner).onRequestError((TJPlacement) callback.subject, error);
                            }
                        }
                    } else {
                        var owner = (CorePlacement) callback.owner;
                        owner.content = result;
                        owner.hasContent = true;
                        String tag = "REQUEST";
                        HashMap event = owner.eventParams(tag);
                        owner.sendEvent(event);
                        final String cacheableAssets = response.header("x-tapjoy-cacheable-assets");

                        try {
                            int count = CacheLimits.count;
                            int max = CacheLimits.max;
                            // Once the global cache count reaches its maximum nothing is cached,
                            // but finish() is still called so the request completes without
                            // assets.
                            if (count >= max) {
                                SdkLog.info("Placement caching limit reached. No content will be cached for placement " + name);
                                callback.finish();
                            } else {
                                // A header that is not a valid JSON array throws here, and the
                                // catch below finishes the request and logs the message.
                                var arr = new JSONArray(cacheableAssets);
                                if (arr.length() <= 0) {
                                    callback.finish();
                                } else {
                                    SdkLog.info("Begin caching content for placement " + name);
                                    // The count goes up by one, is capped at max and is saved; for
                                    // example count 4 with max 5 becomes 5, and later placements
                                    // skip caching.
                                    int cachedCount = CacheLimits.count;
                                    cachedCount++;
                                    if (cachedCount > max) {
                                        cachedCount = max;
                                    }
                                    CacheLimits.count = cachedCount;
                                    CacheLimits.persist();
                                    result.cachingStarted = true;
                                    SdkConfig config = SdkConfig.getInstance();
                                    Context ctx = config.getContext();
                                    if (ctx != null) {
                                        AssetCache cache = new AssetCache(ctx);
                                        // Asset caching runs on the cache's executor, and the
                                        // listener is a CallbackSwitch holding callback so the
                                        // caching result can reach it.
                                        var listener = new CallbackSwitch(2, callback);
                                        if (arr.length() != 0) {
                                            cache.executor.submit(new CacheAssetsTask(arr, cache, listener, 0));
                                        } else {
                                            listener.onResult(Boolean.FALSE);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            callback.finish();
                            String msg = e.getMessage();
                            SdkLog.debug("Error while handling placement cache: " + msg);
                        }
                    }
                }
                // Cleared on each path that ends normally, including the error paths above, so the
                // placement can be requested again.
                placement.requesting = false;
                return;
            }
            case 3: {
                final CorePlacement placement = (CorePlacement) first;
                final Intent intent = (Intent) second;
                placement.context.startActivity(intent);
                return;
            }
            case 4: {
                final Binding bridge = (Binding) first;
                final Wrapper holder = (Wrapper) second;
                // The holder's value is the plugin instance whose id tags every event this branch
                // emits.
                PluginInstance instance = (PluginInstance) holder.value;
                CurrencyRequestBuilder builder = new CurrencyRequestBuilder();
                SharedPreferences prefs = (SharedPreferences) bridge.value;
                NullChecks.checkParameter(prefs, "sharedPreferences");
                String path = "managed_currency/get/v2";
                String url = Utils.joinUrl(builder.baseUrl, path);
                HashMap headers = builder.headers();
                String text = builder.body().toString();
                HttpResponse response = HttpClient.send(headers, url, text);
                // A parse or storage failure and a false success flag both emit the same failure
                // event.
                try {
                    String json = response.body;
                    if (json == null) {
                        // A null body parses as an empty object, so success reads false and a
                        // failure event is emitted.
                        json = "{}";
                    }
                    JSONObject obj = new JSONObject(json);
                    boolean success = obj.optBoolean("success");
                    String currencyName = obj.optString("currency_name");
                    int balance = obj.optInt("balance");
                    obj.optString("message");
                    // optString gives an empty default when currency_name is absent, so an empty
                    // name is sent.
                    String currencyOut = "";
                    if (currencyName != null) {
                        currencyOut = currencyName;
                    }
                    if (!success) {
                        EventEmitter.emit(instance.id, "TapjoyOnGetCurrencyBalanceFailure", "Failed to get currency balance");
                    } else {
                        prefs.getInt("last_currency_balance", -9999);
                        // The balance is saved under last_currency_balance before the success
                        // event sends the currency name and balance as a two-entry map.
                        prefs.edit().putInt("last_currency_balance", balance).apply();
                        final Couple[] pairs = new Couple[2];
                        pairs[0] = new Couple("currencyName", currencyOut);
                        pairs[1] = new Couple("balance", Integer.valueOf(balance));
                        Map map = Maps.fromPairs(pairs);
                        EventEmitter.emit(instance.id, "TapjoyOnGetCurrencyBalanceSuccess", map);
                    }
                } catch (Exception e) {
                    EventEmitter.emit(instance.id, "TapjoyOnGetCurrencyBalanceFailure", "Failed to get currency balance");
                }
                return;
            }
            case 5: {
                final PlacementView view = (PlacementView) first;
                final String placementKey = (String) second;
                PlacementRequestBuilder builder = new PlacementRequestBuilder(3);
                Callbacks listener = new Callbacks(6, view);
                RequestParams params = builder.params;
                // The placement key is sent as the name, with embedded set on the request.
                params.placementName = placementKey;
                params.embedded = true;
                String url = builder.url();
                HttpResponse response = HttpClient.send(builder.headers(), url, builder.body().toString());
                // The response goes to the UI thread as a kind 7 task, and the Callbacks wrapping
                // the view lets that task reach the view.
                UiThread.post(new MultiTaskRunnable(response, 7, listener));
                return;
            }
            case 6: {
                final String placementName = (String) first;
                final PlacementListener listener = (PlacementListener) second;
                ContentRequests.send(placementName, listener);
                return;
            }
            case 7: {
                final HttpResponse response = (HttpResponse) first;
                final Callbacks listener = (Callbacks) second;
                // Recovers the view from the Callbacks that kind 5 built.
                PlacementWebLayout view = (PlacementView) listener.target;
                int code = response.statusCode;
                if (code == 200) {
                    var web = view.webView;
                    if (web != null) {
                        // A 200 body is loaded as UTF-8 HTML with the configured placement service
                        // URL as base, so relative links resolve against that service; a null body
                        // loads an empty page.
                        String baseUrl = (String) SdkConfig.getInstance().getOption("TJC_OPTION_PLACEMENT_SERVICE_URL");
                        String markup = response.body;
                        if (markup == null) {
                            markup = "";
                        }
                        String htmlMime = "text/html";
                        String encoding = "charset=UTF-8";
                        web.loadDataWithBaseURL(baseUrl, markup, htmlMime, encoding, null);
                    } else {
                        SdkLog.debug("Webview is null");
                    }
                } else {
                    // For any status but 200, the code is sent as text to the active event sink
                    // under requestDidFailForView, and the view is torn down on the UI thread
                    // whether or not a sink got the error.
                    if (view.listener != null) {
                        EventSinkHandle sink = EventEmitter.handler;
                        if (sink != null) {
                            String errorMsg = String.valueOf(code);
                            Binding binding = sink.binding;
                            var ended = sink.ended.get();
                            // Only the still-open, currently active sink may report the error
                            boolean inactive = ended
                                    || ((AtomicReference) binding.value).get() != sink;
                            if (!inactive) {
                                // The binding's extra holds the messenger, channel name and
                                // encoder used to send the error.
                                Trio entry = (Trio) binding.extra;
                                Object messenger = entry.first;
                                String channel = (String) entry.second;
                                ResultEncoder encoder = (ResultEncoder) entry.third;
                                String fn = "requestDidFailForView";
                                String msg = "Unknown Error";
                                ((Messenger) messenger).send(channel, encoder.encodeError(errorMsg, fn, msg));
                            }
                        }
                    }
                    UiThread.post(new ActionRunnable(2, view));
                }
                return;
            }
            default: {
                final JsChannel jsChannel = (JsChannel) first;
                final String message = (String) second;
                ChannelApi api = jsChannel.api;
                ReplyAction callback = new ReplyAction(5);
                // The message must be non-null. The JavaScript channel must also be registered in
                // the instance manager, or an error is reported and nothing is sent.
                NullChecks.checkParameter(message, "messageArg");
                ApiRegistrar registrar = api.registrar;
                registrar.getClass();
                InstanceManager manager = registrar.instanceManager;
                boolean registered = manager.containsInstance(jsChannel);
                // When the instance is missing, the error is reported and the message is dropped,
                // so no reply reaches callback.
                if (!registered) {
                    String errorMsg = "Callback to `JavaScriptChannel.postMessage` failed because native instance was not in the instance manager.";
                    String err = "missing-instance-error";
                    String details = "";
                    Utils.reportError(err, errorMsg, details);
                } else {
                    Messenger messenger = registrar.messenger;
                    MessageFormat codec = registrar.codec();
                    String channelName = "dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage";
                    MessageChannel channel = new MessageChannel(messenger, channelName, codec, null, 17);
                    // The channel object and message go out as a two-element list, and the reply
                    // is routed through a ReplyHandler to callback.
                    List data = Lists.of(jsChannel, message);
                    ReplyHandler reply = new ReplyHandler(9, callback);
                    channel.send(data, reply);
                }
                return;
            }
        }
    }
}
