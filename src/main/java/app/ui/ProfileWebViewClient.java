/*
 * WebViewClient for the profile web dialog that keeps the fragment's toolbar in step with page
 * loading. The refresh icon is made inactive while a page loads and active again when it finishes,
 * and at that point the forward and back buttons are also updated. Link navigations with a URL go
 * to DeviceIdProvider.handleUrl, and its boolean decides whether the WebView skips loading the URL
 * itself.
 */
package app.ui;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.news.DeviceIdProvider;

import com.drasaren.news.ui.dialogs.fragments.ProfileWebDialogFragment;

public final class ProfileWebViewClient extends WebViewClient {

    public final ProfileWebDialogFragment fragment;


    public ProfileWebViewClient(ProfileWebDialogFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override // android.webkit.WebViewClient
    public void onPageFinished(WebView webView, String url) {
        Log.v("debug-web", "onPageFinished: " + url);
        super.onPageFinished(webView, url);
        // The navigation buttons are updated only after a page finishes, so their state reflects
        // the history that includes the page just loaded.
        fragment.updateWebPageForwardBtn();
        fragment.updateWebPageBackBtn();
        fragment.setRefreshIconActive(true);
    }

    @Override // android.webkit.WebViewClient
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Log.v("debug-web", "onPageStarted");
        super.onPageStarted(view, url, favicon);
        // The refresh icon stays inactive until onPageFinished turns it back on for the same load.
        this.fragment.setRefreshIconActive(false);

    }

    @Override // android.webkit.WebViewClient
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        boolean result;
        Log.v("debug-web", "shouldOverrideUrlLoading -2: " + (request == null ? null : request.getUrl()));

        // A null request, or one without a URL, falls back to the default WebViewClient answer of
        // false, which lets the WebView load the page itself.
        if ((request == null ? null : request.getUrl()) != null) {
            result = DeviceIdProvider.handleUrl(fragment.getContext(), String.valueOf(request.getUrl()));
        } else {
            result = super.shouldOverrideUrlLoading(view, request);
        }
        // A true result tells the WebView that the URL was handled elsewhere and must not be
        // loaded in this view.
        if (!result) {
            return result;
        }
        return result;
    }
}
