/*
 * Builds the coupon alert from the dialog_coupon layout and wires its first button to a shared
 * click handler. It exposes the title, icon, container and action views as fields, so callers can
 * fill them after construction.
 */
package com.drasaren.news.ui.dialogs;

import app.click.ViewClickHandler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasaren.news.R;

public class CouponDialog extends MbNewsAlertDialog {
	
	public static final int MODE_DEFAULT = 0;

	public final Context context;
	public final TextView titleView;
	public final ImageView iconView;
	public final ViewGroup container;
	public final View actionView;
	
	public CouponDialog(Context context) {
		super(context);
		// The layout is inflated without a parent and becomes the dialog's whole content through
		// setView.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_coupon, null);
		setView(view);
		view.findViewById(R.id.button_first)
		.setOnClickListener(new ViewClickHandler(this, 2));
		this.context = context;
		// These fields are public and final, so callers set the title, icon and content
		// themselves.
		titleView = view.findViewById(R.id.text_title);
		iconView = view.findViewById(R.id.image_reward_icon);
		container = view.findViewById(R.id.layout_container);
		actionView = view.findViewById(R.id.text_first);
	}
}
