/*
 * Creates its WebView with a plain WebViewClient as its only child; the public, non-final fields
 * let other code, such as the kind-2 ActionRunnable in the tests, drop the view and reset both
 * flags.
 */
package placement;

import plugin.PlacementListener;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/** A layout that shows a placement's markup in its web view. */
public class PlacementWebLayout extends FrameLayout {
    public WebView webView;
    public WebViewClient webHandler;
    public boolean contentReady;
    public boolean contentShown;
    public PlacementListener listener;

    public PlacementWebLayout(Context context) {
        super(context);
        webView = new WebView(context);
        webHandler = new WebViewClient();
        webView.setWebViewClient(webHandler);
        addView(webView);
    }
}
