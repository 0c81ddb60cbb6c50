/*
 * Downloads each URL through the AssetCache in array order, on whatever thread runs the task, so
 * URLs after the first failing one are never fetched.
 */
package placement;

import cache.AssetCache;

import org.json.JSONArray;

/** Caches each URL from start on, then reports TRUE, or FALSE on the first failure. */
public final class CacheAssetsTask implements Runnable {
    public final JSONArray urls;
    public final AssetCache cache;
    public final CallbackSwitch listener;
    /**
     * Index of the first URL to cache; a start at or past the array's length downloads nothing and
     * reports TRUE.
     */
    public final int start;

    public CacheAssetsTask(JSONArray urls, AssetCache cache, CallbackSwitch listener, int start) {
        this.urls = urls;
        this.cache = cache;
        this.listener = listener;
        this.start = start;
    }

    @Override
    public void run() {
        try {
            for (int i = start; i < urls.length(); i++) {
                cache.download(urls.getString(i));
            }
        } catch (Exception e) {
            SdkLog.debug("Asset caching failed: " + e.getMessage());
            listener.onResult(Boolean.FALSE);
            return;
        }
        listener.onResult(Boolean.TRUE);
    }
}
