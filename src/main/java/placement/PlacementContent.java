/*
 * A mutable record of one request's outcome: its markup, URLs and names, plus flags for caching,
 * prerendering, redirects and dismissal, and an expiry time.
 */
package placement;

/** What a placement request brought back. */
public final class PlacementContent {
    public boolean preloadDisabled;
    public boolean cachingStarted;
    public boolean finished;
    public String url;
    public String key;
    public String name;
    public String content;
    public String requestId;
    public boolean prerender;
    public boolean handleDismissOnPause;
    public long expiresAt;
    public String redirectUrl;
    public boolean isRedirect;
}
