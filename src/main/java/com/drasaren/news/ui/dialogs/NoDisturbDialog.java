/*
 * Holds the state for a do-not-disturb picker dialog and sets up NumberPickers whose positions map
 * onto a shared array of labels.
 */
package com.drasaren.news.ui.dialogs;

import app.listeners.NoDisturbValueListener;

import android.content.Context;
import android.widget.NumberPicker;

import com.drasaren.news.databinding.DialogNoDisturbBinding;

public class NoDisturbDialog extends MbNewsAlertDialog {
	
	public Context context;
	public DialogNoDisturbBinding binding;
	/**
	 * Must be set before configurePicker is called. That method reads its length and fails on
	 * null.
	 */
	public String[] displayedValues;
	
	public NoDisturbDialog(final Context context) {
		super(context);
	}
	
	public final void configurePicker(final NumberPicker picker, final int value) {
		picker.setMinValue(0);
		// The indices run from 0 to length - 1, so each position has exactly one label. For
		// example, 24 labels give positions 0 to 23.
		picker.setMaxValue(displayedValues.length - 1);
		picker.setDisplayedValues(displayedValues);
		picker.setValue(value);
		// Blocking descendant focus keeps the picker's inner text field from taking focus, so
		// values are chosen by scrolling.
		picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		picker.setOnValueChangedListener(new NoDisturbValueListener(this));
	}
}
