/*
 * Handles a tap on one row of a single-choice dialog and applies the picked value across the app,
 * with mode choosing its meaning: 0 is a develop group id, 1 a develop server, and anything else a
 * prefecture. Each branch reads the row from items by position, writes the choice into the shared
 * preferences held in AppGlobals.state, posts a matching EventBus event so subscribers can react,
 * and cancels the dialog. The casts require that the dialog and items given to the constructor fit
 * the mode.
 */
package app.listeners;

import app.callbacks.AppGlobals;
import app.callbacks.GlobalState;

import app.events.GroupIdChangedEvent;
import app.events.PrefectureChangedEvent;
import app.events.ServerChangedEvent;

import android.content.SharedPreferences;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;

import com.flurry.sdk.CommonLibBridge;
import com.drasaren.news.MbNewsApplication;
import com.drasaren.news.protocal.ClientProxy;
import com.drasaren.news.protocal.request.UpdateUserMetadataRequest;
import com.drasaren.news.ui.dialogs.DevelopGroupIdDialog;
import com.drasaren.news.ui.dialogs.DevelopServerDialog;
import com.drasaren.news.ui.dialogs.MbNewsAlertDialog;
import com.drasaren.news.ui.dialogs.PrefectureDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public final class ChoiceItemClickListener implements AdapterView.OnItemClickListener {
    public final int mode;
    public final MbNewsAlertDialog dialog;
    public final ArrayList items;

    @Override
    public final void onItemClick(AdapterView _parent, View _view, int position, long _id) {
        // Shared global state that every branch reads for preferences, and two branches also read
        // for the in-memory profile.
        GlobalState holder = AppGlobals.state;
        switch (this.mode) {
            case 0: {
                DevelopGroupIdDialog groupIdDialog = (DevelopGroupIdDialog) this.dialog;
                // Modes 0 and 1 expect items to be Pairs whose first value is the label string;
                // for example "GroupId.beta" is stored as "beta".
                String groupId = ((String) ((Pair) this.items.get(position)).first).replace("GroupId.", "");
                // The in-memory profile is set before the event is posted, so subscribers already
                // see the new group id.
                holder.appState.profile.groupId = groupId;
                SharedPreferences.Editor editor = holder.preferences.edit();
                editor.putString("sp-key-develop-group-id", groupId).apply();
                EventBus.getDefault().post(new GroupIdChangedEvent());
                groupIdDialog.cancel();
                return;
            }
            case 1: {
                DevelopServerDialog serverDialog = (DevelopServerDialog) this.dialog;
                // The server is kept only in preferences, not in the profile.
                String server = (String) ((Pair) this.items.get(position)).first;
                SharedPreferences.Editor editor = holder.preferences.edit();
                editor.putString("sp-key-develop-server", server).apply();
                EventBus.getDefault().post(new ServerChangedEvent());
                serverDialog.cancel();
                return;
            }
            // This mode expects items to be plain strings rather than Pairs.
            default: {
                PrefectureDialog prefectureDialog = (PrefectureDialog) this.dialog;
                String prefecture = (String) this.items.get(position);
                // Picking the prefecture already in the profile changes nothing and only closes
                // the dialog.
                if (!holder.appState.profile.prefectureCode.equals(prefecture)) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("userLocation", prefecture);
                        // A failure while building or sending this message is swallowed, so the
                        // local update below still runs.
                        CommonLibBridge.sendAppMessage(object, null);
                    } catch (Exception ignored) {
                    }
                    holder.appState.profile.prefectureCode = prefecture;
                    SharedPreferences.Editor editor = holder.preferences.edit();
                    editor.putString("sp-key-prefecture", prefecture).apply();
                    // The request is sent only after the profile and preferences hold the new
                    // prefecture.
                    ClientProxy.instance((MbNewsApplication) holder.application).sendRequest(3, new UpdateUserMetadataRequest());
                    EventBus.getDefault().post(new PrefectureChangedEvent());
                }
                // The dialog is cancelled whether or not the value changed.
                prefectureDialog.cancel();
                return;
            }
        }
    }

    public ChoiceItemClickListener(MbNewsAlertDialog dialog, ArrayList items, int mode)
    {
        this.mode = mode;
        this.dialog = dialog;
        this.items = items;
    }
}
