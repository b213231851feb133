/*
 * Builds a title-and-message alert with two configurable buttons. The constructor checks that each
 * required child view exists before it creates the binding. Callers then use setFirstButton and
 * setSecondButton to label the buttons and attach the action each one runs.
 */
package com.drasaren.news.ui.dialogs;

import app.listeners.ActionClickListener;

import app.news.TextBinder;

import app.reward2.SwitchingRunnable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.drasaren.news.R;
import com.drasaren.news.databinding.DialogMessageBinding;

public class MessageDialog extends MbNewsAlertDialog {
	
	public static final int MODE_DEFAULT = 0;

	/**
	 * Assigned only on the success path of the constructor. Every other path throws, so a
	 * constructed dialog always has a binding.
	 */
	public final DialogMessageBinding binding;
	
	public MessageDialog(final Context context, final String title, final String message) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_message, null, false);
		// Id of the view checked last, reported when it is missing
		int missingId = R.id.layout_buttons;
		// layout_buttons and layout_title are checked only for presence and are not kept in the
		// binding.
		if (ViewBindings.findChildViewById(view, R.id.layout_buttons) != null) {
			missingId = R.id.button_first;
			TextView buttonFirst = ViewBindings.findChildViewById(view, R.id.button_first);
			if (buttonFirst != null) {
				missingId = R.id.button_second;
				TextView buttonSecond = ViewBindings.findChildViewById(view, R.id.button_second);
				if (buttonSecond != null) {
					missingId = R.id.text_message;
					TextView textMessage = ViewBindings.findChildViewById(view, R.id.text_message);
					if (textMessage != null) {
						missingId = R.id.layout_title;
						if (ViewBindings.findChildViewById(view, R.id.layout_title) != null) {
							missingId = R.id.text_title;
							TextView textTitle = ViewBindings.findChildViewById(view, R.id.text_title);
							if (textTitle != null) {
								// The cast requires the layout's root to be a RelativeLayout. Any
								// other root fails here with a ClassCastException.
								RelativeLayout root = (RelativeLayout) view;
								binding = new DialogMessageBinding(root, buttonFirst, buttonSecond, textMessage, textTitle);
								setView(root);
								TextBinder.setText(textTitle, title);
								TextBinder.setText(textMessage, message);
								return;
							}
						}
					}
				}
			}
		}
		throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
	}

	public final void setFirstButton(final String text, final Runnable runnable) {
		TextBinder.setText(binding.buttonFirst, text);
		// The listener is built with this dialog and the runnable, and the first button passes
		// code 3.
		binding.buttonFirst.setOnClickListener(new ActionClickListener(3, this, runnable));
	}

	/**
	 * Unlike setFirstButton, this method accepts only a SwitchingRunnable, and it passes code 2.
	 */
	public final void setSecondButton(final String text, final SwitchingRunnable runnable) {
		TextBinder.setText(binding.buttonSecond, text);
		binding.buttonSecond.setOnClickListener(new ActionClickListener(2, this, runnable));
	}
}
