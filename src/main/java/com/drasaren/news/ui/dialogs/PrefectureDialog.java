/*
 * Shows a single-choice list of prefectures parsed from a string array resource. The current
 * profile's prefecture code is preselected. Positions in the list and in spinnerIds line up
 * one-to-one, and that is how the item click listener turns a tapped row back into a code.
 */
package com.drasaren.news.ui.dialogs;

import app.callbacks.AppGlobals;

import app.click.ViewClickHandler;

import app.listeners.ChoiceItemClickListener;

import android.app.Activity;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drasaren.news.R;
import com.drasaren.news.classes.SingleChoiceAdapter;

import java.util.ArrayList;
import java.util.List;

public class PrefectureDialog extends MbNewsAlertDialog {

    public static final int MODE_DEFAULT = 0;
    
    public PrefectureDialog(final Activity activity) {
        super(activity);
        final View view = LayoutInflater.from(activity).inflate(R.layout.dialog_prefecture, null);
        setView(view);
        ((TextView) view.findViewById(R.id.text_title)).setText(activity.getString(R.string.profile__input_prefecture));
        final TextView doneView = view.findViewById(R.id.button_first);
        doneView.setText(activity.getString(R.string.home__done));
        doneView.setOnClickListener(new ViewClickHandler(this, 9));
        final List<Pair<String, String>> spinnerList = new ArrayList<>();
        final ArrayList<String> spinnerIds = new ArrayList<>();
        
        for (final String item : activity.getResources().getStringArray(R.array.pref_list_ja_jp)) {
            // Each entry is split on runs of spaces and commas. For example, "A, 01, B" becomes
            // ["A", "01", "B"]. Every entry needs at least three pieces, or the lines below throw.
            final String[] pieces = item.split("[\\s,]+");
            
            // Pieces 0 and 2 become the displayed pair, while piece 1 is the id. Both are added at
            // the same index.
            spinnerList.add(Pair.create(pieces[0], pieces[2]));
            spinnerIds.add(pieces[1]);
        }
        
        final SingleChoiceAdapter adapter = new SingleChoiceAdapter(activity, spinnerList);
        // indexOf returns -1 when the profile's code is not in the list, and that -1 is passed to
        // the adapter unchanged.
        adapter.setChosenIndex(spinnerIds.indexOf(AppGlobals.state.appState.profile.prefectureCode));
        final ListView listView = view.findViewById(R.id.list_items);
        listView.setAdapter(adapter);
        // The listener receives spinnerIds so that it can map a clicked position back to its
        // prefecture code.
        listView.setOnItemClickListener(new ChoiceItemClickListener(this, spinnerIds, 2));
    }
}
