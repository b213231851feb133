/*
 * When the swipe-close web view reaches its bottom, a scrollNewsToBottom event is sent through the
 * shared JS bridge web view. The event carries app info extended with this article's source tag
 * and extra data, together with the list of launcher packages.
 */
package app.ui;

import com.flurry.sdk.CommonLibBridge;
import com.drasaren.news.MainActivity;
import com.drasaren.news.ui.SwipeCloseWebView;
import com.drasaren.news.ui.dialogs.fragments.WebDialogFragment;

import app.news.AppGlobals;
import app.news.NewsUtils;
import app.webbridge.JsBridgeWebView;

import org.json.JSONArray;
import org.json.JSONObject;

public final class WebViewListener implements SwipeCloseWebView.IWebViewListener {

    public WebViewListener(WebDialogFragment fragment) {
        this.fragment = fragment;
    }

    public final WebDialogFragment fragment;

    @Override // com.drasaren.news.ui.SwipeCloseWebView.IWebViewListener
    public void onScrollToBottom() {
        MainActivity g = AppGlobals.mainActivity;
        JSONObject baseInfo = NewsUtils.buildAppInfo();
        // The payload starts from buildAppInfo and is extended with the fragment's sourceTag and
        // itemExtra for this article.
        JSONObject appInfo = NewsUtils.addNewsInfo(baseInfo, this.fragment.sourceTag, this.fragment.itemExtra);
        // The launcher package list is read through the fragment's context each time the bottom is
        // reached.
        JSONArray packages = NewsUtils.getLauncherPackages(fragment.getContext());
        // CommonLibBridge.webView can be null; then the event is dropped, though the JSON payload is already built.
        JsBridgeWebView bridge = CommonLibBridge.webView;
        if (bridge != null) {
            bridge.sendEvent(appInfo, "scrollNewsToBottom", packages);

        }
    }
}
