/*
 * Web client for IAA pages whose behavior is fixed by the mode given at construction. Mode 0
 * requests an IAA again with itself as listener, logs a showIaa event with each loaded URL, and
 * closes the current IAA target when a URL is taken over. Any other mode only requests an IAA
 * through the shared listener when details arrive, and leaves page loads and URL handling to
 * UrlInterceptor.
 */
package app.news;

import android.app.Activity;
import android.content.Context;
import android.util.ArrayMap;
import android.webkit.WebView;

import app.delegate.TaggedDelegate;

import app.webbridge.UrlInterceptor;

import app.iaa.IaaHelper;
import app.iaa.IaaHtmlBase;

import com.flurry.sdk.CommonLibBridge;
import com.synelix.commonlib.IaaDetails;

/**
 * IAA callback handler; what each callback does depends on the mode it was created with.
 */
public final class IaaWebClient extends UrlInterceptor {

    public final int mode;
    public final Context context;


    public IaaWebClient(Context context, int mode) {
        // Passes 0 to UrlInterceptor regardless of this object's own mode.
        super(0);
        this.mode = mode;
        this.context = context;
    }

    @Override
    public final void onIaaDetails(IaaDetails details) {
        switch (mode) {
            case 0:
                // Mode 0 requests again even when details is null, passing true and this client as
                // the listener.
                CommonLibBridge.requestIaa(this.context, this, true);
                break;
            default:
                if (details != null) {
                    // In this mode context must be an Activity, or this cast throws
                    // ClassCastException.
                    CommonLibBridge.requestIaa((Activity)this.context, CommonLibBridge.iaaListener, false);
                }
                break;
        }
    }

    @Override
    public void onPageLoaded(String url) {
        switch (mode) {
            case 0:
                super.onPageLoaded(url);
                ArrayMap data = new ArrayMap();
                data.put("url", url);
                // The base class handles the load first, then the event records the URL under the
                // key "url".
                NewsUtils.logAnalyticsEvent(this.context, "showIaa", data);
                break;
            default:
                super.onPageLoaded(url);
                break;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(Activity host, WebView view, String url) {
        switch (mode) {
            case 0:
                // If the base class does not handle the url, DeviceIdProvider.handleUrl is tried next. In
                // either handled case, close() is called on the current target if there is one.
                boolean handled = super.shouldOverrideUrlLoading(host, view, url);
                TaggedDelegate iaaState = IaaHelper.iaaState;
                if (handled) {
                    IaaHtmlBase target = (IaaHtmlBase)iaaState.value;
                    if (target != null) {
                        target.close();
                    }
                } else if (DeviceIdProvider.handleUrl(this.context, url)) {
                    IaaHtmlBase target = (IaaHtmlBase)iaaState.value;
                    if (target != null) {
                        target.close();
                    }
                    handled = true;
                } else {
                    handled = false;
                }
                return handled;
            default:
                return super.shouldOverrideUrlLoading(host, view, url);
        }
    }
}
