package support;

import android.content.Context;
import android.webkit.WebView;

/** Plain stand-in for the Google Mobile Ads SDK's banner adapter (ad SDK): its ad web view, if any. */
public final class BannerAdapter {

    public AdWebView webView;

    /** The ad's web view; A0() is the SDK's refresh, which has nothing to refresh here. */
    public static class AdWebView extends WebView {
        public AdWebView(Context context) {
            super(context);
        }

        public void A0() {
        }
    }
}
