package com.drasaren.news.classes;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.drasaren.news.R;

import java.util.List;

/**
 * The rows of a single-choice list dialog: each row shows the first string of its pair (the second is the
 * row's tag) with a radio button that is on for the chosen row only.
 */
public class SingleChoiceAdapter extends BaseAdapter {

    public final Context context;
    public final List<Pair<String, String>> items;
    /** The chosen row, -1 (or any index outside the list) for none. */
    private int chosenIndex = -1;

    public SingleChoiceAdapter(Context context, List<Pair<String, String>> items) {
        this.context = context;
        this.items = items;
    }

    public int getChosenIndex() {
        return chosenIndex;
    }

    public void setChosenIndex(int chosenIndex) {
        this.chosenIndex = chosenIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Pair<String, String> getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_single_choice, parent, false);
        Pair<String, String> item = items.get(position);
        ((TextView) view.findViewById(R.id.text_choice)).setText(item.first);
        ((RadioButton) view.findViewById(R.id.radio_choice)).setChecked(position == chosenIndex);
        view.setTag(item.second);
        return view;
    }
}
