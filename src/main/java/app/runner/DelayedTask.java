/*
 * Runnable whose action is chosen by type, with value meaning something different for each type.
 * Type 0 treats value as the current pin field index and enables and focuses the next field. Type
 * 1 treats it as the heartbeat delay in ms for a web dialog. Type 2 passes it to A_2.f, and type 3
 * uses it as a new WebView height. Any other type, which the two-argument constructor always sets,
 * shows target as a message in a dialog titled by the log level held in value.
 */
package app.runner;

import app.callbacks.AppGlobals;
import app.news.NewsUtils;

import android.app.AlertDialog;
import android.util.ArrayMap;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.EditText;

import com.flurry.sdk.CommonLibBridge;
import com.goodiebag.pinview.Pinview;
import com.google.android.gms.common.api.internal.A_2;
import com.drasaren.news.ui.dialogs.fragments.WebDialogFragment;
import com.onesignal.I;
import com.onesignal.e1;
import com.onesignal.k_2;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DelayedTask implements Runnable {

    public final int type;
    public final Object target;
    public final int value;
    public DelayedTask(int value, int type, Object target) {
        this.type = type;
        this.target = target;
        this.value = value;
    }

    /**
     * Sets type 4, so run() takes the default branch and shows the message in a dialog.
     */
    public DelayedTask(int level, String message) {
        type = 4;
        value = level;
        target = message;
    }
    @Override
    public final void run() {
        JSONObject appInfo;
        JSONArray packages;
        switch(type) {
            case 0:
                Pinview pinview = ((Pinview)target);
                // value + 1 must be a valid index in pv.d, or get throws
                // IndexOutOfBoundsException.
                EditText next = (EditText) pinview.d.get(value + 1);
                next.setEnabled(true);
                next.requestFocus();
                break;
            case 1:
                JSONObject jsonAppInfo = NewsUtils.buildAppInfo();
                appInfo = NewsUtils.addNewsInfo(jsonAppInfo, ((WebDialogFragment)target).sourceTag, ((WebDialogFragment)target).itemExtra);
                // "read" fires once, on the tick where heartBeatCount equals readThreshold, and
                // only while heartbeatPending is false. Example: with readThreshold 3, ticks at
                // counts 0, 1 and 2 send only heartBeat, and the tick at count 3 also sends read
                // and raises heartbeatPending.
                if (((WebDialogFragment)target).heartBeatCount == ((WebDialogFragment)target).readThreshold && !((WebDialogFragment)target).heartbeatPending) {
                    Log.d("dev_com", "trigger read");
                    CommonLibBridge.fireTrigger("read", NewsUtils.addNewsInfo(null, ((WebDialogFragment)target).sourceTag, ((WebDialogFragment)target).itemExtra));
                    packages = NewsUtils.getLauncherPackages(((WebDialogFragment)target).getContext());
                    if (CommonLibBridge.webView != null)
                        CommonLibBridge.webView.sendEvent(appInfo, "read", packages);
                    ArrayMap<String, Object> params = new ArrayMap<>();
                    params.put("from", ((WebDialogFragment)target).sourceTag);
                    // Reads opened from a push send empty tab and tabPage, because they did not
                    // come from the home tab state.
                    if (((WebDialogFragment)target).sourceTag.equals("push")) {
                        params.put("tab", "");
                        params.put("tabPage", "");
                    } else {
                        params.put("tab", AppGlobals.state.appState.homeSettingsState.tab);
                        params.put("tabPage", AppGlobals.state.appState.homeSettingsState.tabPage);
                    }
                    params.put("title", ((WebDialogFragment)target).displayTitle);
                    params.put("url", ((WebDialogFragment)target).pageTag);
                    NewsUtils.logAnalyticsEvent(((WebDialogFragment)target).getContext(), "read", params);
                    ((WebDialogFragment)target).heartbeatPending = true;
                }
                ((WebDialogFragment)target).heartBeatCount++;
                // A heartBeat trigger and, when the WebView bridge exists, a heartBeat event go
                // out on every tick.
                CommonLibBridge.fireTrigger("heartBeat", NewsUtils.addNewsInfo(null, ((WebDialogFragment)target).sourceTag, ((WebDialogFragment)target).itemExtra));
                packages = NewsUtils.getLauncherPackages(((WebDialogFragment)target).getContext());
                if (CommonLibBridge.webView != null)
                    CommonLibBridge.webView.sendEvent(appInfo, "heartBeat", packages);
                // Reposts itself with value as the delay in ms, so the ticks repeat until the task
                // is removed from sharedHandler.
                WebDialogFragment.sharedHandler.postDelayed(this, value);
                break;
            case 2:
                ((A_2)target).f(value);
                break;
            case 3:
                I messageView = ((I)target);
                // With no WebView, or no layout params on it, the height is not applied now; the
                // log says it is used once the view is displayed.
                if (messageView.q == null)
                    e1.b(4, "WebView height update skipped, new height will be used once it is displayed.", null);
                else {
                    ViewGroup.LayoutParams params = messageView.q.getLayoutParams();
                    if (params == null) {
                        e1.b(4, "WebView height update skipped because of null layoutParams, new height will be used once it is displayed.", null);
                    } else {
                        params.height = value;
                        messageView.q.setLayoutParams(params);
                        k_2 listener = messageView.s;
                        // The listener is notified only after the new height has been set, with
                        // the result of messageView.b built from value, p and n.
                        if (listener != null) listener.a(messageView.b(value, messageView.p, messageView.n));
                    }
                }
                break;
            default:
                // The dialog needs the context from e1.k(); when that is null the message is
                // dropped.
                if (e1.k() != null) {
                    // Maps level codes 1 to 7 to names (for example, 4 gives "WARN"); throw null
                    // raises NullPointerException for any other code.
                    String levelName = switch(value) {
                        case 6 -> "DEBUG";
                        case 1 -> "NONE";
                        case 2 -> "FATAL";
                        case 3 -> "ERROR";
                        case 4 -> "WARN";
                        case 5 -> "INFO";
                        case 7 -> "VERBOSE";
                        default -> throw null;
                    };
                    new AlertDialog.Builder(e1.k())
                            .setTitle(levelName)
                            .setMessage((String) target)
                            .show();
                }
                break;
        }
    }
}
